/*
 * Copies the back icon, header title and list views from the layout into a ClickWishActivity's
 * fields, and clears them again on teardown. bind must run before those fields are read, and
 * unbind sets each one back to null.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class ClickWishActivity$$ViewBinder<T extends ClickWishActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object obj)
    {
        // findRequiredView fails with the quoted field name if the id is absent from the layout,
        // rather than leaving the field null.
        target.ivBack = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
        target.tvHeaderTitle = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.rcLocation = (RecyclerView)finder.castView((View)finder.findRequiredView(obj, R.id.rc_location, "field 'rcLocation'"), R.id.rc_location, "field 'rcLocation'");
    }

    @Override
    public void unbind(T clickwishactivity)
    {
        clickwishactivity.ivBack = null;
        clickwishactivity.tvHeaderTitle = null;
        clickwishactivity.rcLocation = null;
    }
}
