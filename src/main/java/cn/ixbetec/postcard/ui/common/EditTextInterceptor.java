/*
 * Hooks the book editor's text editing to EditTemplateTextActivity. open4result launches that
 * activity for a result, and getResultIntent packs the edited content into an Intent under three
 * fixed extra keys.
 */
package cn.ixbetec.postcard.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.managers.interfaces.IEditTextInterceptor;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateTextActivity;

import java.util.ArrayList;
import java.util.List;

public class EditTextInterceptor implements IEditTextInterceptor{
    @Override
    public void open4result(Activity activity,int requestCode, String bookId, String contentId,
                TFOBookElementModel element, boolean isVerticalPage) {
        // isVerticalPage is not passed on; the activity opens the same way either way.
        EditTemplateTextActivity.open4result(activity, requestCode, bookId, contentId, element);
    }

    @Override
    public Intent getResultIntent(String contentId, List<String> contentList,
                List<TFOBookElementModel> elementModels) {
        Intent intent = new Intent();
        // The cast requires elementModels to actually be an ArrayList. Any other List
        // implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("element_model_list", (ArrayList<? extends Parcelable>) elementModels);
        // The three key strings form the contract with whatever reads this result Intent, so
        // renaming one breaks that reader.
        intent.putExtra("content_id", contentId);
        // contentList must likewise be an ArrayList, or the cast fails.
        intent.putStringArrayListExtra("from_element_content", (ArrayList<String>) contentList);
        return intent;
    }
}
