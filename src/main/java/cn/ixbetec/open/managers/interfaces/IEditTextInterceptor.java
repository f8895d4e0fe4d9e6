/*
 * Hooks for text editing. open4result takes an Activity, a request code and the book, content and
 * element to edit, following Android's start-for-result pattern. getResultIntent builds the Intent
 * carrying the edited content id, texts and element models.
 */
package cn.ixbetec.open.managers.interfaces;

import android.app.Activity;
import android.content.Intent;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import java.util.List;

public interface IEditTextInterceptor {
    Intent getResultIntent(String contentId, List<String> contents, List<TFOBookElementModel> elementModels);

    void open4result(Activity activity, int requestCode, String bookId, String contentId,
            TFOBookElementModel elementModel, boolean isVerticalPage);
}
