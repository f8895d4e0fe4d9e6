/*
 * Renders one page's element views into a frame. It loads the page's element list, runs it through
 * the shared sort-and-filter pipeline on the io scheduler, and adds each element's view on the
 * main thread, attaching a click handler when a listener is configured. contentKey returns this
 * page's content id for every element, so a StickerLayer tags every sticker with it.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @description single page element view
 */
public class SinglePageView extends BaseElementView {

    TFOBookContentModel content;

    public SinglePageView(Context context, TFOBookContentModel content) {
        super(context);
        this.content = content;
    }

    @Override
    public void render() {
        // Views are added in ascending depth order, so higher-depth elements draw on top of lower
        // ones.
        loadElements()
                .subscribeOn(Schedulers.io())
                .compose(this.<TFOBookElementModel>elementPipeline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TFOBookElementModel>() {
                    @Override
                    public void call(TFOBookElementModel element) {
                        View view = element.getView(getContext());
                        // The click handler looks the listener up again when clicked, so it uses
                        // whichever listener is set at that moment.
                        if (TFOpen.getInstance().getConfig().getClickElementListener() != null){
                            view.setClickable(true);
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TFOpen.getInstance().getConfig().getClickElementListener().click(element);
                                }
                            });
                        }
                        addView(view);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(tag,"error",throwable);
                    }
                });
    }

    @Override
    protected String contentKey(TFOBookElementModel item) {
        return content.getContentId();
    }

    @Override
    protected Observable<TFOBookElementModel> loadElements() {
        // content and its element list must be non-null. Each subscription reads the list again.
        return Observable.from(content.getElementList());
    }

}
