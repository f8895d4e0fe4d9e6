/*
 * Binds the delete and cancel text views of a DeleteCardDialog from an inflated view tree, wires
 * the cancel view to clickCancel through a debouncing click listener, and clears both fields again
 * on unbind.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class DeleteCardDialog$$ViewBinder<T extends DeleteCardDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    // The description names both the field and the click method, so a missing view reports both in
    // its error message.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvDelete = null;
    target.tvCancel = null;
  }
}
