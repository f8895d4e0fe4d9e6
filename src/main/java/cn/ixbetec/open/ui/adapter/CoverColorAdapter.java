/*
 * Supplies PageOptionAdapter with cover colour choices. Each tile is painted with the parsed
 * colour, and the option whose colour string equals the page's colour gets the border.
 */
package cn.ixbetec.open.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.response.CoverColor;

import java.util.List;

/**
 * 背景色适配器: the background colours, the page's own one bordered
 */
public class CoverColorAdapter extends PageOptionAdapter<CoverColor> {

    public CoverColorAdapter(Context context, List<CoverColor> list) {
        super(context, list);
    }

    @Override
    void show(SimpleDraweeView tile, CoverColor model) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        tile.setBackgroundColor(Color.parseColor(model.getCoverBackgroundColor()));
    }

    @Override
    String key(CoverColor model) {
        return String.valueOf(model.getCoverBackgroundColor());
    }

    @Override
    String selected(TFOBookContentModel pageModel) {
        return pageModel.getPageColor();
    }
}
