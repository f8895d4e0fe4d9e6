/*
 * Bottom-anchored confirmation dialog that shows how many photos will be deleted and hands the
 * delete tap to a listener set by the caller. newInstance stores the count in the arguments,
 * onCreateView reads it back, builds the label and wires both buttons, and onResume stretches the
 * window to full width. Cancel only dismisses. Delete does not dismiss by itself, so the
 * registered listener has to close the dialog if that is wanted.
 */
package cn.ixbetec.postcard.support.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;

/**
 * 描述: 删除卡片
 */
public class DeleteCardDialog  extends DialogFragment{

    public DeleteCardDialog() {
    }

    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;

    private int cardCount;
    private View.OnClickListener deleteListener;

    /**
     * The count travels in the arguments bundle under "num" and is read back in onCreateView,
     * which falls back to 0 if the key is absent.
     */
    public static DeleteCardDialog newInstance(int num){
        DeleteCardDialog dialog = new DeleteCardDialog();
        Bundle args = new Bundle();
        args.putInt("num",num);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Full screen width and a height fitted to the content.
     */
    @Override
    public void onResume()
    {
        //设置宽度
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }


    /**
     * Builds the dialog with its own style, pins the window to the bottom edge and gives it an
     * enter and exit animation.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.DialogStyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_photo_from,null);
        ButterKnife.bind(this, view);

        // A count of 3 produces the label "删除3张照片"; the StringBuilder is passed directly as the
        // CharSequence.
        cardCount = getArguments().getInt("num", 0);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("删除").append(cardCount).append("张照片");
        tvDelete.setText(stringBuilder);

        // This replaces the click listener ButterKnife.bind just set on tvCancel, since a view
        // holds only one click listener; both paths end in dismiss().
        tvCancel.setOnClickListener(v -> dismissDialog(v));


        // The delete tap is only forwarded to deleteListener and does not close the dialog here.
        tvDelete.setOnClickListener(v -> dispatchDeleteClick(v));
        return view;
    }

    @OnClick(R.id.tv_cancel)
   public void clickCancel(){
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void dismissDialog(View v) {
        dismiss();
    }

    /**
     * Does nothing when no listener has been set, so a delete tap then leaves the dialog open with
     * no effect.
     */
    void dispatchDeleteClick(View v) {
        if (deleteListener != null) {
            deleteListener.onClick(v);
        }
    }

    /**
     * The listener is held only in this field and is not part of the arguments bundle.
     */
    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
