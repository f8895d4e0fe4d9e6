/*
 * Connects the view fields of PreviewCardActivity to the views in its layout, and clears them
 * again, for ButterKnife. bind looks up each id in source through the Finder. Every lookup uses
 * findRequiredView, so a missing view raises an error naming the field. castView then converts the
 * view to the field's declared type, and the result is assigned to the target. The last view also
 * gets a click listener that forwards to clickAgainUpload. unbind nulls the same nineteen fields.
 * bind must run before any of these fields is read, so PreviewCardActivity.onCreate calls
 * ButterKnife.bind right after setContentView.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ixbetec.postcard.R;

/**
 * The type bound lets one binder serve PreviewCardActivity and any subclass, because every field
 * it writes is declared there.
 */
public class PreviewCardActivity$$ViewBinder<T extends PreviewCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so it holds the view from the most recent
        // findRequiredView call.
        View view;
        // The quoted description is used only in error messages when the id is missing or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
        target.ivComplete = finder.castView(view, R.id.iv_complete, "field 'ivComplete'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.book_pod_view, "field 'bookPodView'");
        target.bookPodView = finder.castView(view, R.id.book_pod_view, "field 'bookPodView'");
        view = finder.findRequiredView(source, R.id.tv_side, "field 'tvSide'");
        target.tvSide = finder.castView(view, R.id.tv_side, "field 'tvSide'");
        view = finder.findRequiredView(source, R.id.tv_unSide, "field 'tvUnSide'");
        target.tvUnSide = finder.castView(view, R.id.tv_unSide, "field 'tvUnSide'");
        view = finder.findRequiredView(source, R.id.rl_book_pod, "field 'rlBookPod'");
        target.rlBookPod = finder.castView(view, R.id.rl_book_pod, "field 'rlBookPod'");
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
        target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
        view = finder.findRequiredView(source, R.id.tv_reMake, "field 'tvReMake'");
        target.tvReMake = finder.castView(view, R.id.tv_reMake, "field 'tvReMake'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = finder.findRequiredView(source, R.id.ll_tabs, "field 'llTabs'");
        target.llTabs = finder.castView(view, R.id.ll_tabs, "field 'llTabs'");
        view = finder.findRequiredView(source, R.id.activity_card_detail, "field 'activityCardDetail'");
        target.activityCardDetail = finder.castView(view, R.id.activity_card_detail, "field 'activityCardDetail'");
        view = finder.findRequiredView(source, R.id.rl_uploadFailure, "field 'rlUploadFailure'");
        target.rlUploadFailure = finder.castView(view, R.id.rl_uploadFailure, "field 'rlUploadFailure'");
        view = finder.findRequiredView(source, R.id.iv_upload_failure, "field 'ivUploadFailure'");
        target.ivUploadFailure = finder.castView(view, R.id.iv_upload_failure, "field 'ivUploadFailure'");
        view = finder.findRequiredView(source, R.id.tv_upload_failure, "field 'tvUploadFailure'");
        target.tvUploadFailure = finder.castView(view, R.id.tv_upload_failure, "field 'tvUploadFailure'");
        // This description names both the field and the method because this view also receives a
        // listener below.
        view = finder.findRequiredView(source, R.id.tv_upload_again, "field 'tvUploadAgain' and method 'clickAgainUpload'");
        target.tvUploadAgain = finder.castView(view, R.id.tv_upload_again, "field 'tvUploadAgain'");
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a
        // double tap does not call clickAgainUpload twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                // target is final so that the anonymous listener can capture it. The call passes
                // along the clicked view unchanged.
                target.clickAgainUpload(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The listener set on tv_upload_again in bind stays
        // attached to the view.
        target.ivComplete = null;
        target.tvHeaderTitle = null;
        target.ivBack = null;
        target.tvComplete = null;
        target.bookPodView = null;
        target.tvSide = null;
        target.tvUnSide = null;
        target.rlBookPod = null;
        target.tvSend = null;
        target.tvReMake = null;
        target.tvEdit = null;
        target.tvShare = null;
        target.tvDelete = null;
        target.llTabs = null;
        target.activityCardDetail = null;
        target.rlUploadFailure = null;
        target.ivUploadFailure = null;
        target.tvUploadFailure = null;
        target.tvUploadAgain = null;
    }
}
