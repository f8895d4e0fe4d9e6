/*
 * Supplies a single-page view with the ad elements that the shared model cache returns for its one
 * content, emitted as a stream.
 */
package cn.ixbetec.open.view;

import android.content.Context;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.model.BookModelCache;

import rx.Observable;

public class BookAdSingleView extends SinglePageView {

    public BookAdSingleView(Context context, TFOBookContentModel content) {
        super(context, content);
    }

    @Override
    protected Observable<TFOBookElementModel> loadElements() {
        // Each ad element in the returned list becomes one emission, in list order.
        return Observable.from(BookModelCache.getInstance().getADElements(content));
    }


}
