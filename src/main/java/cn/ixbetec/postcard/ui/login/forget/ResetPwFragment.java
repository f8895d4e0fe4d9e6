/*
 * Final screen of password recovery: it collects the new password twice, checks it locally, and
 * hands the phone and password to the hosting ForgetPwActivity. The phone arrives through fragment
 * arguments set by newInstance. Views are bound in onCreateView and released in onDestroyView.
 */
package cn.ixbetec.postcard.ui.login.forget;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;

public class ResetPwFragment extends Fragment {

    @Bind(R.id.et_pw1)
    AutoCompleteTextView etPw1;
    @Bind(R.id.et_pw2)
    AutoCompleteTextView etPw2;
    @Bind(R.id.ll_tab_password)
    LinearLayout llTabPassword;
    @Bind(R.id.btn_login)
    FrameLayout btnLogin;
    private String phone;
    private ForgetPwActivity forgetPwActivity;

    /**
     * Use this factory rather than the constructor, because onCreateView reads "phone" from the
     * arguments and would fail on a null Bundle.
     */
    public static ResetPwFragment newInstance(String phone) {

        Bundle args = new Bundle();
        args.putString("phone", phone);
        ResetPwFragment fragment = new ResetPwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reset_pw, container, false);
        ButterKnife.bind(this, rootView);
        phone = getArguments().getString("phone");
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a ForgetPwActivity; any other host throws
        // ClassCastException here.
        forgetPwActivity = (ForgetPwActivity) getActivity();
    }

    @OnClick(R.id.btn_login)
    public void clickBtnLogin() {
        // Inputs are trimmed, so surrounding spaces neither count toward the length nor break the
        // equality check.
        String pw1 = etPw1.getText().toString().trim();

        if (TextUtils.isEmpty(pw1)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pw2 = etPw2.getText().toString().trim();
        if (TextUtils.isEmpty(pw2)) {
            Toast.makeText(getActivity(), "请确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!pw1.equals(pw2)) {
            Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is checked last. For example, "abc12" typed twice passes the empty and equality
        // checks, then fails here because 5 < 6.
        if (pw1.length() < 6) {
            Toast.makeText(getActivity(), "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        forgetPwActivity.setPw(phone, pw2);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment does not keep the destroyed view hierarchy
        // alive.
        ButterKnife.unbind(this);
    }

}
