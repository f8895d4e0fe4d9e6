/*
 * Links the six text views of a contact row holder to their ids in the row layout: name, phone,
 * default marker, address, delete and edit. bind finds each view in source and fails with the
 * field named if one is missing. unbind nulls all six so the holder drops its views.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class MyContactAdapter$ContactListViewHolder$$ViewBinder<T extends MyContactAdapter.ContactListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder's constructor adds click listeners to tvDelete and tvEdit, so both must be set
   * before it returns.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvUserName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_userName, "field 'tvUserName'"), R.id.tv_userName, "field 'tvUserName'");
    target.tvPhoneNumber = finder.castView(finder.<View>findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'"), R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvIsDefault = finder.castView(finder.<View>findRequiredView(source, R.id.tv_is_default, "field 'tvIsDefault'"), R.id.tv_is_default, "field 'tvIsDefault'");
    target.tvDetailAddress = finder.castView(finder.<View>findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress'"), R.id.tv_detail_address, "field 'tvDetailAddress'");
    target.tvDelete = finder.castView(finder.<View>findRequiredView(source, R.id.tv_delete, "field 'tvDelete'"), R.id.tv_delete, "field 'tvDelete'");
    target.tvEdit = finder.castView(finder.<View>findRequiredView(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'");
  }

  /**
   * Every field set in bind must be cleared here, or the holder keeps that view after unbind.
   */
  @Override
  public void unbind(T target) {
    target.tvUserName = null;
    target.tvPhoneNumber = null;
    target.tvIsDefault = null;
    target.tvDetailAddress = null;
    target.tvDelete = null;
    target.tvEdit = null;
  }
}
