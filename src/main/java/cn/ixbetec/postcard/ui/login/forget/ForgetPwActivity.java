/*
 * Runs two-step password recovery. A first fragment collects the phone number and code and calls
 * up into this activity, which forwards them to the presenter. Results come back through the
 * ForgetPwView callbacks, which then start the countdown, push the reset fragment or finish the
 * activity. The header title is switched to match whichever fragment is showing.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;

public class ForgetPwActivity extends MVPBaseActivity<ForgetPwPresenter> implements ForgetPwPresenter.ForgetPwView {

    public static void start(Context context) {
        Intent starter = new Intent(context, ForgetPwActivity.class);
        context.startActivity(starter);
    }

    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Stored by getVerifyCode and run on the next getVerifySuccess. Each new request replaces it,
     * so only the latest caller is notified.
     */
    private ForgetPwFragment.GetVerifyCodeCallBack getVerifyCodeCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(v -> onBackPressed());

        tvHeaderTitle.setText("忘记密码");

        // The first screen is not put on the back stack, so pressing back on it closes the
        // activity.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, ForgetPwFragment.newInstance())
                .commit();
    }

    @Override
    protected ForgetPwPresenter createPresenter() {
        return new ForgetPwPresenter(this);
    }

    public void nextStepResetPw(String account, String code) {
        //验证账号
        presenter.forgetPw(account, code);

    }

    public void getVerifyCode(String account, ForgetPwFragment.GetVerifyCodeCallBack getVerifyCodeCallBack) {

        this.getVerifyCodeCallBack = getVerifyCodeCallBack;
        presenter.getVerifyCode(account);

    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void getVerifySuccess(String phone) {
        if (getVerifyCodeCallBack != null) {
            getVerifyCodeCallBack.success();
        }
    }

    @Override
    public void verifyAccountSuccess(String account) {
        tvHeaderTitle.setText("重置密码");
        // Added over the phone screen with addToBackStack, so back pops to the first step. The
        // "reset" tag is what onBackPressed looks up to decide the title.
        getFragmentManager().beginTransaction()
                .add(R.id.fl_container, ResetPwFragment.newInstance(account), "reset")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setPwSuccess(String phone) {
        showToast("密码重置成功");
        finish();

    }

    public void setPw(String account, String pw) {
        presenter.setPw(account, pw);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super pops the back stack, a missing "reset" fragment means the phone step is
        // showing again, so its title is restored.
        if (getFragmentManager().findFragmentByTag("reset") == null) {
            tvHeaderTitle.setText("忘记密码");
        }
    }
}
