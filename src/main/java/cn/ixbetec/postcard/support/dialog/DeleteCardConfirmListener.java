/*
 * Click listener that hands each tap to the wrapped dialog's dispatchDeleteClick with the clicked
 * view; the static factory is the only way to build one.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;

final class DeleteCardConfirmListener implements View.OnClickListener{
    private final DeleteCardDialog dialog;

    private DeleteCardConfirmListener(DeleteCardDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(DeleteCardDialog dialog){
        return new DeleteCardConfirmListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dispatchDeleteClick(v);
    }
}
