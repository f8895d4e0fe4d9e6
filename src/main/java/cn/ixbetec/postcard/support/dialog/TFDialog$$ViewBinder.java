/*
 * ButterKnife view binder for TFDialog that looks up six views in the inflated layout and stores
 * them in the dialog's package-private fields. bind fills the fields, and unbind clears them
 * again.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class TFDialog$$ViewBinder<T extends cn.ixbetec.postcard.support.dialog.TFDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing from the layout,
        // so every one of these six ids must exist.
        view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
        target.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
        view = finder.findRequiredView(source, R.id.dialog_title_line, "field 'dialogTitleLine'");
        // The title divider is stored as a plain View, so no cast is needed.
        target.dialogTitleLine = view;
        view = finder.findRequiredView(source, R.id.dialog_message, "field 'dialogMessage'");
        target.dialogMessage = finder.castView(view, R.id.dialog_message, "field 'dialogMessage'");
        view = finder.findRequiredView(source, R.id.dialog_negative_button, "field 'dialogNegativeButton'");
        target.dialogNegativeButton = finder.castView(view, R.id.dialog_negative_button, "field 'dialogNegativeButton'");
        view = finder.findRequiredView(source, R.id.dialog_positive_button, "field 'dialogPositiveButton'");
        target.dialogPositiveButton = finder.castView(view, R.id.dialog_positive_button, "field 'dialogPositiveButton'");
        view = finder.findRequiredView(source, R.id.dialog_main, "field 'dialogMain'");
        target.dialogMain = finder.castView(view, R.id.dialog_main, "field 'dialogMain'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the fragment from holding views after its view hierarchy is
        // destroyed.
        target.dialogTitle = null;
        target.dialogTitleLine = null;
        target.dialogMessage = null;
        target.dialogNegativeButton = null;
        target.dialogPositiveButton = null;
        target.dialogMain = null;
    }
}
