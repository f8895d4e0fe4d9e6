/*
 * Binds the nickname edit field, the confirm text view and the root layout of a
 * FirstRunSetNickNameDialog. It routes taps on the confirm view through a debouncing listener to
 * clickConfirm, passing the tapped view. unbind nulls all three fields so the fragment drops its
 * view references after its view is destroyed.
 */
package cn.ixbetec.postcard.support.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class FirstRunSetNickNameDialog$$ViewBinder<T extends FirstRunSetNickNameDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_user_name, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    // DebouncingOnClickListener ignores further taps that arrive until the current one has been
    // handled, which limits repeated nickname requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm(p0);
      }
    });
    // castView converts the found view to the field's declared LinearLayout type and fails if the
    // layout holds a different view type.
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
  }

  @Override
  public void unbind(T target) {
    target.etUserName = null;
    target.tvConfirm = null;
    target.rlMain = null;
  }
}
