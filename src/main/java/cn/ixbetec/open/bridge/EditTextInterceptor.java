/*
 * Links the IEditTextInterceptor contract to the SDK's own text editor. open4result passes
 * straight through to EditTextActivity.open4result, and getResultIntent packs the edited elements,
 * the content id and the texts into an Intent under fixed extra keys.
 */
package cn.ixbetec.open.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.managers.interfaces.IEditTextInterceptor;
import cn.ixbetec.open.ui.edittext.EditTextActivity;

import java.util.ArrayList;
import java.util.List;

public class EditTextInterceptor implements IEditTextInterceptor {
    public EditTextInterceptor() {
    }

    @Override
    public void open4result(Activity activity, int requestCode, String bookId, String contentId, TFOBookElementModel elementModel, boolean isVerticalPage) {
        EditTextActivity.open4result(activity, requestCode, bookId, contentId, elementModel, isVerticalPage);
    }

    @Override
    public Intent getResultIntent(String contentId, List<String> contents, List<TFOBookElementModel> editTextElementModelList) {
        Intent intent = new Intent();
        // Both casts expect the caller to pass ArrayList instances, with Parcelable elements for
        // the first; any other List type throws ClassCastException here.
        intent.putParcelableArrayListExtra("element_model_list", (ArrayList<? extends Parcelable>) editTextElementModelList);
        intent.putExtra("content_id", contentId);
        intent.putStringArrayListExtra("from_element_content", (ArrayList<String>) contents);
        return intent;
    }
}
