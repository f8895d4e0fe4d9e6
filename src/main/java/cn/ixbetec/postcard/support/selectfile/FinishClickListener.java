/*
 * Click listener, built only through create, that passes each tap to the package-private
 * onBackClick of the given SelectPictureActivity, which closes that screen.
 */
package cn.ixbetec.postcard.support.selectfile;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final SelectPictureActivity activity;

    private FinishClickListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }

    public static View.OnClickListener create(SelectPictureActivity activity) {
        return new FinishClickListener(activity);
    }
}
