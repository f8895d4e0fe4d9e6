/*
 * Reads display settings and text from one book element and sends edited text to the server
 * through TFOpenDataProvider. The element is held and changed in place, since saveEditInfo writes
 * the new gravity into it before the request.
 */
package cn.ixbetec.open.ui.edittext;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.response.EditText;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.model.TFOpenDataProvider;

import rx.Observable;

public class EditTextModel implements EditTextContract.IEditTextModel {
    private final TFOpenDataProvider openDataProvider;

    private TFOBookElementModel elementModel;

    public EditTextModel(TFOBookElementModel elementModel) {
        this.elementModel = elementModel;
        openDataProvider = TFOpenDataProvider.get();
    }

    @Override
    public boolean isVerticalPage() {
        return elementModel.getTextContentExpand().isVertical();
    }

    @Override
    public int getTextGravity() {
        return elementModel.getTextContentExpand().getGravity();
    }

    @Override
    public String getTextContent() {
        // The content is trimmed, so the activity's placeholder check compares the trimmed text.
        return elementModel.getElementContent().trim();
    }

    @Override
    public Observable<TFOBaseResponse<EditText>> saveEditInfo(String bookId, String content, int gravity) {
        // The gravity stays set on the held element even if the request later fails.
        elementModel.getTextContentExpand().setGravity(gravity);
        String htmlContent = ImageUtils.toHtmlBreaks(content);
        // The request carries the whole element plus the content as converted by
        // ImageUtils.toHtmlBreaks.
        return openDataProvider.editText(bookId, elementModel, htmlContent).compose(SchedulerTransformers.getIoTransformer());
    }
}
