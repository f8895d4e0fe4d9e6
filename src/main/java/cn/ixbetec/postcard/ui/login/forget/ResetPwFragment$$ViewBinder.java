/*
 * Connects ResetPwFragment's fields to views in its layout. bind looks up each id, casts the view
 * to the field's type, assigns it, and wires the login button to clickBtnLogin; unbind clears the
 * same four fields.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class ResetPwFragment$$ViewBinder<T extends ResetPwFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etPw1 = finder.castView(finder.findRequiredView(source, R.id.et_pw1, "field 'etPw1'"), R.id.et_pw1, "field 'etPw1'");
    target.etPw2 = finder.castView(finder.findRequiredView(source, R.id.et_pw2, "field 'etPw2'"), R.id.et_pw2, "field 'etPw2'");
    target.llTabPassword = finder.castView(finder.findRequiredView(source, R.id.ll_tab_password, "field 'llTabPassword'"), R.id.ll_tab_password, "field 'llTabPassword'");
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickBtnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not trigger
    // clickBtnLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etPw1 = null;
    target.etPw2 = null;
    target.llTabPassword = null;
    target.btnLogin = null;
  }
}
