/*
 * Holds reusable RxJava transformers. Each one sets the scheduler where an Observable's upstream
 * work runs and then delivers its items on the Android main thread. They differ only in that
 * scheduler: computation, io, a new thread, trampoline, or an executor from ExecutorProvider. Each
 * is a single stateless static instance. Only the io variant has a public accessor.
 */
package cn.ixbetec.postcard.support.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerTransformers {

    private static final Observable.Transformer computationTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final Observable.Transformer ioTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final Observable.Transformer newThreadTransformer
            = new Observable.Transformer() {

        @Override
        public Object call(Object observable) {
            return ((Observable) observable)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final Observable.Transformer trampolineTransformer
            = new Observable.Transformer() {

        @Override
        public Object call(Object observable) {
            // Trampoline queues work on the subscribing thread, so upstream runs where subscribe
            // is called and only delivery moves to the main thread.
            return ((Observable) observable)
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    };

    private static final Observable.Transformer executorTransformer
            = new Observable.Transformer() {

        @Override
        public Object call(Object observable) {
            return ((Observable) observable)
                    .subscribeOn(Schedulers.from(ExecutorProvider.executor))
                    .observeOn(AndroidSchedulers.mainThread());
        }

    };

    /**
     * call only casts its argument to raw Observable and never looks at element types. That is why one
     * shared static instance can be returned for every T.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> ioTransformer() {
        return (Observable.Transformer<T, T>) ioTransformer;
    }
}
