/*
 * Declares the editor's three roles as nested interfaces that hold no state of their own: one for
 * the screen, one for the presenter and one for the model. The model's reformatLayout, editPod and
 * editBookText return rx Observables, so their results arrive through a subscription. Its
 * getCopyBookModel and getChangeLayoutContentModels return their values directly.
 */
package cn.ixbetec.open.ui.editbook;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.event.ChangeThisModelEvent;
import cn.ixbetec.open.ui.base.BasePresenter;
import cn.ixbetec.open.ui.base.BaseView;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.open.view.EditBookPodView;

import java.util.List;

import rx.Observable;

/**
 * Whole-book editing: the screen its caller writes, the presenter and the model.
 */
public interface EditBookContract {

    /**
     * Screen side. getBookViewScale is the only method here that returns a value; every other
     * method takes data, dialog, focus or close requests to show.
     */
    interface IEditBookView extends BaseView {
        float getBookViewScale();

        void setupViews(String bookId, long bookType, float bookWidth, float bookHeight, int orientation, boolean isCover);

        void showBook(TFOBookModel bookModel);

        void setupControllerViewData(boolean isCover, String leftId, String rightId);

        void showControllerViewCurrentItem(TFOBookContentModel contentModel);

        void updateBookData(int index, TFOBookModel bookModel);

        void showProgressDialog(String msg);

        void dismissDialog();

        void onChangeFocusPage(int pageSide);

        void onChangeBgImage(TFBookBackgroundModel backgroundModel);

        void closePage();
    }

    /**
     * Presenter side. As a BasePresenter it also receives attachView, onResume, onPause and
     * detachView, which TFOBaseMvpActivity calls in step with the activity's lifecycle.
     */
    interface IEditPresenter extends BasePresenter {
        TFOBookModel getCopyBookModel();

        boolean screenOrientation();

        float getOrgScale();

        List<String> getAllContentIds();

        void calcImageCount(int position);

        void notifyBookDataChange();

        void notifyControllerViewChange(BookPodView podView);

        void notifyTemplateChange(CoverTemplateInfo coverTemplateInfo);

        void notifyBgColorChange(BookPodView podView, CoverColor coverColor);

        void notifyLayoutChange(EditBookPodView editPodView, SimplePageTemplate pageTemplate);

        void notifyBgImageChange(EditBookPodView editPodView, TFBookBackgroundModel backgroundModel);

        void notifyPendant(EditBookPodView editPodView, TFOBookImageModel imageModel, boolean rightSide);

        /**
         * Two overloads: one checks with no argument, and the other checks against a count the
         * caller passes in.
         */
        boolean checkMaxImageCount();

        boolean checkMaxImageCount(int count);

        /**
         * addPage takes one content id together with the pages to add, while deletePage takes
         * several ids at once.
         */
        void addPage(String contentId, List<TFOBookContentModel> contentModels);

        void deletePage(List<String> contentIds);

        /**
         * hasSavedStep and getSavedStep report the saved steps as TFOChangeElementInfoObj records.
         */
        void saveEditState(boolean isBack);

        boolean hasSavedStep();

        List<TFOChangeElementInfoObj> getSavedStep();

        boolean hasAnyChange();

        void editBookText(String text, List<TFOBookElementModel> models, String contentId, List<String> extra);

        void notifyElementChange(ChangeThisModelEvent event, List<TFOBookElementModel> models);

        String changeElementModel(TFOBookElementModel model);

        TFOBookContentModel getFocusContentModel(EditBookPodView editPodView);

        void changeContentModels(List<TFOBookContentModel> contentModels);

        void changeContentModel(TFOBookContentModel contentModel);

        TFOBookContentModel getLeftModel(BookPodView podView);

        TFOBookContentModel getRightModel(BookPodView podView);

        void notifyChangeModel(EditBookPodView editPodView, ChangeThisModelEvent event);

        void updateImageCount(int count);

        int getCurImageCount();

        boolean isSave();
    }

    /**
     * Model side. getChangeLayoutContentModels takes reformatLayout's layout arguments without
     * bookId and isReFormat, and returns the page list directly rather than as a
     * TFOBaseResponse<ReFormat> stream.
     */
    interface IEditBookModel {
        TFOBookModel getCopyBookModel();

        Observable<TFOBaseResponse<ReFormat>> reformatLayout(String bookId, TFOBookContentModel oldObj, TFOBookContentModel tempObj, int changeMode, SimplePageTemplate pageTemplate, boolean isReFormat);

        List<TFOBookContentModel> getChangeLayoutContentModels(TFOBookContentModel oldObj, TFOBookContentModel tempObj, int changeMode, SimplePageTemplate pageTemplate);

        /**
         * The page ids arrive as four lists, named for added, deleted, changed and original ids,
         * and the reply is a single TFOBaseResponse<EditPod>.
         */
        Observable<TFOBaseResponse<EditPod>> editPod(List<String> addList, List<String> deleteList, List<String> changeList, List<String> originalList);

        /**
         * Answers only with a Boolean stream, unlike the presenter's editBookText, which also
         * takes a content id and an extra list and returns nothing.
         */
        Observable<Boolean> editBookText(String text, List<TFOBookElementModel> models);
    }
}
