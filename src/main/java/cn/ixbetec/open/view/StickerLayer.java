/*
 * Turns the elements of a wrapped element view into editable sticker views, using the wrapped
 * view's loadElements and contentKey. It sorts the elements by depth, makes sure each mask image
 * is in the disk cache, and drops assist and deleted elements. Then, on the main thread, it adds
 * one positioned StickerView per element. The created stickers are kept in stickerViews and
 * exposed through getStickerViews for the IEditStickers interface. Unlike elementPipeline, the
 * filter here keeps elements with empty content or placeholder text.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.bridge.ImagePipelineHelper;
import cn.ixbetec.open.managers.interfaces.IEditStickers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * @description 贴纸图层包装
 */
public class StickerLayer extends BaseElementView implements IEditStickers{

    /**
     * Only the wrapped view's loadElements, contentKey and getLeftMargin are used; it is never
     * added to this layout or rendered here.
     */
    BaseElementView baseView;
    /**
     * Refilled on each render, in the order the stickers are added.
     */
    List<StickerView> stickerViews = new ArrayList<>();
    boolean isCover = false;
    long bookType;

    /**
     * @param view 位于底层的视图
     */
    public StickerLayer(Context context,BaseElementView view,long bookType,boolean isCover) {
        super(context);
        baseView=view;
        this.isCover = isCover;
        this.bookType = bookType;
    }

    @Override
    public void render() {
        // Subscribed on io, so sorting and mask prefetching run off the main thread.
        loadElements()
                .subscribeOn(Schedulers.io())
                .toSortedList(new Func2<TFOBookElementModel, TFOBookElementModel, Integer>() {
                    @Override
                    public Integer call(TFOBookElementModel element, TFOBookElementModel another) {
                        return element.getElementDepth() - another.getElementDepth();
                    }
                }).flatMap(new Func1<List<TFOBookElementModel>, Observable<TFOBookElementModel>>() {
            @Override
            public Observable<TFOBookElementModel> call(List<TFOBookElementModel> list) {
                return Observable.from(list);
            }
        }).flatMap(new Func1<TFOBookElementModel, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(TFOBookElementModel element) {
                // A mask image that is not yet cached is fetched into the disk cache before the
                // element moves on. Elements without a mask, or with a cached one, pass straight
                // through.
                if(!TextUtils.isEmpty(element.getElementMaskImage())){
                    if(!ImagePipelineHelper.isCached(element.getElementMaskImage())){
                        return ImagePipelineHelper.prefetchToDiskCache(getContext(),element.getElementMaskImage());
                    }
                }
                return Observable.just(true);
            }
        }, new Func2<TFOBookElementModel, Boolean, TFOBookElementModel>() {
            @Override
            public TFOBookElementModel call(TFOBookElementModel element, Boolean assetExistence) {
                return element;
            }
        })
        .filter(new Func1<TFOBookElementModel, Boolean>() {
            @Override
            public Boolean call(TFOBookElementModel item) {
                // Only assist and deleted elements are removed; elements with empty content are
                // kept.
                return item.getElementAssist() == 0 && item.isDeleted() == false;
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Runs at subscription, before any element arrives, so the list holds only the
                // stickers from the latest render.
                stickerViews.clear();
            }
        }).subscribe(new Action1<TFOBookElementModel>() {
            @Override
            public void call(TFOBookElementModel element) {
                // 创建贴图视图
                String stickerId = "sticker"+System.nanoTime();
                // The id joins a fixed prefix with System.nanoTime, so stickers created at
                // different moments get different ids.
                StickerView stickerView = new StickerView(getContext(), contentKey(element), element, stickerId);
                stickerView.setCover(isCover);
                // The view is enlarged by offset on every side so the element keeps its position:
                // width 100 with offset 10 gives 120, and left 50 gives 40.
                int offset = stickerView.getOffsetSize();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(element.getScaledSize("element_width")+offset*2, element.getScaledSize("element_height")+offset*2);
                params.leftMargin = element.getScaledSize("element_left")-offset;
                params.topMargin  = element.getScaledSize("element_top")-offset;
                // Right-page stickers are shifted by the wrapped view's margin. That margin is
                // zero unless the wrapped view sets it, as DualPageView does with the page width.
                if(element.isRight())  params.leftMargin += baseView.getLeftMargin();
                stickerView.setLayoutParams(params);
                // Stickers start inactive, whatever isCover is set to.
                stickerView.setActive(false);
                addView(stickerView);
                // Each sticker is recorded as it is added.
                stickerViews.add(stickerView);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.tag(tag).e(throwable);
            }
        });
    }

    @Override
    public List<StickerView> getStickerViews() {
        // Returns the live list, not a copy, so callers see and affect its later changes.
        return stickerViews;
    }

    @Override
    protected Observable<TFOBookElementModel> loadElements() {
        // Delegates to the wrapped view, so this layer receives the same raw elements that view
        // would load.
        return baseView.loadElements();
    }

    @Override
    protected String contentKey(TFOBookElementModel model) {
        return baseView.contentKey(model);
    }
}
