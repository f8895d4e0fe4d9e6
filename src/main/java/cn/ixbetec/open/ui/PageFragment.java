/*
 * Shows one book spread: a fragment takes a left and a right content model through its arguments,
 * preloads the images they need, then places a BookSpreadView centred in a full-size FrameLayout.
 * setupViews runs an RxJava chain on io threads that downloads a tiled page background and
 * prefetches element mask images not yet cached, then builds the view on the main thread when the
 * chain ends. EventBus sticker events put one sticker into edit or open an image or text editor.
 * Content-change events for either page rerun setupViews, which rebuilds the spread.
 */
package cn.ixbetec.open.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.bridge.ImagePipelineHelper;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.constant.TFOConstant;
import cn.ixbetec.open.event.ChangeStickerStatusEvent;
import cn.ixbetec.open.event.ClickPageEvent;
import cn.ixbetec.open.event.ContentChangeEvent;
import cn.ixbetec.open.event.ContentChangeTempEvent;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.managers.interfaces.IEventBus;
import cn.ixbetec.open.ui.base.TFOBaseFragment;
import cn.ixbetec.open.view.BookSpreadView;
import cn.ixbetec.open.view.StickerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * PageFragment 显示书的一个跨页（左页和右页）
 */

public class PageFragment extends TFOBaseFragment implements IEventBus {

    private boolean editMode = false;
    /**
     * Null until the first setupViews chain terminates; each rerun replaces it with a new
     * instance.
     */
    private BookSpreadView pageView;
    private TFOBookContentModel rightModel;
    /**
     * May be null; every use here checks it, and the chain's first filter drops it.
     */
    private TFOBookContentModel leftModel;
    private FrameLayout mainFrameLayout;
    private String bookId;

    /**
     * The third parameter is stored as the right page model; has_cover_top is not copied into a
     * field but read again from the arguments each time the spread is built.
     */
    public static PageFragment newInstance(String bookId, TFOBookContentModel leftModel, TFOBookContentModel contentModel, boolean isEditMode, boolean hasCoverTop) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelable("right_model", contentModel);
        args.putParcelable("left_model", leftModel);
        args.putString("book_id", bookId);
        args.putBoolean("edit_mode", isEditMode);
        args.putBoolean("has_cover_top", hasCoverTop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until the image chain has ended and the spread view exists.
     */
    public BookSpreadView getPageView() {
        return pageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rightModel = getArguments().getParcelable("right_model");
            leftModel = getArguments().getParcelable("left_model");
            bookId = getArguments().getString("book_id");
            editMode = getArguments().getBoolean("edit_mode");
        }
        // Starts the image chain before onCreateView runs; the spread is only attached later, from
        // the chain's terminate callback on the main thread.
        setupViews(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty full-size container; the spread view is added into it, centred, once the chain
        // ends.
        mainFrameLayout = new FrameLayout(getActivity());
        mainFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mainFrameLayout;
    }

    /**
     * Stages before the last observeOn run on io threads. The emitted prefetch results are
     * ignored, so the chain matters for its side effects and its end. doOnTerminate fires on
     * completion and on error, so the spread is still built if a download or prefetch fails.
     */
    private void setupViews(Context context) {

        // 先准备平铺背景图和遮罩图，再在主线程创建页面视图
        Observable.just(leftModel, rightModel).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<TFOBookContentModel, Boolean>() {
                    @Override
                    public Boolean call(TFOBookContentModel model) {
                        return model != null;
                    }
                })
                .flatMap(new Func1<TFOBookContentModel, Observable<File>>() {
                    @Override
                    public Observable<File> call(TFOBookContentModel model) {
                        // Only a TILE_REPEAT page with a non-empty page image downloads its
                        // background; any other model emits a null File, so it still flows on to
                        // the element stage.
                        return model.getPageBackgroundMode() == TFOBookContentModel.TILE_REPEAT && !TextUtils.isEmpty(model.getPageImage()) ? ImageUtils.downloadImage(getActivity(), model.getPageImage()) : Observable.just((File) null);
                    }
                }, new Func2<TFOBookContentModel, File, TFOBookContentModel>() {
                    @Override
                    public TFOBookContentModel call(TFOBookContentModel bookContentModel, File file) {
                        if (file != null) {
                            Log.i(TAG, "call: " + file.getAbsolutePath());
                        }
                        return bookContentModel;
                    }
                })
                .flatMap(new Func1<TFOBookContentModel, Observable<TFOBookElementModel>>() {
                    @Override
                    public Observable<TFOBookElementModel> call(TFOBookContentModel bookContentModel) {
                        // Splits each page into its elements, so masks from both pages are handled
                        // in one stream.
                        return Observable.from(bookContentModel.getElementList());
                    }
                })
                .filter(new Func1<TFOBookElementModel, Boolean>() {
                    @Override
                    public Boolean call(TFOBookElementModel model) {
                        // Keeps only elements whose mask image is non-empty and not yet in the
                        // image pipeline cache, so masks that are already cached cost no prefetch.
                        if (TextUtils.isEmpty(model.getElementMaskImage())) {
                            return false;
                        }
                        if (ImagePipelineHelper.isCached(model.getElementMaskImage())) {
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<TFOBookElementModel, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(TFOBookElementModel model) {
                        return ImagePipelineHelper.prefetchToDiskCache(getActivity().getApplicationContext(), model.getElementMaskImage());
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean prefetched) {
                        // Drops results once the fragment no longer has an activity.
                        return getActivity() != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    // isCover() reads rightModel's content type; has_cover_top defaults to false
                    // when absent.
                    pageView = new BookSpreadView(getContext(), editMode, leftModel, rightModel, isCover(), getArguments().getBoolean("has_cover_top", false));
                    pageView.layoutPages();
                    // The cast requires pageView to carry FrameLayout.LayoutParams after
                    // layoutPages.
                    FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) pageView.getLayoutParams());
                    params.gravity = Gravity.CENTER;
                    // Clearing first makes a rerun of setupViews replace the previous spread
                    // instead of stacking a second one.
                    mainFrameLayout.removeAllViews();
                    mainFrameLayout.addView(pageView, params);
                    // Any tap on the spread is broadcast as a ClickPageEvent.
                    pageView.setOnClickListener(view -> EventBus.getDefault().post(new ClickPageEvent()));
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean prefetched) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; doOnTerminate has still built the view.
                        Log.e(TAG, "call: ", throwable);
                    }
                });

    }

    @Subscribe
    public void eventClickSticker(ChangeStickerStatusEvent event) {
        if (pageView == null) {
            Log.i(TAG, "eventClickSticker: pageview == null");
            return;
        }
        // SELECT leaves exactly one sticker in edit: every sticker of the content view, cast to
        // IEditStickers, is cleared, then the event's sticker is set.
        if (event.getStatus() == ChangeStickerStatusEvent.SELECT) {
            Log.i(TAG, "eventClickSticker: select");
            IEditStickers editSticker = (IEditStickers) pageView.getContentView();
            for (StickerView sticker : editSticker.getStickerViews()) {
                if (sticker.isInEdit()) {
                    sticker.setInEdit(false);
                }
            }
            event.getStickerView().setInEdit(true);
        } else if (event.getStatus() == ChangeStickerStatusEvent.CLICK) {
            Log.i(TAG, "eventClickSticker: click");
            // A CLICK is acted on only when editing is enabled and the sticker's tag_ex content id
            // belongs to this spread's left or right page, so fragments showing other spreads
            // ignore it.
            if (event.enableEdit()) {
                String contentId = ((String) event.getStickerView().getTag(R.string.tag_ex));
                if ((leftModel != null && leftModel.getContentId().equals(contentId)) ||
                        (rightModel != null && rightModel.getContentId().equals(contentId))) {
                    TFOBookElementModel currentModel = ((TFOBookElementModel) event.getStickerView().getTag(R.string.tag_obj));
                    if (currentModel != null) {
                        // Element type 1 opens the image crop screen and type 2 the configured
                        // text-edit interceptor, which is told whether the spread is not portrait;
                        // other types do nothing.
                        switch (currentModel.getElementType()) {
                            case 1:
                                CropImageActivity.open4result(getActivity(), TFOConstant.EDIT_IMAGE, currentModel, contentId);
                                break;
                            case 2:
                                TFOpen.getInstance().getConfig().getEditTextInterceptor()
                                        .open4result(getActivity(), TFOConstant.EDIT_TEXT,
                                                bookId, contentId, currentModel, !pageView.isPortrait());
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the right page has the first cover content type.
     */
    private boolean isCover() {
        return rightModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_COVER_1;
    }

    /**
     * Subscribing to Object on a background thread delivers every posted event here; only
     * ContentChangeEvent and its ContentChangeTempEvent subtype go further.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateEvent(Object object) {
        ContentChangeEvent event;
        if (object instanceof ContentChangeEvent) {
            event = ((ContentChangeEvent) object);
        } else if (object instanceof ContentChangeTempEvent) {
            event = ((ContentChangeTempEvent) object);
        } else return;

        if ((object instanceof ContentChangeEvent || object instanceof ContentChangeTempEvent)) {
            // Changes that arrive before the first spread exists are dropped.
            if (event.getContentId() == null || pageView == null) return;
            boolean getFromLocal = (((leftModel != null) && event.getContentId().equals(leftModel.getContentId()))
                    || ((rightModel != null) && event.getContentId().equals(rightModel.getContentId())));
            if (getFromLocal) {
                try {
                    // Posted to the container's UI queue because this handler runs off the main
                    // thread; it reruns the whole image chain and replaces the spread.
                    mainFrameLayout.post(() -> setupViews(getContext()));
                } catch (Exception e) {
                    Log.e(TAG, "error", e);
                }
            }
        }
    }
}
