/*
 * Connects the view fields of ContactListActivity to the views of its layout and routes clicks on
 * the add-contact text to addContact. bind finds each id in source with findRequiredView, which
 * fails with the quoted description if the view is absent. It then casts the view to the field's
 * type. unbind sets the same eight fields back to null. bind has to run after the layout is set.
 */
package cn.ixbetec.postcard.ui.usercenter.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

public class ContactListActivity$$ViewBinder<T extends ContactListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.iv_title_view, "field 'ivTitleView'");
    target.ivTitleView = finder.castView(view, R.id.iv_title_view, "field 'ivTitleView'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.swLayout, "field 'swLayout'");
    target.swLayout = finder.castView(view, R.id.swLayout, "field 'swLayout'");
    // One view serves both as the tvAddContact field and as the target of the addContact click
    // handler.
    view = finder.findRequiredView(source, R.id.tv_addContact, "field 'tvAddContact' and method 'addContact'");
    target.tvAddContact = finder.castView(view, R.id.tv_addContact, "field 'tvAddContact'");
    // The debouncing listener ignores repeat clicks until the next main-thread pass, so a double
    // tap opens AddContactActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addContact(view);
      }
    });
  }

  /**
   * Only the fields are cleared, and the listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.ivComplete = null;
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.tvComplete = null;
    target.ivTitleView = null;
    target.recycler = null;
    target.swLayout = null;
    target.tvAddContact = null;
  }
}
