/*
 * Loading dialog fragment that shows a spinning image and a message, defaulting to the app's
 * loading string. The message comes from the fragment arguments set by newInstance, or from
 * setMessage when there are no arguments. onStart centers the window full width and makes it
 * cancelable except by outside touches. onResume then shrinks the window to wrap its content.
 */
package cn.ixbetec.postcard.support.dialog;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixbetec.postcard.R;

public class TFProgressDialog extends DialogFragment {
    private String message;
    private TextView messageView;

    /**
     * The message goes into the arguments so it survives the fragment being recreated.
     */
    public static TFProgressDialog newInstance(String message) {
        TFProgressDialog tfProgressDialog = new TFProgressDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        tfProgressDialog.setArguments(args);
        return tfProgressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_progress, null);
        messageView = (TextView) view.findViewById(R.id.dialog_progress_message);

        ImageView progressView = (ImageView) view.findViewById(R.id.dialog_progress);
        // When arguments exist, which newInstance always sets, their value wins over setMessage,
        // even if it is null.
        message = getArguments() == null ? message : getArguments().getString("message");
        // A null or empty message shows the loading string instead.
        messageView.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.loading) : message);
        ((Animatable) progressView.getDrawable()).start();
        return view;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so this wrap-content size replaces the full-width layout
        // set there. A dialog dismissed between its start and resume (a screen showing progress
        // again in its own onResume) has none left.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back press can cancel the dialog, but the outside-touch setting below keeps taps beside
        // it from doing so.
        setCancelable(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Prevents a second add while attached, and tolerates being called after the host saved
        // its state.
        if (!isAdded()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses even after the host has saved its state.
        super.dismissAllowingStateLoss();
    }
}
