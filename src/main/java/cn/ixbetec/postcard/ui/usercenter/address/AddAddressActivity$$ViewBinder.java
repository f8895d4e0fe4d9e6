/*
 * Connects the views of the address-picking screen to the activity's fields and releases them
 * again. bind looks up each of five views by id in the given source and casts it to the field's
 * type. unbind sets the same five fields back to null.
 */
package cn.ixbetec.postcard.ui.usercenter.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source; the string names the
        // field in that error message.
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
        target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views, so any later use of
        // these fields sees null.
        target.ivComplete = null;
        target.tvHeaderTitle = null;
        target.ivBack = null;
        target.tvComplete = null;
        target.recyclerView = null;
    }
}
