/*
 * Looks up seven views of a UserInfoActivity by id and stores each in the matching field, then
 * sets those fields back to null on unbind. Bind must run, through ButterKnife.bind, before the
 * activity touches any of these fields.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout, and castView casts to the field's declared type, so a wrong or missing
        // view fails here rather than at first use.
        target.ivComplete = finder.castView(finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'"), R.id.iv_complete, "field 'ivComplete'");
        target.tvHeaderTitle = finder.castView(finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
        target.tvComplete = finder.castView(finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'"), R.id.tv_complete, "field 'tvComplete'");
        target.ivAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
        target.tvTipChange = finder.castView(finder.findRequiredView(source, R.id.tv_tip_change, "field 'tvTipChange'"), R.id.tv_tip_change, "field 'tvTipChange'");
        target.etUserNick = finder.castView(finder.findRequiredView(source, R.id.et_user_nick, "field 'etUserNick'"), R.id.et_user_nick, "field 'etUserNick'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the view tree after unbind.
        target.ivComplete = null;
        target.tvHeaderTitle = null;
        target.ivBack = null;
        target.tvComplete = null;
        target.ivAvatar = null;
        target.tvTipChange = null;
        target.etUserNick = null;
    }
}
