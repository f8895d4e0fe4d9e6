/*
 * Supplies PageOptionAdapter with layout templates. Each tile loads the template's cover image
 * through the configured image transformer at the size_96 dimension, and the tile whose id matches
 * the page's template id gets the border.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;

import java.util.List;

/**
 * 版式适配器: the page layouts, the page's own one bordered
 */
public class LayoutAdapter extends PageOptionAdapter<SimplePageTemplate> {

    public LayoutAdapter(Context context, List<SimplePageTemplate> list) {
        super(context, list);
    }

    @Override
    void show(SimpleDraweeView tile, SimplePageTemplate model) {
        tile.setImageURI(TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                .getFormattedImageUri(model.getTemplateCover(), getContext().getResources().getDimensionPixelOffset(R.dimen.size_96)));
    }

    @Override
    String key(SimplePageTemplate model) {
        // The int id is turned into text, so template 12 matches only when the page's template id
        // is the string "12".
        return String.valueOf(model.getTemplateId());
    }

    @Override
    String selected(TFOBookContentModel pageModel) {
        return pageModel.getTemplateId();
    }
}
