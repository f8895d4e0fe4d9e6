/*
 * Event holding one CoverColor; unlike most events here, its setter lets a handler replace the
 * color after construction.
 */
package cn.ixbetec.open.event;

import cn.ixbetec.open.api.bean.response.CoverColor;

public class SelectColorEvent {
    private CoverColor coverColor;

    public SelectColorEvent(CoverColor coverColor) {
        this.coverColor = coverColor;
    }

    public CoverColor getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(CoverColor coverColor) {
        this.coverColor = coverColor;
    }
}
