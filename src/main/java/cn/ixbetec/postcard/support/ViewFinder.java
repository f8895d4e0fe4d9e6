package cn.ixbetec.postcard.support;

import android.util.SparseArray;
import android.view.View;

/**
 * Child lookups of a row, kept in the row's tag so each id is searched once.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View root, int id) {
        SparseArray<View> views = (SparseArray<View>) root.getTag();
        if (views == null) {
            views = new SparseArray<>();
            root.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
