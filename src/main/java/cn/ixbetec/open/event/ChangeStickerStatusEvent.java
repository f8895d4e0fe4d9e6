/*
 * Event about one StickerView with a status and an edit flag. The constructor is private, so
 * instances come only from the two factories: genClickEvent sets status CLICK and passes the
 * caller's edit flag through, while genSelectEvent sets SELECT and always turns editing off.
 */
package cn.ixbetec.open.event;

import cn.ixbetec.open.view.StickerView;

public class ChangeStickerStatusEvent {
    /**
     * The statuses the factories below give their events.
     */
    public static final int CLICK = 1;
    public static final int SELECT = 0;
    /**
     * The default of true never survives, because the only constructor always assigns the
     * factory's value.
     */
    boolean enableEdit = true;
    int status;
    StickerView stickerView;

    private ChangeStickerStatusEvent(int status, StickerView stickerView, boolean enableEdit) {
        this.status = status;
        this.stickerView = stickerView;
        this.enableEdit = enableEdit;
    }

    public static ChangeStickerStatusEvent genClickEvent(StickerView view, boolean enableEdit) {
        return new ChangeStickerStatusEvent(CLICK, view, enableEdit);
    }

    public static ChangeStickerStatusEvent genSelectEvent(StickerView view) {
        return new ChangeStickerStatusEvent(SELECT, view, false);
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public int getStatus() {
        return status;
    }

    public boolean enableEdit() {
        return enableEdit;
    }
}
