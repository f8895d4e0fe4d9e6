/*
 * Collects feedback text and a contact detail, checks both locally and hands them to
 * FeedBackPresenter, then swaps the report form for a confirmation panel once the presenter
 * reports success. Views are bound by ButterKnife in onCreate, and the presenter is supplied by
 * createPresenter and used through the inherited presenter field.
 */
package cn.ixbetec.postcard.ui.usercenter.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.common.utils.KeyboardUtils;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;

public class FeedBackActivity extends MVPBaseActivity<FeedBackPresenter> implements FeedBackPresenter.FeedBackView
{

    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.etFeedback)
    EditText etFeedback;
    @Bind(R.id.btnAccept)
    TextView btnAccept;
    @Bind(R.id.ll_report)
    LinearLayout llReport;
    @Bind(R.id.sv_reort)
    FrameLayout svReort;
    @Bind(R.id.ll_confirm)
    LinearLayout llConfirm;
    @Bind(R.id.et_contact_style)
    EditText etContactStyle;

    /**
     * Launches the screen with no extras; nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ActivityUtils.setTranslucentStatus(activity);
        // Must follow setContentView, since binding looks the ids up in the inflated layout, and
        // must come before the header and back-button setup that use the bound fields.
        ButterKnife.bind(this);
        tvHeaderTitle.setText("反馈");
        ivBack.setOnClickListener(v -> finish());
    }

    @Override protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter(this);
    }

    public void clickSubmit(View view) {
        KeyboardUtils.hideSoftInput(this);
        String content = etFeedback.getText().toString();
        String contactStyle = etContactStyle.getText().toString();
        // Content is checked before the contact field, so when both are empty only the content
        // toast shows; nothing is sent unless both are non-empty.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(FeedBackActivity.this,getString(R.string.feed_back_not_empty),Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(contactStyle)) {
            Toast.makeText(FeedBackActivity.this,getString(R.string.feed_back_contact_not_empty),Toast.LENGTH_SHORT).show();
        }else {
            presenter.feedBackContent(contactStyle,content);
        }
    }

    public void clickConfirm(View view) {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Showing llConfirm, hiding llReport and disabling btnAccept means the form cannot be
     * submitted again from this screen.
     */
    @Override
    public void FeedBackSuccess() {
        llConfirm.setVisibility(View.VISIBLE);
        llReport.setVisibility(View.GONE);
         btnAccept.setEnabled(false);
    }
}
