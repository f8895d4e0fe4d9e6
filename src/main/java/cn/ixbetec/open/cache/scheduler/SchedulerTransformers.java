/*
 * Supplies Rx transformers for use with compose. One subscribes on the io scheduler and the other
 * on the computation scheduler, and both deliver results on the Android main thread so subscribers
 * can touch views.
 */
package cn.ixbetec.open.cache.scheduler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Work on a background scheduler, results on the main thread.
 */
public class SchedulerTransformers {

    public static <T> Observable.Transformer<T, T> getIoTransformer() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> getComputationTransformer() {
        return observable -> observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }
}
