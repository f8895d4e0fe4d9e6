/*
 * Click listener that forwards every tap on its view to the wrapped dialog's dismissDialog,
 * passing the clicked view along.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;

final class DeleteCardClickListener implements View.OnClickListener{
    private final DeleteCardDialog dialog;

    private  DeleteCardClickListener(DeleteCardDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(DeleteCardDialog dialog){
        return new DeleteCardClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog(v);
    }
}
