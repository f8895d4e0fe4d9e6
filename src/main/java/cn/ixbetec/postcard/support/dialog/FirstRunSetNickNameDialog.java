/*
 * Asks a first-time user to set a nickname before continuing. onCreateView prefills the field with
 * the stored username and puts the cursor after it. clickConfirm trims the input, rejects an empty
 * name with a toast, and otherwise sends the stored avatar and the encoded name to the server
 * through updateNickName on the schedulers from ioTransformer. On success it saves the plain
 * trimmed name, sets the active flag to 0 and dismisses the dialog. On failure it shows an error
 * toast. onStart clears the window background and stops outside touches from closing the dialog,
 * so the confirm path is the usual way out.
 */
package cn.ixbetec.postcard.support.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import rx.functions.Action1;

/**
 * 第一次登录，需要设置昵称
 */
public class FirstRunSetNickNameDialog extends DialogFragment {
    public FirstRunSetNickNameDialog() {
    }

    public static FirstRunSetNickNameDialog newInstance(){
        FirstRunSetNickNameDialog dialog = new FirstRunSetNickNameDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_first_run_set_nickname, container);
        ButterKnife.bind(this, view);
        etUserName.setText(UserPrefs.getUsername());
        // Selecting at the text length places the cursor after the prefilled name, so "Tom" puts
        // it at index 3 and the user can type or delete straight away.
        etUserName.setSelection(etUserName.getText().toString().length());
        return view;
    }
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.et_user_name)
    EditText etUserName;
    @Bind(R.id.rl_main)
    LinearLayout rlMain;

    @OnClick(R.id.tv_confirm)
    public void clickConfirm(View view) {

        final String name = etUserName.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces counts as empty and gets the
        // prompt toast without any request.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请输入您的昵称", Toast.LENGTH_SHORT).show();
        } else {

            // Only the request carries the Uri.encode form of the name; the success callback
            // stores the unencoded trimmed name captured above.
            ApiClient.getPostcardApi().updateNickName(UserPrefs.getAvatar(),Uri.encode(name, "UTF-8"))
                    .compose(SchedulerTransformers.<ApiResponse>ioTransformer())
                    .subscribe(new Action1<ApiResponse>() {
                        @Override
                        public void call(ApiResponse data) {
                            UserPrefs.setUsername(name);
                            UserPrefs.setIsActived(0);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The dialog stays open, so the name can be sent again.
                            Toast.makeText(view.getContext(), "出错了", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are blocked here; the dialog's general cancelable setting is not
        // changed in this class.
        getDialog().setCanceledOnTouchOutside(false);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
