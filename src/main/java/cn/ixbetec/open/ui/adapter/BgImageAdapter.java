/*
 * Supplies PageOptionAdapter with background choices. Each tile loads the background's left image
 * through the configured image transformer at the size_96 dimension, and the tile whose left-image
 * string equals the page's image is the one with the border.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;

import java.util.List;

/**
 * 背景图适配器: the background pictures, the page's own one bordered
 */
public class BgImageAdapter extends PageOptionAdapter<TFBookBackgroundModel> {

    public BgImageAdapter(Context context, List<TFBookBackgroundModel> list) {
        super(context, list);
    }

    @Override
    void show(SimpleDraweeView tile, TFBookBackgroundModel model) {
        tile.setImageURI(TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                .getFormattedImageUri(model.getBackgroundLeft(), getContext().getResources().getDimensionPixelOffset(R.dimen.size_96)));
    }

    @Override
    String key(TFBookBackgroundModel model) {
        // String.valueOf keeps the key non-null, turning a null image into "null", so the equals
        // call in onBindViewHolder cannot throw.
        return String.valueOf(model.getBackgroundLeft());
    }

    @Override
    String selected(TFOBookContentModel pageModel) {
        return pageModel.getPageImage();
    }
}
