package cn.ixbetec.postcard.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar that marks the chosen item of a list.
 */
public class FocusView extends View {

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
