/*
 * Abstract base for the frame layouts that place a page's element views. Subclasses supply the raw
 * element stream through loadElements, map each element to a content id through contentKey, and do
 * their drawing in render. elementPipeline is the shared Rx step that subclasses compose between
 * loading and subscribing, so every view receives its elements already ordered and filtered.
 * leftMargin holds the horizontal offset for right-page elements, and wrapping layers read it
 * through getLeftMargin.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.ixbetec.open.R;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public abstract class BaseElementView extends FrameLayout {
    protected final String tag = getClass().getSimpleName();
    /**
     * Zero unless a subclass sets it. DualPageView stores its constructor argument here.
     */
    protected int leftMargin = 0;
    public int getLeftMargin(){
        return leftMargin;
    }
    public BaseElementView(Context context) {
        super(context);
    }
    public abstract void render();

    /**
     * Returns the raw elements before any filtering. StickerLayer delegates to the implementation
     * of the view it wraps.
     */
    protected abstract Observable<TFOBookElementModel> loadElements();

    protected abstract String contentKey(TFOBookElementModel item);

    /**
     * Sorts elements by depth and drops assist, deleted, empty and placeholder-text elements.
     */
    public <T> Observable.Transformer<T, T> elementPipeline() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // toSortedList buffers the whole upstream, so nothing is emitted until the source
                // completes. The casts assume T is TFOBookElementModel and throw
                // ClassCastException otherwise.
                return (Observable<T>) tObservable
                        .toSortedList(new Func2<T, T, Integer>() {
                            @Override
                            public Integer call(T t, T t2) {
                                TFOBookElementModel element = (TFOBookElementModel) t;
                                TFOBookElementModel another = (TFOBookElementModel) t2;
                                // Sorts by ascending depth: an element with depth 1 comes before
                                // one with depth 3, so it is added to the layout first and sits
                                // beneath it.
                                return element.getElementDepth() - another.getElementDepth();
                            }
                        })
                        .flatMap(new Func1<List<T>, Observable<TFOBookElementModel>>() {
                            @Override
                            public Observable<TFOBookElementModel> call(List<T> list) {
                                return Observable.from((List<TFOBookElementModel>) list);
                            }
                        })
                        .filter(new Func1<TFOBookElementModel, Boolean>() {
                            @Override
                            public Boolean call(TFOBookElementModel item) {
                                // After this filter, getElementContent is non-null and non-empty,
                                // which the next filter relies on when it calls trim.
                                return item.getElementAssist() == 0 && !item.isDeleted() && !TextUtils
                                        .isEmpty(item.getElementContent());
                            }
                        })
                        .filter(new Func1<TFOBookElementModel, Boolean>() {
                            @Override
                            public Boolean call(TFOBookElementModel model) {
                                // Placeholder text is dropped only when there is no background. An
                                // element whose content equals the please_input_text string but
                                // has a background still passes.
                                return !TextUtils.isEmpty(model.getElementBackground()) || !model
                                        .getElementContent().trim().equals(
                                                getContext().getString(R.string.please_input_text));
                            }
                        });
            }
        };
    }
}
