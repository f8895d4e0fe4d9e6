/*
 * Wires FeedBackActivity's view fields to its layout through ButterKnife. bind looks up each of
 * ten ids with findRequiredView, casts the result with castView and stores it in the matching
 * field, and unbind sets those same fields back to null. The field names and types here must stay
 * in step with the @Bind fields in FeedBackActivity, because these lines write the fields
 * directly, which is why they are package-visible there.
 */
package cn.ixbetec.postcard.ui.usercenter.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // source, so every listed id must exist in the layout; castView converts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
        target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.etFeedback, "field 'etFeedback'");
        target.etFeedback = finder.castView(view, R.id.etFeedback, "field 'etFeedback'");
        view = finder.findRequiredView(source, R.id.btnAccept, "field 'btnAccept'");
        target.btnAccept = finder.castView(view, R.id.btnAccept, "field 'btnAccept'");
        view = finder.findRequiredView(source, R.id.ll_report, "field 'llReport'");
        target.llReport = finder.castView(view, R.id.ll_report, "field 'llReport'");
        view = finder.findRequiredView(source, R.id.sv_reort, "field 'svReort'");
        target.svReort = finder.castView(view, R.id.sv_reort, "field 'svReort'");
        view = finder.findRequiredView(source, R.id.ll_confirm, "field 'llConfirm'");
        target.llConfirm = finder.castView(view, R.id.ll_confirm, "field 'llConfirm'");
        view = finder.findRequiredView(source, R.id.et_contact_style, "field 'etContactStyle'");
        target.etContactStyle = finder.castView(view, R.id.et_contact_style, "field 'etContactStyle'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference lets the views be released once the activity is done with them;
        // this list must match the fields assigned in bind.
        target.ivComplete = null;
        target.tvHeaderTitle = null;
        target.ivBack = null;
        target.tvComplete = null;
        target.etFeedback = null;
        target.btnAccept = null;
        target.llReport = null;
        target.svReort = null;
        target.llConfirm = null;
        target.etContactStyle = null;
    }
}
