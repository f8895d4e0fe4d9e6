/*
 * Exposes a list of StickerView instances to callers.
 */
package cn.ixbetec.open.managers.interfaces;

import cn.ixbetec.open.view.StickerView;

import java.util.List;

public interface IEditStickers {
    List<StickerView> getStickerViews();
}
