/*
 * Click listener that passes the two check boxes it was built with, plus the clicked view, to the
 * dialog's handlePayClick on each tap, so the dialog decides what the boxes show. The boxes are
 * fixed at creation.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;
import android.widget.CheckBox;

final class PayTypeClickListener implements View.OnClickListener{
    private final SelectPayTypeDialog dialog;
    private final CheckBox firstBox,secondBox;

    private PayTypeClickListener(SelectPayTypeDialog dialog,CheckBox firstBox,CheckBox secondBox){
        this.dialog = dialog;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
    }

    public static View.OnClickListener create(SelectPayTypeDialog dialog,CheckBox firstBox,CheckBox secondBox){
        return new PayTypeClickListener(dialog, firstBox, secondBox);
    }

    @Override
    public void onClick(View v) {
        dialog.handlePayClick(firstBox, secondBox, v);
    }
}
