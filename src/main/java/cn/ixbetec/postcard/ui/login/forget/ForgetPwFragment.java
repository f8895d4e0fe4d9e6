/*
 * First step of password recovery: checks the phone number, asks the host activity to request a
 * code, and runs a 60-second countdown on the get-code label once that request succeeds. The
 * next-step button passes phone and code up to the activity. The host is reached through a cast
 * made in onViewCreated, and the countdown subscription is kept so it can be stopped with the
 * view.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.PhoneUtils;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class ForgetPwFragment extends Fragment {
    public static ForgetPwFragment newInstance() {

        Bundle args = new Bundle();

        ForgetPwFragment fragment = new ForgetPwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.et_phone_in_vc)
    AutoCompleteTextView etPhoneInVc;
    @Bind(R.id.iv_clear_in_vc)
    ImageView ivClearInVc;
    @Bind(R.id.et_verify_code)
    AutoCompleteTextView etVerifyCode;
    @Bind(R.id.tv_get_num)
    TextView tvGetNum;
    @Bind(R.id.ll_login_by_vc)
    LinearLayout llLoginByVc;
    @Bind(R.id.btn_next_step)
    Button btnNextStep;
    /**
     * Set in onViewCreated and used by both click handlers. A host that is not a ForgetPwActivity
     * throws ClassCastException there.
     */
    private ForgetPwActivity forgetPwActivity;
    private Subscription timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_pw, container, false);
        ButterKnife.bind(this, rootView);
        // throttleFirst lets the first tap through and drops taps for the next two seconds, which
        // limits repeat code requests before the countdown disables the label.
        RxView.clicks(tvGetNum)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickGetNum());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        forgetPwActivity = (ForgetPwActivity) getActivity();
    }

    public void clickGetNum() {
        String phone = etPhoneInVc.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

        } else {
            // The countdown starts only after the activity reports a successful request, so a
            // failed send leaves the label usable.
            forgetPwActivity.getVerifyCode(phone, () -> verifyCodeTimer());
        }
    }

    final void verifyCodeTimer() {
        // interval emits 0, 1, 2, … once a second starting now. take(60) stops after the sixtieth
        // value, and map turns these into 60, 59, … 1. On completion the label text is restored
        // and the label is enabled again.
        timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
                .map(elapsed -> 60 - elapsed)
                .compose(SchedulerTransformers.ioTransformer())
                .doOnSubscribe(() -> {

                    tvGetNum.setEnabled(false);
                    tvGetNum.setClickable(false);
                })
                .doOnCompleted(() -> {
                    tvGetNum.setText("获取验证码");
                    tvGetNum.setEnabled(true);
                    tvGetNum.setClickable(true);
                })
                .subscribe(secondsLeft -> {

                    tvGetNum.setText(String.valueOf(secondsLeft));
                });
    }

    @OnClick(R.id.btn_next_step)
    public void clickNextStep() {
        String account = etPhoneInVc.getText().toString();
        // Only emptiness is checked here, not the phone format that clickGetNum enforces.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String verifyCode = etVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        forgetPwActivity.nextStepResetPw(account, verifyCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the view; the bound view fields are null after this.
        if (timer != null) {
            timer.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    public interface GetVerifyCodeCallBack {

        public void success();
    }
}
