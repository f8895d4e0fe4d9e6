/*
 * Renders the element views of a left and a right page into one frame that spans both. It
 * concatenates both element lists and runs them through the shared depth-sort and filter pipeline
 * off the main thread. It then builds and adds each element's view on the main thread, shifting
 * right-page views by leftMargin so they land on the second page.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @description dual page element view
 */
public class DualPageView extends BaseElementView {

    TFOBookContentModel leftContent, rightContent;

    /**
     * leftMargin is the width of one page; BookSpreadView passes book_width.
     */
    public DualPageView(Context context, TFOBookContentModel left, TFOBookContentModel right, int leftMargin) {
        super(context);
        leftContent = left;
        rightContent = right;
        this.leftMargin = leftMargin;
    }

    @Override
    protected String contentKey(TFOBookElementModel item) {
        // The element's isRight flag decides which page's content id it belongs to.
        return item.isRight() ? rightContent.getContentId() : leftContent.getContentId();
    }

    /*
             * (non-Javadoc)
             * @see cn.ixbetec.open.view.BaseElementView#render()
             */
    @Override
    public void render() {
        loadElements()
                .subscribeOn(Schedulers.io())
                .compose(this.<TFOBookElementModel>elementPipeline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TFOBookElementModel>() {
                    public void call(TFOBookElementModel element) {
                        View view = element.getView(getContext());
                        // The cast assumes getView returns a view whose layout params are
                        // FrameLayout.LayoutParams. For example, a right element at left 20 with a
                        // page width of 500 is placed at 520.
                        if (element.isRight()) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.leftMargin += leftMargin;
                            view.setLayoutParams(params);
                        }
                        // The listener's presence is checked once per element at render time, so
                        // elements added while no listener is set stay non-clickable.
                        if (TFOpen.getInstance().getConfig().getClickElementListener() != null) {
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
                    public void call(Throwable throwable) {
                        Log.e(tag, "error", throwable);
                    }
                });
    }

    /**
     * 加载左右页面元素视图
     */
    @Override
    protected Observable<TFOBookElementModel> loadElements(){
        // Both contents, and their element lists, must be non-null. Left elements come first here,
        // but the pipeline re-sorts everything by depth.
        return Observable.concat(
                Observable.from(leftContent.getElementList()),
                Observable.from(rightContent.getElementList()));
    }
}
