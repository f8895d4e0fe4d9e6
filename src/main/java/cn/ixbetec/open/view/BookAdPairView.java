/*
 * Supplies a two-page view with the ad elements of both its pages, the left content's first and
 * then the right content's, as one stream.
 */
package cn.ixbetec.open.view;

import android.content.Context;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.model.BookModelCache;

import rx.Observable;

public class BookAdPairView extends DualPageView{

    public BookAdPairView(Context context, TFOBookContentModel leftContent, TFOBookContentModel rightContent, int leftMargin) {
        super(context, leftContent, rightContent, leftMargin);
    }

    @Override
    protected Observable<TFOBookElementModel> loadElements() {
        // concat subscribes to the right page's stream only after the left one completes, so
        // emission order follows page order.
        return Observable.concat(Observable.from(BookModelCache.getInstance().getADElements(leftContent)),
                Observable.from(BookModelCache.getInstance().getADElements(rightContent)));
    }


}
