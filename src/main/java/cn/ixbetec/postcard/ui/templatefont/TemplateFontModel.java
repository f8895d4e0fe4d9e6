/*
 * Data layer behind TemplateFontPresenter's model interface: each method forwards its arguments to
 * the tfOpenDataProvider inherited from OpenSdkModel and returns the provider's Observable without
 * adding operators. Fetching and threading are left to that provider and to whoever subscribes.
 */
package cn.ixbetec.postcard.ui.templatefont;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;
import cn.ixbetec.postcard.ui.common.TypeConstant;

import java.util.List;

import rx.Observable;

public class TemplateFontModel extends OpenSdkModel implements TemplateFontPresenter.ITemplateFontModel {
    @Override
    public Observable<TFOBaseResponse<List<TFOFontObj>>> getFontList() {
        // The argument 13 is fixed for every call, so the font list request never varies.
        return tfOpenDataProvider.getFontList(13);
    }

    /**
     * The book type comes from TypeConstant.BOOK_TYPE and sits between bookId and contentIds in
     * the provider call.
     */
    @Override
    public Observable<TFOBaseResponse<List<SimplePageTemplate>>> getPageTemplate(String bookId, List<String> contentIds) {
        // 110L is fixed for every request. Only bookId and contentIds vary.
        return tfOpenDataProvider.pageTemplate(bookId, TypeConstant.BOOK_TYPE, contentIds);
    }

    /**
     * templateId and contentList pass through unchanged; the response carries the reformatted
     * result as ReFormat.
     */
    @Override
    public Observable<TFOBaseResponse<ReFormat>> reformat(String bookId, int templateId, List<TFOBookContentModel> contentList) {
        return tfOpenDataProvider.reformat(bookId, templateId, contentList);
    }

    /**
     * The element list is sent as given, and the text list returns wrapped in the base response.
     */
    @Override
    public Observable<TFOBaseResponse<EditTextList>> editTextList(List<TFOBookElementModel> elementList) {
        return tfOpenDataProvider.editTextList(elementList);
    }
}
