/*
 * Generic click callback passing the clicked View and its typed item.
 */
package cn.ixbetec.open.managers.interfaces;

import android.view.View;

public interface IBaseItemSelectListener<T> {
    void onItemClick(View view, T item);
}
