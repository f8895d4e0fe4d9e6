/*
 * Links the edit screen to EditTextModel. The constructor wraps the element in a model and copies
 * its current content, character limit and flag, and getTextMaxCount and getTextElementFlag return
 * those first values. saveEditTextInfo subscribes to the model's request and reports back to the
 * view. Each subscription is kept in a CompositeSubscription created on first use, which
 * detachView cancels so that no callback reaches a closed screen.
 */
package cn.ixbetec.open.ui.edittext;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EditTextPresenter implements EditTextContract.IEditTextPresenter {
    private EditTextContract.IEditTextModel editTextModel;
    private EditTextContract.IEditTextView editTextView;
    private CompositeSubscription compositeSubscription;
    /**
     * Holds the content as it was when the screen opened; saveEditStateSuccess receives this, not
     * the edited text.
     */
    private String orgContent;
    private int maxTextCount = 0;
    private final int elementFlag;

    public EditTextPresenter(EditTextContract.IEditTextView editTextView, TFOBookElementModel elementModel) {
        this.editTextView = editTextView;
        this.editTextModel = new EditTextModel(elementModel);
        this.orgContent = elementModel.getElementContent();

        maxTextCount = elementModel.getTextContentExpand().getMaxTextCount();

        elementFlag = elementModel.getElementFlag();
    }

    /**
     * Created on first use, so if nothing was ever saved detachView finds null and skips the
     * cleanup.
     */
    public CompositeSubscription getCompositeSubscription() {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    public void addSubscription(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void attachView() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void detachView() {
        // In RxJava 1 a composite stays unsubscribed once unsubscribe runs, so a save started
        // after detachView is cancelled as soon as it is added.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            if (!compositeSubscription.isUnsubscribed()) {
                compositeSubscription.unsubscribe();
                compositeSubscription.clear();
            }
        }
    }

    @Override
    public boolean isVerticalPage() {
        return editTextModel.isVerticalPage();
    }

    @Override
    public void saveEditTextInfo(String bookId, final String contentId, String text, int gravity) {
        // The view finishes with a result only when the response reports success; otherwise the
        // server's info text is shown as a toast, and a failed request says so.
        Subscription subscription = editTextModel.saveEditInfo(bookId, text, gravity)
                .subscribe(editTextTFOBaseResponse -> {
                    if (editTextTFOBaseResponse.success()) {
                        TFOBookElementModel elementModel = editTextTFOBaseResponse.getData().getElementModel();
                        editTextView.saveEditStateSuccess(contentId, orgContent, elementModel);
                    } else {
                        editTextView.showTipMsg(editTextTFOBaseResponse.getInfo());
                    }

                }, throwable -> {
                    editTextView.showTipMsg("保存失败");
                });

        // Kept so that detachView can cancel a save still in flight.
        addSubscription(subscription);
    }

    @Override
    public int getTextGravity() {
        return editTextModel.getTextGravity();
    }

    @Override
    public String getTextContent() {
        return editTextModel.getTextContent();
    }

    @Override
    public int getTextMaxCount() {
        return maxTextCount;
    }

    @Override
    public int getTextElementFlag() {
        return elementFlag;
    }


}
