/*
 * Callback given a BookSpreadView and a Rect when a pager appears.
 */
package cn.ixbetec.open.event;

import android.graphics.Rect;

import cn.ixbetec.open.view.BookSpreadView;

public interface OnPagerWillAppearEvent {
    void onPagerAppear(BookSpreadView pageView, Rect rect);
}
