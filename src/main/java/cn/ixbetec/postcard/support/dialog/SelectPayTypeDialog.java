/*
 * Bottom-sheet dialog for picking a payment method from two check boxes and reporting the choice.
 * payType starts at 2 (the wei xin box). Each box's click handler sets payType to 2 or 1 and
 * unchecks the other box, so the two behave like a pair of radio buttons. The pay-now button
 * passes payType to the registered listener only while at least one box is checked; otherwise it
 * shows a prompt toast. onStart re-applies the bottom gravity, the animation, the full-width
 * layout and the transparent background each time the dialog starts.
 */
package cn.ixbetec.postcard.support.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.ItemClickListener;

/**
 * 描述:选择支付方式
 */
public class SelectPayTypeDialog extends DialogFragment {

    /**
     * Receives the tapped pay-now view and the current payType as an Integer.
     */
    private ItemClickListener<Integer> payTypeListener;
    /**
     * 2 means the wei xin box and 1 means the ali box; the value is set only by the initial
     * default and the two click handlers.
     */
    private int payType;


    public static SelectPayTypeDialog newInstance() {

        Bundle args = new Bundle();

        SelectPayTypeDialog fragment = new SelectPayTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title area; theme 0 keeps the default dialog theme for this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_pay_way, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CheckBox weiXinBox = ((CheckBox) view.findViewById(R.id.rb_select_wei_xin));
        final CheckBox aliBox = ((CheckBox) view.findViewById(R.id.rb_select__ali));
        final View payNowButton = view.findViewById(R.id.btn_pay_now);

        weiXinBox.isChecked();
        // Starts at 2 so that a pay tap before any box is clicked reports 2, as long as some box
        // is checked.
        payType = 2;
        aliBox.setChecked(false);

        // A click toggles the box before this handler runs. Clicking an already checked wei xin
        // box therefore unchecks it while payType is still set to 2 and aliBox is cleared, which
        // leaves neither box checked.
        weiXinBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weiXinBox.isChecked();
                payType = 2;
                aliBox.setChecked(false);
            }
        });

        aliBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliBox.isChecked();
                payType = 1;
                weiXinBox.setChecked(false);
            }
        });

        payNowButton.setOnClickListener(v -> handlePayClick(weiXinBox, aliBox, v));
    }

    /**
     * If ali was tapped last, payType is 1 and aliBox is checked, so the listener gets 1. If both
     * boxes are unchecked, only the toast appears. The dialog is never dismissed here.
     */
    void handlePayClick(CheckBox weiXinBox, CheckBox aliBox, View v) {
        if (weiXinBox.isChecked() || aliBox.isChecked()) {
            if (payTypeListener != null) {
                payTypeListener.onClickItem(v, payType);
            }
        } else {
            Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnPayTypeSelectedListener(ItemClickListener<Integer> payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the back key and outside touches close this dialog, unlike the nickname dialog.
        setCancelable(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and sizes the height
        // to the layout; gravity BOTTOM then places it at the screen edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
