/*
 * Edits one spread of the book held in BookModelCache, either a cover or a pair of content pages,
 * and returns the edited pages to the caller. onCreate reads the page indices from the intent,
 * picks the left and right content models and adds an EditControllerView. Building the spread
 * waits for the first layout, because the page scale depends on the frame's size. Each controller
 * callback replaces or changes leftModel/rightModel and then rebuilds the spread through
 * setupViews; some go to the server through openDataProvider first. doSave turns the sticker views
 * back into element lists and posts them, and onDestroy puts the cached book scale back.
 */
package cn.ixbetec.open.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOAddContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOEditTextReplaceObj;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.EditBookCover;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.constant.TFOConstant;
import cn.ixbetec.open.event.ChangeStickerStatusEvent;
import cn.ixbetec.open.managers.interfaces.IChangeFocusPageListener;
import cn.ixbetec.open.managers.interfaces.IEditController;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.managers.interfaces.IEventBus;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.ui.base.TFOBaseAppCompatActivity;
import cn.ixbetec.open.view.BookSpreadView;
import cn.ixbetec.open.view.EditControllerView;
import cn.ixbetec.open.view.PageFrameLayout;
import cn.ixbetec.open.view.StickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class EditPageActivity
        extends TFOBaseAppCompatActivity
        implements IChangeFocusPageListener, IEditController, IEventBus {
    /**
     * Taken from the shared cache rather than the intent, so adding or removing content here
     * changes the cached book's content list directly.
     */
    TFOBookModel bookModel;
    /**
     * The pages currently shown. Either may be null, and the left one is null for portrait books
     * or when only a right index was passed. Template, reformat and add actions replace them with
     * new objects.
     */
    TFOBookContentModel rightModel;
    TFOBookContentModel leftModel;
    /**
     * Positions in the book's content list as passed in the intent; -1 means no page on that side.
     * They keep their first values even after the models are replaced.
     */
    int rightIndex = -1;
    int leftIndex = -1;
    EditControllerView editControllerView;


    /**
     * Set only once, in the first global layout that has a positive size; the second log line in
     * doSave reads it.
     */
    Point viewInfo;

    PageFrameLayout pageFrameLayout;
    BookSpreadView pageView;
    ProgressDialog pd;
    /**
     * Exists only for landscape books, so in portrait preClickEdit has nothing to show.
     */
    View focusView = null;
    boolean isCover = false;
    /**
     * Captured before any editing so that a template switch can write the original title and
     * author back.
     */
    private String orgTitle;
    private String orgAuthor;
    private float pageScale = 1;
    /**
     * The cache's book scale from before this screen opened; onDestroy restores it because the
     * layout listener overwrites it with pageScale.
     */
    private float orgScale = 1;

    /**
     * One-page form: the left index is passed as -1, so only a right page is loaded.
     */
    public static void open4result(Activity at, int requestCode, int rightIndex, boolean isCover) {
        open4result(at, requestCode, -1, rightIndex, isCover);
    }

    /**
     * The extra keys match those read in onCreate; the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void open4result(Activity at, int requestCode, int leftIndex, int rightIndex, boolean isCover) {
        Intent intent = new Intent(at, EditPageActivity.class);
        intent.putExtra("right_model_index", rightIndex);
        intent.putExtra("left_model_index", leftIndex);
        intent.putExtra("is_cover", isCover);
        at.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The book model is read before super.onCreate because the orientation it asks for must be
        // requested before the window is set up.
        bookModel = BookModelCache.getInstance().getBookModel();
        if (bookModel.isLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);


        // Each index other than -1 is looked up directly in the content list; a position outside
        // the list makes get throw.
        rightIndex = getIntent().getIntExtra("right_model_index", -1);
        leftIndex = getIntent().getIntExtra("left_model_index", -1);
        if (rightIndex != -1) {
            rightModel = bookModel.getContentList().get(rightIndex);
        }
        if (leftIndex != -1) {
            leftModel = bookModel.getContentList().get(leftIndex);
        }
        isCover = getIntent().getBooleanExtra("is_cover", false);


        orgTitle = bookModel.getBookTitle();
        orgAuthor = bookModel.getBookAuthor();
        // Kept so onDestroy can undo the scale that the layout listener writes into the cache.
        orgScale = BookModelCache.getInstance().getBookScale();
        setContentView(R.layout.tfo_activity_edit_page);


        pageFrameLayout = (PageFrameLayout) findViewById(R.id.pod);
        pageFrameLayout.setChangeFocusPageListener(this);

        editControllerView = new EditControllerView(this,
                bookModel.getBookId(),
                bookModel.getBookType(),
                bookModel.getBookWidth(),
                bookModel.getBookHeight(),
                bookModel.getBookOrientation(),
                isCover,
                this
        );

        // The page frame gets a margin as large as the controller: on the left in landscape, at
        // the bottom in portrait. For example, a bottom margin of 0 with a controller size of 120
        // becomes 120, so the controller never covers the pages.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) pageFrameLayout.getLayoutParams();
        FrameLayout.LayoutParams vlp;
        if (bookModel.isLandScape()) {
            vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vlp.gravity = Gravity.LEFT;
            fl.leftMargin = (int) (fl.leftMargin + editControllerView.getControllerSize());
        } else {
            vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vlp.gravity = Gravity.BOTTOM;
            fl.bottomMargin = (int) (fl.bottomMargin + editControllerView.getControllerSize());
        }
        editControllerView.setLayoutParams(vlp);
        // A missing side is passed as null.
        editControllerView.setContentIds(leftModel == null ? null : leftModel.getContentId(), rightModel == null ? null : rightModel.getContentId());


        pageFrameLayout.setLayoutParams(fl);
        ((FrameLayout) findViewById(R.id.root)).addView(editControllerView);


        // Width and height are zero until the first layout, so scale and views are built here. The
        // listener removes itself at once, so this runs a single time; if that first layout has no
        // size, nothing is built.
        pageFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i(TAG, "onCreate: you got the wh" + pageFrameLayout.getWidth() + "   " + pageFrameLayout.getHeight());
                pageFrameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (pageFrameLayout.getWidth() > 0 && pageFrameLayout.getHeight() > 0) {
                    viewInfo = new Point(pageFrameLayout.getWidth(), pageFrameLayout.getHeight());
                    if (bookModel.isLandScape()) {
                        // The scale fits the whole spread inside the frame, and a landscape spread
                        // is two pages wide. Example: frame 1200x1000 with book 300x500 gives
                        // landscape min(1200/600, 1000/500) = 2, and portrait min(1200/300,
                        // 1000/500) = 2.
                        pageScale = Math.min(viewInfo.x / (bookModel.getBookWidth() * 2), viewInfo.y / bookModel.getBookHeight());
                    } else {
                        pageScale = Math.min(viewInfo.x / (bookModel.getBookWidth()), viewInfo.y / bookModel.getBookHeight());
                    }
                    // Written to the cache before setupViews runs, so the new scale is in place
                    // when the spread is built.
                    BookModelCache.getInstance().setBookScale(pageScale);
                    setupViews();
                    // The controller is filled only after the spread exists.
                    editControllerView.setData(isCover);
                }
            }
        });

    }

    /**
     * Throws away and rebuilds the whole spread from leftModel and rightModel; every change to
     * those models calls it. The selected side is read before removeAllViews so it survives the
     * rebuild.
     */
    private void setupViews() {
        int orgSelectedSide = pageFrameLayout.getCurrentPageSide();
        pageFrameLayout.removeAllViews();

        pageView = new BookSpreadView(this, true, leftModel, rightModel, isCover);
        pageView.layoutPages();

        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) pageView.getLayoutParams();
        // Centres the spread inside the page frame.
        lyp.gravity = Gravity.CENTER;
        pageFrameLayout.addView(pageView, lyp);

        // The focus frame is one scaled page in size. It is passed to the page frame together with
        // the page width, and it stays visible only while the controller's selection panel is
        // open.
        if (bookModel.isLandScape()) {
            focusView = new View(this);
            focusView.setBackgroundResource(R.drawable.shape_focus);
            FrameLayout.LayoutParams lytFocus = new FrameLayout.LayoutParams(bookModel.getScaledSize("book_width"), bookModel.getScaledSize("book_height"));

            lytFocus.gravity = Gravity.CENTER_VERTICAL;
            pageFrameLayout.setFocusView(focusView, bookModel.getScaledSize("book_width"));
            pageFrameLayout.addView(focusView, lytFocus);
            focusView.setVisibility(editControllerView.isSelectionShown() ? View.VISIBLE : View.GONE);
        }
        // portrait books only show the right page
        pageFrameLayout.setCurrentPageSide(bookModel.isLandScape() ? orgSelectedSide : 2);
    }

    @Override
    public void preClickEdit(View v) {
        if (focusView != null)
            focusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickEditTemplate(View v, CoverTemplateInfo info) {
        // A null template or one with no pages is ignored.
        if (info == null || info.getContentList().size() == 0)
            return;
        // The template id of the first page is parsed as an int; text that is not a number throws
        // NumberFormatException.
        int selectId = Integer.valueOf(info.getContentList().get(0).getTemplateId());
        TFOBookContentModel model = new TFOBookContentModel();
        model.setTemplateId(selectId + "");
        editControllerView.setSelectItem(model);
        // Pages marked as right become rightModel, and others become leftModel only for landscape
        // books, so portrait drops left pages. If several pages share a side, the last one wins.
        List<TFOBookContentModel> list = info.getContentList();
        if (list != null && list.size() != 0) {
            for (TFOBookContentModel m : list) {
                if (m.isRightPage()) {
                    rightModel = m;
                    rightModel.setRightPage(true);
                } else {
                    if (bookModel.isLandScape()) {
                        leftModel = m;
                    }
                }
            }

            setupViews();
            // The title and author are set back to the values from when the screen opened, so the
            // new template does not carry its own.
            bookModel.setTemplateId(selectId);
            bookModel.setBookTitle(orgTitle);
            bookModel.setBookAuthor(orgAuthor);
        }
    }

    @Override
    public void clickEditBgColor(View v, CoverColor c) {
        // The controller is handed a new model that holds only the chosen colour as its selected
        // item; the colour itself goes to the spread view.
        TFOBookContentModel model = new TFOBookContentModel();
        model.setPageColor(c.getCoverBackgroundColor());
        editControllerView.setSelectItem(model);

        pageView.setPageColor(c.getCoverBackgroundColor());
    }

    @Override
    public void clickEditLayout(View v, SimplePageTemplate t) {


        // A single-page layout sends only the focused page (side 1 left, side 2 right), and the
        // list is empty for any other side. A two-page layout sends left then right.
        List<TFOBookContentModel> list = new ArrayList<>(2);
        if (t.single()) {
            if (pageFrameLayout.getCurrentPageSide() == 1) {
                list.add(leftModel);
            } else if (pageFrameLayout.getCurrentPageSide() == 2) {
                list.add(rightModel);
            }
        } else {
            list.add(leftModel);
            list.add(rightModel);
        }


        // The request runs through the IO transformer; the progress dialog opens on subscribe and
        // closes on terminate, whether it succeeds or fails.
        addSubscription(openDataProvider.reformat(bookModel.getBookId(), t.getTemplateId(), list)
                .compose(SchedulerTransformers.<TFOBaseResponse<ReFormat>>getIoTransformer())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("正在重新排版");
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dismissProgressDialog();
                    }
                })
                .subscribe(new Action1<TFOBaseResponse<ReFormat>>() {
                    @Override
                    public void call(TFOBaseResponse<ReFormat> reFormatTFOBaseResponse) {
                        if (reFormatTFOBaseResponse.success()) {

                            // Two returned pages map to left and right in order, and one page goes
                            // to the focused side. Any other count leaves the models as they were,
                            // but the spread is still rebuilt.
                            if (reFormatTFOBaseResponse.getData().getContentList().size() == 2) {
                                leftModel = reFormatTFOBaseResponse.getData().getContentList().get(0);
                                rightModel = reFormatTFOBaseResponse.getData().getContentList().get(1);
                                rightModel.setRightPage(true);
                            } else if (reFormatTFOBaseResponse.getData().getContentList().size() == 1) {
                                switch (pageFrameLayout.getCurrentPageSide()) {
                                    case 1: {
                                        leftModel = reFormatTFOBaseResponse.getData().getContentList().get(0);
                                        break;
                                    }
                                    case 2: {
                                        rightModel = reFormatTFOBaseResponse.getData().getContentList().get(0);
                                        rightModel.setRightPage(true);
                                        break;
                                    }
                                }
                            }

                            // After the rebuild, the controller's selected item is refreshed for
                            // the side that still has focus.
                            setupViews();
                            onChangeFocusPage(pageFrameLayout.getCurrentPageSide());
                        } else {
                            Toast.makeText(EditPageActivity.this, reFormatTFOBaseResponse.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(EditPageActivity.this, "排版失败", Toast.LENGTH_SHORT).show();
                        Timber.tag(TAG).e(throwable);
                    }
                }));

    }

    @Override
    public void clickEditBgImage(View v, TFBookBackgroundModel t) {
        // The controller gets the focused page as its selected item, and the background is applied
        // only to the current side.
        editControllerView.setSelectItem(getFocusModel());

        pageView.applyBackground(t, pageFrameLayout.getCurrentPageSide());

    }

    @Override
    public void clickEditPendant(View v, TFOBookImageModel t) {

        // The pendant image is scaled by the book type scale and added to the focused page's
        // elements, and marked right on side 2. For any other side it is added nowhere, but the
        // spread is still rebuilt.
        t.setImageScale(bookModel.getBookTypeScale());
        TFOBookElementModel model = TFOBookElementModel.genPendantElement(t, bookModel.getPodType());
        switch (pageFrameLayout.getCurrentPageSide()) {
            case 1: {
                leftModel.getElementList().add(model);
                break;
            }
            case 2: {
                model.setRight(true);
                rightModel.getElementList().add(model);
                break;
            }
        }

        setupViews();
    }

    @Override
    public void clickEditAdd(View v, String source, List<TFOBookContentModel> sourceList) {
        // The new pages are saved after the source page, and the screen moves onto them; a refused
        // save shows the server's message and changes nothing.
        addSubscription(openDataProvider.editPodV2(bookModel.getBookId(), null, Collections.singletonList(new TFOAddContentModel(source, sourceList)), null)
                .compose(SchedulerTransformers.<TFOBaseResponse<EditPod>>getIoTransformer())
                .subscribe(response -> {
                    if (!response.success()) {
                        Toast.makeText(this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // New pages are inserted just after the source id's position in
                    // getAllContentIds; with the source at position 3 they start at 4. If the id
                    // is not found, indexOf gives -1 and they go in at 0.
                    bookModel.getContentList().addAll(bookModel.getAllContentIds().indexOf(source) + 1, sourceList);
                    // A landscape book takes the first two new pages as left and right; a portrait
                    // book shows the first one as its right page.
                    leftModel = bookModel.isLandScape() ? sourceList.get(0) : null;
                    rightModel = sourceList.get(bookModel.isLandScape() ? 1 : 0);
                    // The controller gets the new content ids before the spread is rebuilt around
                    // them.
                    editControllerView.setContentIds(leftModel == null ? null : leftModel.getContentId(), rightModel.getContentId());
                    setupViews();
                }, throwable -> Toast.makeText(this, "增加页面失败", Toast.LENGTH_SHORT).show()));
    }

    @Override
    public void clickEditRemove(View v, List<String> idList) {
        // The pages are deleted from the book, and the screen, which showed them, closes; a refused
        // delete shows the server's message and keeps them.
        addSubscription(openDataProvider.editPodV2(bookModel.getBookId(), null, null, idList)
                .compose(SchedulerTransformers.<TFOBaseResponse<EditPod>>getIoTransformer())
                .subscribe(response -> {
                    if (!response.success()) {
                        Toast.makeText(this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The models matching the ids are removed from the cached content list, and
                    // the book id goes back so the caller can reload.
                    bookModel.getContentList().removeAll(bookModel.getContentModelsFromIDs(idList));
                    setResult(RESULT_OK, new Intent().putExtra("book_id", bookModel.getBookId()));
                    finish();
                }, throwable -> Toast.makeText(this, "删除页面失败", Toast.LENGTH_SHORT).show()));
    }

    @Override
    public void showProgressDialog(String msg) {
        // One dialog is created lazily and reused. It cannot be cancelled, so the user waits for
        // the request, and calling this while it is showing just replaces the message.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
        }
        if (pd.isShowing())
            pd.dismiss();
        pd.setMessage(msg);
        pd.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing if no dialog was created or it is already hidden, so doOnTerminate, onPause
        // and onDestroy can all call it.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public TFOBookModel getBookModel() {
        return bookModel;
    }

    @Override
    public TFOBookContentModel getFocusContentModel() {
        return getFocusModel();
    }

    @Override
    public List<TFOBookContentModel> getPageContentModel() {
        List<TFOBookContentModel> list = new ArrayList<>();
        if (leftModel != null) {
            list.add(leftModel);
        }
        if (rightModel != null) {
            list.add(rightModel);
        }
        return list;
    }

    /**
     * The back ids close without setting a result, so the caller gets the activity's default
     * cancelled result; the save ids start doSave.
     */
    public void clickFinish(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.iv_ok || v.getId() == R.id.tv_save) {
            doSave();
        }
    }

    /**
     * Rebuilds both pages' element lists from the sticker views now on screen. A sticker that was
     * hidden (GONE) is still saved, but flagged as deleted.
     */
    private void doSave() {
        showProgressDialog("正在保存...");
        if (rightModel != null)
            rightModel.getElementList().clear();
        if (leftModel != null)
            leftModel.getElementList().clear();
        IEditStickers ies = (IEditStickers) pageView.getContentView();
        for (StickerView sv : ies.getStickerViews()) {

            TFOBookElementModel model = sv.getFixedElementModel();
            model.setElementDeleted(sv.getVisibility() == View.GONE);

            Log.i(TAG,
                    "onCreate: make change  left = " + (model.getElementLeft() + (model.isRight() ? bookModel.getBookWidth() : 0)) + " top = " + model.getElementTop());

            // A right-page sticker's x is relative to its page, so the page width is added to get
            // a spread-wide x; any x at or past the width then belongs to the right page. Width
            // 400: a right sticker at 50 becomes 450 and then 50 on the right page, and a left
            // sticker dragged to 420 lands on the right page at 20.
            if (bookModel.isLandScape()) {
                if (model.isRight()) {
                    model.setElementLeft((float) Math.ceil(model.getElementLeft() + bookModel.getBookWidth()));
                }
                if (model.getElementLeft() >= bookModel.getBookWidth()) {
                    model.setElementLeft(model.getElementLeft() - bookModel.getBookWidth());
                    rightModel.getElementList().add(model);
                } else
                    leftModel.getElementList().add(model);
            } else {
                // A portrait book has only the right page, so every sticker goes there.
                rightModel.getElementList().add(model);
            }
            Log.i(TAG,
                    "onCreate: make change  left = " + (model.getElementLeft() + (model.isRight() ? viewInfo.x / 2 : 0)) + " top = " + model.getElementTop());

        }

        // The list is sent with the right page first and the left page second, because the right
        // page is inserted at position 0.
        List<TFOBookContentModel> saveModels = new ArrayList<>();
        saveModels.add(leftModel);
        saveModels.add(0, rightModel);

        Subscription subscription;
        // A cover is saved with the book's title, author and template id; content pages go through
        // editPod. In both cases, success returns both models and the server's book id and closes
        // the screen, while a refusal shows the server's message and keeps editing.
        if (isCover) {
            subscription = openDataProvider.editBookCover(bookModel.getBookId(), bookModel.getBookTitle(), bookModel.getBookAuthor(), bookModel.getTemplateId(), saveModels)
                    .compose(SchedulerTransformers.<TFOBaseResponse<EditBookCover>>getIoTransformer())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            dismissProgressDialog();
                        }
                    })
                    .subscribe(new Action1<TFOBaseResponse<EditBookCover>>() {
                        @Override
                        public void call(TFOBaseResponse<EditBookCover> response) {
                            Log.i(TAG, "doSave: cover success");
                            if (response.success()) {

                                Intent intent = new Intent();
                                intent.putExtra("left_model", leftModel);
                                intent.putExtra("right_model", rightModel);
                                intent.putExtra("book_id", response.getData().getBookId());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(EditPageActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(EditPageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            subscription = openDataProvider.editPod(bookModel.getBookId(), saveModels)
                    .compose(SchedulerTransformers.<TFOBaseResponse<EditPod>>getIoTransformer())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            dismissProgressDialog();
                        }
                    })
                    .subscribe(new Action1<TFOBaseResponse<EditPod>>() {
                        @Override
                        public void call(TFOBaseResponse<EditPod> response) {
                            Log.i(TAG, "doSave: content success");
                            if (!response.success()) {
                                Toast.makeText(EditPageActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra("left_model", leftModel);
                            intent.putExtra("right_model", rightModel);
                            intent.putExtra("book_id", response.getData().getBookId());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(EditPageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        if (subscription != null)
            addSubscription(subscription);

    }

    /**
     * 点击贴图视图
     */
    @Subscribe
    public void eventClickSticker(ChangeStickerStatusEvent sce) {
        // Before the first layout builds pageView, sticker events are only logged. SELECT first
        // clears every other sticker's selection, so only one stays selected.
        if (pageView == null) {
            Log.i(TAG, "eventClickSticker: pageview == null");
        } else if (sce.getStatus() == ChangeStickerStatusEvent.SELECT) {
            Log.i(TAG, "eventClickSticker: select");
            IEditStickers ies = (IEditStickers) pageView.getContentView();
            for (StickerView sv : ies.getStickerViews()) {
                if (sv.isStickerSelected())
                    sv.setStickerSelected(false);
            }
            sce.getStickerView().setStickerSelected(true);
        } else if (sce.getStatus() == ChangeStickerStatusEvent.CLICK) {
            Log.i(TAG, "eventClickSticker: click");
            // Editable stickers open an editor by element type: 1 opens the image crop screen, 2
            // opens the text editor from the configured interceptor. Their results come back to
            // onActivityResult as EDIT_IMAGE or EDIT_TEXT.
            if (sce.enableEdit()) {
                String tag = ((String) sce.getStickerView().getTag(R.string.tag_ex));
                TFOBookElementModel model = (TFOBookElementModel) sce.getStickerView().getTag(R.string.tag_obj);
                if (model != null)
                    switch (model.getElementType()) {
                        case 1: {
                            CropImageActivity.open4result(this, TFOConstant.EDIT_IMAGE, model, tag);
                            break;
                        }
                        case 2: {
                            // The last argument is true whenever the spread is not portrait.
                            TFOpen.getInstance().getConfig().getEditTextInterceptor().open4result(this, TFOConstant.EDIT_TEXT, bookModel.getBookId(), tag, model, pageView.isPortrait() ? false : true);
                            break;
                        }
                    }
            }
        }
    }

    public TFOBookContentModel getFocusModel() {

        // Side 1 is left and side 2 is right; any other value also gives the right page, which is
        // the only page in portrait.
        if (pageFrameLayout.getCurrentPageSide() == 1) {
            return leftModel;
        } else if (pageFrameLayout.getCurrentPageSide() == 2) {
            return rightModel;
        }
        return rightModel;
    }

    @Override
    protected void onDestroy() {
        // Puts back the scale the cache had before this screen, so other screens drawing the book
        // are not left with this screen's scale.
        BookModelCache.getInstance().setBookScale(orgScale);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The dialog is closed when the screen pauses so it does not stay up over other screens.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The text editor returns a list of which only the first element is used, and the
            // image editor returns one element. Both replace the element in the shown page by
            // content id and rebuild; a cancelled result returns early without reaching super.
            case TFOConstant.EDIT_TEXT: {
                if (resultCode == RESULT_OK) {
                    TFOBookElementModel model = data.<TFOBookElementModel>getParcelableArrayListExtra("element_model_list").get(0);
                    String contentId = data.getStringExtra("content_id");
                    changeElementModel(contentId, model);
                    setupViews();
                } else {
                    return;
                }
                break;
            }
            case TFOConstant.EDIT_IMAGE: {
                if (resultCode == RESULT_OK) {
                    TFOBookElementModel model = data.getParcelableExtra("element_model");
                    String contentId = data.getStringExtra("content_id");
                    changeElementModel(contentId, model);
                    setupViews();
                } else {
                    return;
                }

                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * according to each elementModel to re-set it page target
     */
    public void changeElementModels(List<TFOEditTextReplaceObj> list) {
//would be possible left model or right model

        for (TFOEditTextReplaceObj obj : list) {
            // The element id is looked for first in the cached page at the given position; this
            // finds nothing once the shown model has been replaced by another object.
            TFOBookContentModel cm = bookModel.getContentList().get(obj.getPageIndex());
            String contentId = null;
            for (int i = 0; i < cm.getElementList().size(); i++) {
                if (cm.getElementList().get(i).getElementId() == obj.getElementModel().getElementId()) {
                    contentId = cm.getContentId();
                    break;
                }
            }

            // If that page does not hold the element, the shown left or right model is searched,
            // but only when its original intent index matches the object's page index.
            if (contentId == null) {
                if (leftIndex == obj.getPageIndex()) {
                    for (int i = 0; i < leftModel.getElementList().size(); i++) {
                        if (leftModel.getElementList().get(i).getElementId() == obj.getElementModel().getElementId()) {
                            contentId = leftModel.getContentId();
                            break;
                        }
                    }
                }

                if (rightIndex == obj.getPageIndex()) {
                    for (int i = 0; i < rightModel.getElementList().size(); i++) {
                        if (rightModel.getElementList().get(i).getElementId() == obj.getElementModel().getElementId()) {
                            contentId = rightModel.getContentId();
                            break;
                        }
                    }
                }
            }


            // Only elements whose page was found are applied; the others are skipped.
            if (!TextUtils.isEmpty(contentId)) {
                changeElementModel(contentId, obj.getElementModel());
            }
        }
    }

    /**
     * according to elementModel to re-set it page target
     */
    public boolean changeElementModel(String contentId, TFOBookElementModel element) {
        // Replaces the element with the same id in whichever shown page has this content id,
        // moving the new one to the end of the list and setting its right flag to that side.
        // Nothing changes when the id is not found, and pages in the book that are not shown are
        // not touched.
        int removeIndex = -1;
        if (leftModel != null && leftModel.getContentId().equals(contentId)) {

            for (TFOBookElementModel e : leftModel.getElementList()) {
                if (e.getElementId() == element.getElementId()) {
                    removeIndex = leftModel.getElementList().indexOf(e);
                    break;
                }
            }
            if (removeIndex >= 0) {
                element.setRight(false);
                leftModel.getElementList().remove(removeIndex);
                leftModel.getElementList().add(element);
            }
        }
        if (rightModel != null && rightModel.getContentId().equals(contentId)) {

            for (TFOBookElementModel e : rightModel.getElementList()) {
                if (e.getElementId() == element.getElementId()) {
                    removeIndex = rightModel.getElementList().indexOf(e);
                    break;
                }
            }
            if (removeIndex >= 0) {
                element.setRight(true);
                rightModel.getElementList().remove(removeIndex);
                rightModel.getElementList().add(element);
            }

            return false;
        }
        return false;
    }

    @Override
    public void onChangeFocusPage(int side) {

        // The controller's selected item follows the focused side only while its selection panel
        // is open.
        if (editControllerView.isSelectionShown()) {
            editControllerView.setSelectItem(getFocusModel());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back; other items go to the default handling.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.edit_book_menu, menu);
        return true;
    }
}
