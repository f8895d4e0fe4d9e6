/*
 * Contract between edit controls and the host that owns the book. Each clickEdit method receives
 * the clicked View along with the chosen value: a color, background, layout, pendant image,
 * template, or content ids and models. The getters expose the book, the focused content model and
 * the page's content models, and two methods show and dismiss a progress dialog with a message.
 */
package cn.ixbetec.open.managers.interfaces;

import android.view.View;

import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;

import java.util.List;

public interface IEditController {
    /**
     * Unlike clickEditRemove, which takes only ids, this passes one content id together with full
     * content models.
     */
    void clickEditAdd(View view, String contentId, List<TFOBookContentModel> contentModels);

    void clickEditBgColor(View view, CoverColor coverColor);

    void clickEditBgImage(View view, TFBookBackgroundModel backgroundModel);

    void clickEditLayout(View view, SimplePageTemplate pageTemplate);

    void clickEditPendant(View view, TFOBookImageModel imageModel);

    void clickEditRemove(View view, List<String> contentIds);

    void clickEditTemplate(View view, CoverTemplateInfo templateInfo);

    void dismissProgressDialog();

    TFOBookModel getBookModel();

    TFOBookContentModel getFocusContentModel();

    List<TFOBookContentModel> getPageContentModel();

    void preClickEdit(View view);

    void showProgressDialog(String message);
}
