/*
 * A dialog fragment with no title bar that shows the text passed to setContent before it is
 * displayed. It has a single button that dismisses it.
 */
package cn.ixbetec.postcard.support.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixbetec.postcard.R;

/**
 * Tells why a picked file can't be used; one button closes it.
 */
public class VideoAndAudioDialog extends DialogFragment {

    /**
     * Kept only in this field and read once when the view is inflated.
     */
    private String content;

    public static VideoAndAudioDialog newInstance() {
        return new VideoAndAudioDialog();
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_and_audio, container, false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(content);
        // Only closes the dialog; nothing is reported back to the caller.
        view.findViewById(R.id.dialog_positive_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
