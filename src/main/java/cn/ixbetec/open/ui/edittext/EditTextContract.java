/*
 * Declares the model, presenter and view roles of the text editing screen: the model reads the
 * element and sends the save, the presenter relays between the model and the activity, and the
 * view receives the saved result.
 */
package cn.ixbetec.open.ui.edittext;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.response.EditText;
import cn.ixbetec.open.ui.base.BasePresenter;
import cn.ixbetec.open.ui.base.BaseView;

import rx.Observable;

public interface EditTextContract {

    interface IEditTextModel {
        boolean isVerticalPage();

        int getTextGravity();

        String getTextContent();

        Observable<TFOBaseResponse<EditText>> saveEditInfo(String bookId, String content, int gravity);
    }

    interface IEditTextPresenter extends BasePresenter{
        boolean isVerticalPage();

        /**
         * gravity is an android.view.Gravity bit set. contentId comes back unchanged in the
         * result.
         */
        void saveEditTextInfo(String bookId, String contentId, String text, int gravity);

        int getTextGravity();

        String getTextContent();

        /**
         * The activity treats zero or less as no limit.
         */
        int getTextMaxCount();

        /**
         * With flag 1 or 2 the activity rejects blank text.
         */
        int getTextElementFlag();

    }

    interface IEditTextView extends BaseView{
        void saveEditStateSuccess(String contentId, String text, TFOBookElementModel bookElementModel);
    }
}
