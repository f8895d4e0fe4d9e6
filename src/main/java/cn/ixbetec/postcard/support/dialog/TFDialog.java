/*
 * Confirm-style dialog fragment built with chained setters. setTitle, setMessage and the two
 * button setters only store values. onCreateView reads them once when it inflates the layout, so
 * they must be set before the dialog is shown. A title is always displayed, falling back to "提示"
 * when none is set. A button appears only when both its text and its listener were given. show and
 * dismiss use the state-loss-tolerant transaction calls.
 */
package cn.ixbetec.postcard.support.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class TFDialog extends DialogFragment {
    @Bind(R.id.dialog_title)
    TextView dialogTitle;
    @Bind(R.id.dialog_title_line)
    View dialogTitleLine;
    @Bind(R.id.dialog_message)
    TextView dialogMessage;
    @Bind(R.id.dialog_negative_button)
    TextView dialogNegativeButton;
    @Bind(R.id.dialog_positive_button)
    TextView dialogPositiveButton;
    @Bind(R.id.dialog_main)
    LinearLayout dialogMain;
    private String positiveText;
    private String negativeText;
    private String title;
    private String message;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private int positiveBackground;
    private int negativeBackground;

    public static TFDialog newInstance() {
        return new TFDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_standard, container, false);
        // ButterKnife.bind below assigns this same field again, so this lookup is overwritten.
        dialogMessage = (TextView) view.findViewById(R.id.dialog_message);

        ButterKnife.bind(this, view);

        // When the message is empty, the view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(message)) {
            dialogMessage.setText(message);
            dialogMessage.setVisibility(View.VISIBLE);
        }

        // A null or empty title becomes the default here, and the field keeps that default
        // afterwards.
        if (TextUtils.isEmpty(title)) title = "提示";
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitleLine.setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(positiveText) && positiveListener != null) {
            dialogPositiveButton.setVisibility(View.VISIBLE);
            dialogPositiveButton.setText(positiveText);
            dialogPositiveButton.setOnClickListener(positiveListener);
        }

        if (!TextUtils.isEmpty(negativeText)&&negativeListener!=null) {
            dialogNegativeButton.setVisibility(View.VISIBLE);
            dialogNegativeButton.setText(negativeText);
            dialogNegativeButton.setOnClickListener(negativeListener);
        }

        // 0 means no background resource was given, so the layout's own background stays.
        if (positiveBackground!=0){
            dialogPositiveButton.setBackgroundResource(positiveBackground);
        }

        if (negativeBackground!=0){
            dialogNegativeButton.setBackgroundResource(negativeBackground);
        }

        return view;
    }

    public TFDialog setTitle(String title) {
        this.title = title;
        // The assignment above already stores any value, including null or empty, so this check
        // changes nothing.
        if (title != null && title.length() > 0) this.title = title;
        return this;
    }

    public TFDialog setMessage(String message) {
        // A null or empty message is ignored, so a message set earlier stays in place.
        if (message != null && message.length() > 0) this.message = message;
        return this;
    }

    public TFDialog setPositiveButton(String text,  View.OnClickListener listener) {
        // The text and the listener are stored only as a pair; if either is missing, any earlier
        // pair is kept.
        if (text != null && text.length() > 0 && listener != null) {
            this.positiveText = text;
            this.positiveListener = listener;
        }
        return this;
    }

    public TFDialog setNegativeButton(String text,  View.OnClickListener listener) {
        if (text != null && text.length() > 0 && listener != null) {
            this.negativeText = text;
            this.negativeListener = listener;
        }
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Hides the status bar while the dialog shows, and the transparent background lets the
        // layout's own shape show through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the add when the fragment is already attached, so calling show twice does not add
        // it twice; committing with state loss allowed also works after the host has saved its
        // state.
        if (!isAdded()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses even after the host has saved its state, where a plain dismiss would be
        // refused.
        super.dismissAllowingStateLoss();
    }
}
