/*
 * Drives the book editing screen by applying template, layout, background, pendant, text, element
 * and page edits to the book copy held by EditBookModel, then asking the view to redraw through
 * updateBookData. Each edit also adds to pending state: content IDs that were changed, added or
 * deleted, a list of element change steps, and a running image count. saveEditState sends the
 * pending ID lists, plus the IDs captured when the view attached, and clears them on success.
 * attachView must run before any method that subscribes, because it creates the
 * CompositeSubscription that every async call adds to.
 */
package cn.ixbetec.open.ui.editbook;

import android.text.TextUtils;
import android.view.View;

import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.event.ChangeThisModelEvent;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.open.view.EditBookPodView;
import cn.ixbetec.open.view.StickerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EditBookPresenter implements EditBookContract.IEditPresenter {
    private EditBookContract.IEditBookView editBookView;
    private EditBookContract.IEditBookModel editBookModel;
    private CompositeSubscription compositeSubscription;
    /**
     * Filled by notifyChangeModel, which skips duplicates, and emptied only after a successful
     * save.
     */
    private List<String> changedContentIDs = new LinkedList<>();//修改过的模型
    /**
     * Filled by deletePage with every requested ID, even one not found in the book, and emptied
     * after a successful save.
     */
    private List<String> deletedContentIDs = new LinkedList<>();//删除的内容ID
    /**
     * Filled by addPage with the IDs of inserted pages, and emptied after a successful save.
     */
    private List<String> addContentIDs = new LinkedList<>();   //添加的内容ID
    /**
     * Appended to by notifyChangeModel and deletePage, and never cleared here; savedStepIndex
     * marks how much of it was saved.
     */
    private ArrayList<TFOChangeElementInfoObj> changeSteps = new ArrayList<>();//编辑步骤
    /**
     * Captured once in attachView and not refreshed after a save, so every save sends the same
     * starting set.
     */
    private List<String> orgContentIDs;                     //初始的所有ID
    /**
     * The size of changeSteps at the last successful save; 0 until one succeeds.
     */
    private int savedStepIndex;                             //已保存步骤。
    /**
     * Set by calcImageCount and updateImageCount, and adjusted by notifyChangeModel and
     * deletePage.
     */
    private int curImageCount;                              //当前图片总数

    /**
     * The scale read in attachView; onPause writes it back to the cache.
     */
    private float orgScale = 1.0f;
    /**
     * Stays at -1 until notifyControllerViewChange stores a page scale; onResume tests it against
     * 0.
     */
    private float toScale = -1.0f;
    /**
     * Becomes true after the first successful save and is never reset.
     */
    boolean save = false;

    /**
     * Builds its own EditBookModel; no subscription container exists until attachView runs.
     */
    public EditBookPresenter(EditBookContract.IEditBookView editBookView) {
        this.editBookView = editBookView;
        this.editBookModel = new EditBookModel();
    }

    @Override
    public void attachView() {
        // Any later call that adds a subscription would fail with a null container if this line
        // had not run yet.
        compositeSubscription = new CompositeSubscription();
        // 获取当前所有内容id
        orgContentIDs = getCopyBookModel().getAllContentIds();
        orgScale = getOrgScale();
    }

    @Override
    public void onPause() {
        BookModelCache.getInstance().setBookScale(orgScale);
    }

    @Override
    public void onResume() {
        //当缩放比例发生变化时
        if (toScale > 0) {
            // A controller change has been seen, so the view's live scale replaces the cached one;
            // otherwise the cache keeps whatever onPause wrote.
            BookModelCache.getInstance().setBookScale(editBookView.getBookViewScale());
        }
    }

    @Override
    public void detachView() {
        // Unsubscribing cancels every pending save, layout or count request, so their callbacks
        // will no longer touch the view.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions() && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription.clear();
        }
    }

    @Override
    public TFOBookModel getCopyBookModel() {
        return editBookModel.getCopyBookModel();
    }

    @Override
    public boolean screenOrientation() {
        return getCopyBookModel().isLandScape();
    }

    @Override
    public float getOrgScale() {
        return BookModelCache.getInstance().getBookScale();
    }

    @Override
    public List<String> getAllContentIds() {
        return getCopyBookModel().getAllContentIds();
    }

    @Override
    public void calcImageCount(int position) {
        // The count runs on the computation scheduler; the view is set up only after it arrives,
        // so setupViews always sees an up-to-date curImageCount.
        Subscription subscription = getCopyBookModel()
                .calcImageCount()
                .compose(SchedulerTransformers.getComputationTransformer())
                .subscribe(imageCount -> {
                    curImageCount = imageCount;
                    // The last argument flags a cover. In landscape the last spread index is size
                    // / 2, so with 10 content models positions 0 and 5 count as covers; in
                    // portrait the last index is size - 1.
                    editBookView.setupViews(
                            getCopyBookModel().getBookId()//书本id
                            , getCopyBookModel().getBookType()  //书本类型
                            , getCopyBookModel().getBookWidth() //书本宽度
                            , getCopyBookModel().getBookHeight()    //书本高度
                            , getCopyBookModel().getBookOrientation()   //书本方向
                            , position == 0 || position == (getCopyBookModel().isLandScape() ? getCopyBookModel().getContentList().size() / 2 : getCopyBookModel().getContentList().size() - 1)//是否为封面
                    );
                }, throwable -> {
                    // On error the image count is left as it was and setupViews is not called.
                    editBookView.showTipMsg(throwable.getMessage());
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void notifyBookDataChange() {
        editBookView.showBook(getCopyBookModel());
    }

    @Override
    public void notifyControllerViewChange(BookPodView podView) {
        toScale = podView.getPageScale();
        // The first and last page indexes of the pod view are covers; the left or right ID passed
        // on may be null when the current page data lacks that side.
        boolean isCover = podView.getCurrentIndex() == 0 || podView.getCurrentIndex() == podView.getPageCount() - 1;
        TFOBookContentModel leftModel = getLeftModel(podView);
        TFOBookContentModel rightModel = getRightModel(podView);
        String leftId = leftModel == null ? null : leftModel.getContentId();
        String rightId = rightModel == null ? null : rightModel.getContentId();
        editBookView.setupControllerViewData(isCover, leftId, rightId);
    }

    @Override
    public void notifyTemplateChange(CoverTemplateInfo coverTemplateInfo) {
        // An empty template list stops the method before any state changes.
        if (coverTemplateInfo == null || coverTemplateInfo.getContentList().size() == 0)
            return;
        // Only the first content model's template ID is used to highlight the controller item and
        // to set the book template.
        String currentTemplateId = coverTemplateInfo.getContentList().get(0).getTemplateId();
        TFOBookContentModel contentModel = new TFOBookContentModel();
        contentModel.setTemplateId(currentTemplateId);
        editBookView.showControllerViewCurrentItem(contentModel);

        List<TFOBookContentModel> contentModels = coverTemplateInfo.getContentList();
        if (contentModels == null || contentModels.size() == 0)
            return;
        // Each returned model replaces the model with the same content ID in place; IDs not found
        // in the book are dropped.
        changeContentModels(contentModels);
        // 更新封面模板id
        getCopyBookModel().setTemplateId(Integer.valueOf(currentTemplateId));
        // 通知更改内容事件
        for (TFOBookContentModel model : contentModels) {
            // One event per replaced page, with no element change info and no temp save, so the
            // pages are marked changed but no step is recorded.
            EventBus.getDefault().post(new ChangeThisModelEvent(model.getContentId(),
                    null,
                    false,
                    "编辑封面"));
        }
        editBookView.updateBookData(0, getCopyBookModel());
    }

    @Override
    public void notifyBgColorChange(BookPodView podView, CoverColor coverColor) {
        // The throwaway model only carries the colour so the controller view can highlight the
        // matching item.
        TFOBookContentModel controllerViewItemModel = new TFOBookContentModel();
        controllerViewItemModel.setPageColor(coverColor.getCoverBackgroundColor());
        editBookView.showControllerViewCurrentItem(controllerViewItemModel);
        // The colour goes straight onto the current page view, not into any content model.
        podView.getCurFragment().getPageView().setPageColor(coverColor.getCoverBackgroundColor());
        // 这里背景色不和内容一块，单独处理
        EventBus.getDefault().post(new ChangeThisModelEvent(false, "修改背景色"));
        editBookView.updateBookData(0, getCopyBookModel());
    }

    @Override
    public void notifyLayoutChange(EditBookPodView editPodView, SimplePageTemplate pageTemplate) {
        // Both sides are read before the request, so the reformat works on the spread that was
        // shown when the user chose the template.
        TFOBookContentModel leftModel = getLeftModel(editPodView);
        TFOBookContentModel rightModel = getRightModel(editPodView);
        // 书本ID, 左页, 右页, 当前页面侧, 所选模板
        Subscription subscription = editBookModel.reformatLayout(getCopyBookModel().getBookId(),
                leftModel, rightModel,
                editPodView.getCurrentPageSide(),
                pageTemplate, false)
                .doOnSubscribe(() -> editBookView.showProgressDialog("正在重新排版"))
                .doOnTerminate(() -> editBookView.dismissDialog())
                .subscribe(result -> {
                    if (result == null || !result.success()) {
                        editBookView.showTipMsg("排版失败");
                    } else {
                        // The reformatted pages replace the old ones by content ID.
                        changeContentModels(result.getData().getContentList());
                        if (result.getData().getAddContentList() != null && result.getData().getAddContentList().size() > 0) {
                            editBookView.showTipMsg("更换排版布局，剩下的图片新增了两页~");
                            // Pages for images that no longer fit are inserted right after the
                            // last reformatted page, and their IDs are recorded as added.
                            addPage(result.getData().getContentList().get(result.getData().getContentList().size() - 1).getContentId(), result.getData().getAddContentList());
                        }
                        editBookView.onChangeFocusPage(editPodView.getCurrentPageSide());
                        // The focus model is looked up again after the replacement, so the
                        // controller shows the new layout.
                        editBookView.showControllerViewCurrentItem(getFocusContentModel(editPodView));
                        EventBus.getDefault().post(new ChangeThisModelEvent(false, "重新排版"));
                        editBookView.updateBookData(0, getCopyBookModel());
                    }
                }, throwable -> editBookView.showTipMsg("排版失败"));
        compositeSubscription.add(subscription);
    }

    @Override
    public void notifyBgImageChange(EditBookPodView editPodView, TFBookBackgroundModel backgroundModel) {
        // A single background goes only to the focused page; a pair needs two pages in the current
        // data, since getLeftModel returns null for a single page.
        if (backgroundModel.single()) {
            TFOBookContentModel model = getFocusContentModel(editPodView);
            model.setPageImage(backgroundModel.getBackgroundLeft());
        } else {
            getLeftModel(editPodView).setPageImage(backgroundModel.getBackgroundLeft());
            getRightModel(editPodView).setPageImage(backgroundModel.getBackgroundRight());
        }
        editBookView.showControllerViewCurrentItem(getFocusContentModel(editPodView));
        editBookView.onChangeBgImage(backgroundModel);
        // 这里背景色不和内容一块，单独处理
        EventBus.getDefault().post(new ChangeThisModelEvent(false, "修改背景图片"));
    }

    @Override
    public void notifyPendant(EditBookPodView editPodView, TFOBookImageModel imageModel, boolean rightSide) {
        // The image is scaled by the book type scale before the pendant element is built from it.
        imageModel.setImageScale(getCopyBookModel().getBookTypeScale());
        TFOBookElementModel elementModel = TFOBookElementModel.genPendantElement(imageModel, getCopyBookModel().getPodType());
        elementModel.setRight(rightSide);
        TFOBookContentModel contentModel = getFocusContentModel(editPodView);
        contentModel.getElementList().add(elementModel);
        // The event carries an add-or-edit step for the new element, which notifyChangeModel would
        // append to changeSteps.
        EventBus.getDefault().post(new ChangeThisModelEvent(contentModel.getContentId(), TFOChangeElementInfoObj.genAddOrEditElement(contentModel.getContentId(), elementModel, null), false, "增加挂件"));
        editBookView.updateBookData(0, getCopyBookModel());
    }

    @Override
    public boolean checkMaxImageCount() {
        // Checks against the running count, not a fresh count.
        return getCopyBookModel().checkMaxImageCount(curImageCount);
    }

    @Override
    public boolean checkMaxImageCount(int count) {
        return getCopyBookModel().checkMaxImageCount(count);
    }

    @Override
    public void addPage(String contentId, List<TFOBookContentModel> contentModels) {
        // Linear search by content ID; position stays -1 if the anchor page is missing.
        int position = -1;
        for (int i = 0; i < getCopyBookModel().getContentList().size(); i++) {
            if (getCopyBookModel().getContentList().get(i).getContentId().equals(contentId)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Inserting at position + 1 places the new pages right after the anchor, in the given
            // order.
            getCopyBookModel().getContentList().addAll(position + 1, contentModels);
            // The page count grows by the number of models added, whatever their content type.
            getCopyBookModel().setContentPage(getCopyBookModel().getContentPage() + contentModels.size());

            // 重新设置左右页面情况。
            for (int i = 0; i < contentModels.size(); i++) {
                // Each model's right-page flag is written back through its setter, the same step
                // changeContentModel performs on replaced pages.
                contentModels.get(i).setRightPage(contentModels.get(i).isRightPage());
            }
            // 记录添加的内容ID
            for (TFOBookContentModel model : contentModels) {
                addContentIDs.add(model.getContentId());
            }
            editBookView.updateBookData(0, getCopyBookModel());
        } else {
            editBookView.showTipMsg("增加页面失败");
        }
    }

    @Override
    public void deletePage(List<String> contentIds) {
        // All requested IDs are recorded before the loop, because the loop removes found IDs from
        // the caller's own list.
        deletedContentIDs.addAll(contentIds);
        // Walking backwards keeps the indexes still to be visited valid after a removal. With
        // pages A, B, C, D and IDs B, D: D goes at i = 3, C is skipped, B goes at i = 1, the list
        // is empty and the loop stops.
        for (int i = getCopyBookModel().getContentList().size() - 1; i >= 0; i--) {
            if (contentIds.contains(getCopyBookModel().getContentList().get(i).getContentId())) {
                // Only pages of the content type lower the content page count; cover or other
                // pages are removed without touching it.
                if (getCopyBookModel().getContentList().get(i).getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT)
                    getCopyBookModel().setContentPage(getCopyBookModel().getContentPage() - 1);

                contentIds.remove(getCopyBookModel().getContentList().get(i).getContentId());
                TFOBookContentModel remove = getCopyBookModel().getContentList().remove(i);
                for (TFOBookElementModel elementModel : remove.getElementList()) {
                    // Each element on a removed page becomes a delete step, so the step list
                    // reflects the loss.
                    TFOChangeElementInfoObj stepObj = TFOChangeElementInfoObj.genDeleteElement(remove.getContentId(), elementModel);
                    changeSteps.add(stepObj);
                }
                // The running count drops by the removed page's visible images.
                updateImageCount(curImageCount + remove.getVisibleImageCount() * -1);
            }
            // 退出循环
            if (contentIds.size() == 0)
                break;
        }
        // The view is told -1 here, while edits elsewhere pass 0.
        editBookView.updateBookData(-1, getCopyBookModel());
    }

    @Override
    public void saveEditState(boolean isBack) {
        // The three pending lists and the original IDs are passed as they stand when the call is
        // made.
        Subscription subscription = editBookModel.editPod(addContentIDs,
                deletedContentIDs,
                changedContentIDs,
                orgContentIDs)
                .doOnSubscribe(() -> editBookView.showProgressDialog("正在保存..."))
                .doOnTerminate(() -> editBookView.dismissDialog())
                .subscribe(response -> {
                    // On a failed response the pending lists stay as they are, so a later save
                    // sends them again.
                    if (!response.success()) {
                        editBookView.showTipMsg(response.getInfo());
                        return;
                    }
                    changedContentIDs.clear();
                    deletedContentIDs.clear();
                    addContentIDs.clear();
                    save = true;
                    // Every step recorded so far now counts as saved; getSavedStep returns exactly
                    // these.
                    savedStepIndex = changeSteps.size();
                    if (isBack) {
                        editBookView.closePage();
                    }
                    editBookView.showTipMsg("保存成功");
                }, throwable -> {
                    editBookView.showTipMsg(throwable.getMessage());
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public boolean hasSavedStep() {
        // False until at least one step exists at the time of a successful save.
        return savedStepIndex > 0;
    }

    @Override
    public List<TFOChangeElementInfoObj> getSavedStep() {
        // ArrayList.subList returns a view backed by changeSteps, not a copy.
        return changeSteps.subList(0, savedStepIndex);
    }

    @Override
    public boolean hasAnyChange() {
        // Only the pending ID lists are checked; steps recorded in changeSteps do not count on
        // their own.
        return changedContentIDs.size() > 0 || deletedContentIDs.size() > 0 || addContentIDs.size() > 0;
    }

    @Override
    public void editBookText(String text, List<TFOBookElementModel> models, String contentId, List<String> extra) {
        // The text edit runs on the IO scheduler.
        Subscription subscription = editBookModel.editBookText(text, models)
                .compose(SchedulerTransformers.getIoTransformer())
                .doOnSubscribe(() -> editBookView.showTipMsg("正在修改..."))
                .doOnTerminate(() -> editBookView.dismissDialog())
                .subscribe(aBoolean -> {
                    // A false result or an error leaves the book and the view untouched, with no
                    // message shown.
                    if (aBoolean) {
                        for (TFOBookElementModel elementModel : models) {
                            // The first entry of extra goes into every step, so extra must hold at
                            // least one value.
                            EventBus.getDefault().post(new ChangeThisModelEvent(contentId, TFOChangeElementInfoObj.genAddOrEditElement(contentId, elementModel, extra.get(0)), false, "修改文字"));
                        }
                        editBookView.updateBookData(0, getCopyBookModel());
                    }
                }, throwable -> {

                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void notifyElementChange(ChangeThisModelEvent event, List<TFOBookElementModel> models) {
        // 重新设置
        for (TFOBookElementModel model : models) {
            // Each incoming model's values are copied onto the book element with the same ID
            // before the event is posted.
            changeElementModel(model);
        }
        EventBus.getDefault().post(event);
        editBookView.updateBookData(0, getCopyBookModel());

    }

    @Override
    public String changeElementModel(TFOBookElementModel model) {
        String contentId = null;
        out:
        for (TFOBookContentModel contentModel : getCopyBookModel().getContentList()) {
            for (TFOBookElementModel elementModel : contentModel.getElementList()) {
                // Only the first element with a matching ID anywhere in the book is updated; the
                // labelled break leaves both loops.
                if (elementModel.getElementId() == model.getElementId()) {
                    elementModel.setBookElementModel(model);
                    contentId = contentModel.getContentId();
                    break out;
                }
            }
        }
        // Null when no element in the book has that ID.
        return contentId;
    }

    @Override
    public TFOBookContentModel getFocusContentModel(EditBookPodView editPodView) {
        // In landscape, side 1 is the left page and any other side falls back to the right page;
        // in portrait the right page is the single shown page.
        if (getCopyBookModel().isLandScape()) {
            if (editPodView.getCurrentPageSide() == 1) {
                return getLeftModel(editPodView);
            } else if (editPodView.getCurrentPageSide() == 2) {
                return getRightModel(editPodView);
            } else {
                return getRightModel(editPodView);
            }
        } else {
            return getRightModel(editPodView);
        }
    }


    @Override
    public void changeContentModels(List<TFOBookContentModel> contentModels) {
        for (TFOBookContentModel contentModel : contentModels) {
            changeContentModel(contentModel);
        }
    }

    @Override
    public void changeContentModel(TFOBookContentModel contentModel) {
        // 重新设置左右页面情况
        contentModel.setRightPage(contentModel.isRightPage());
        int pos = -1;
        for (int i = 0; i < getCopyBookModel().getContentList().size(); i++) {
            if (getCopyBookModel().getContentList().get(i).getContentId().equals(contentModel.getContentId())) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            // Remove then add at the same index keeps the page order; a model whose ID is not in
            // the book is ignored.
            getCopyBookModel().getContentList().remove(pos);
            getCopyBookModel().getContentList().add(pos, contentModel);
        }
    }

    @Override
    public TFOBookContentModel getLeftModel(BookPodView editPodView) {
        List<TFOBookContentModel> models = editPodView.getCurrentPageData();
        // A single page has no left side, so null is returned; two or more give index 0.
        return models.size() == 1 ? null : models.get(0);
    }

    @Override
    public TFOBookContentModel getRightModel(BookPodView editPodView) {
        List<TFOBookContentModel> models = editPodView.getCurrentPageData();
        // For a single page the only model counts as the right one. The current page data must not
        // be empty, since index 0 is always read.
        return models.size() == 1 ? models.get(0) : models.get(1);
    }

    @Override
    public void notifyChangeModel(EditBookPodView editPodView, ChangeThisModelEvent event) {
        // Every page shown at the time is marked changed, not only the page named in the event.
        for (TFOBookContentModel model : editPodView.getCurrentPageData()) {
            if (!changedContentIDs.contains(model.getContentId()))
                changedContentIDs.add(model.getContentId());
        }
        if (!TextUtils.isEmpty(event.getContentId()) && !changedContentIDs.contains(event.getContentId())) {
            changedContentIDs.add(event.getContentId());
        }
        if (event.getChangeElementInfo() != null) {
            changeSteps.add(event.getChangeElementInfo());
            // The step's image delta keeps curImageCount in line without a full recount.
            curImageCount += event.getChangeElementInfo().changeImageCount();
        }

        if (event.isTempSave()) {
            tempSave(editPodView, event.getElementId());
        }
    }

    /**
     * 临时保存
     */
    private void tempSave(EditBookPodView editPodView, long elementId) {
        // The element is first removed from both pages, so re-adding it from its sticker view
        // cannot leave a copy behind.
        TFOBookContentModel leftModel = getLeftModel(editPodView);
        TFOBookContentModel rightModel = getRightModel(editPodView);
        if (rightModel != null)
            rightModel.removeElement(elementId);
        if (leftModel != null)
            leftModel.removeElement(elementId);
        // The page's content view must implement IEditStickers or the cast fails.
        for (StickerView view : ((IEditStickers) editPodView.getCurFragment().getPageView().getContentView()).getStickerViews()) {
            if (view.getElementModel().getElementId() == elementId) {
                TFOBookElementModel elementModel = view.getFixedElementModel();
                // A sticker hidden with GONE is kept as an element but flagged deleted.
                elementModel.setElementDeleted(view.getVisibility() == View.GONE);
                tempSaveEditState(elementModel, leftModel, rightModel);
            }
        }
    }

    private void tempSaveEditState(TFOBookElementModel elementModel, TFOBookContentModel leftModel, TFOBookContentModel rightModel) {
        // In landscape the spread is treated as one surface twice the book width wide, and both
        // page models must be present.
        if (getCopyBookModel().isLandScape()) {
            if (elementModel.isRight()) {
                // A right-page element moves into spread coordinates; with width 500 and left
                // 120.3 it becomes ceil(620.3) = 621.
                elementModel.setElementLeft((float) Math.ceil(elementModel.getElementLeft() + getCopyBookModel().getBookWidth()));
            }
            // An element that crosses the middle gets a copy on the right page. With width 500,
            // left 450 and element width 100: 450 < 500 and 550 > 500, so the copy sits at left
            // -50 on the right page.
            if (elementModel.getElementLeft() < getCopyBookModel().getBookWidth()
                    && elementModel.getElementLeft() + elementModel.getElementWidth() > getCopyBookModel().getBookWidth()) {
                // 左压右
                TFOBookElementModel model = new TFOBookElementModel();
                model.setBookElementModel(elementModel);
                model.setElementLeft(model.getElementLeft() - getCopyBookModel().getBookWidth());
                // The copy is marked as an assist element; it and the original are both set to
                // full exceed alpha.
                model.setElementAssist(1);
                model.setElementExceedAlpha(1.0f);
                model.setRight(true);
                rightModel.getElementList().add(model);
                elementModel.setElementExceedAlpha(1.0f);
            } else if (!(elementModel.getElementLeft() + elementModel.getElementWidth() > getCopyBookModel().getBookWidth())
                    && elementModel.getElementLeft() > getCopyBookModel().getBookWidth()) {
            }
            // Elements whose left edge lies on the right half are moved back to page coordinates;
            // 621 becomes 121 on the right page, while 450 stays on the left page.
            if (elementModel.getElementLeft() >= getCopyBookModel().getBookWidth()) {
                elementModel.setElementLeft(elementModel.getElementLeft() - getCopyBookModel().getBookWidth());
                elementModel.setRight(true);
                rightModel.getElementList().add(elementModel);
            } else {
                elementModel.setRight(false);
                leftModel.getElementList().add(elementModel);
            }
        } else {
            // In portrait the right model is the only page, so the element goes there unchanged.
            rightModel.getElementList().add(elementModel);
        }
    }

    @Override
    public void updateImageCount(int count) {
        // Overwrites the running count; deletePage passes it the reduced value.
        curImageCount = count;
    }

    @Override
    public int getCurImageCount() {
        return curImageCount;
    }

    @Override
    public boolean isSave() {
        return save;
    }
}
