/*
 * Click listener, built only through create, that passes each tap to the package-private
 * onCompleteClick of the given SelectPictureActivity, which ends the selection.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.view.View;

final class CompleteClickListener implements View.OnClickListener {
    private final SelectPictureActivity activity;

    private CompleteClickListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCompleteClick(view);
    }

    public static View.OnClickListener create(SelectPictureActivity activity) {
        return new CompleteClickListener(activity);
    }
}
