/*
 * Event describing a change to a content model, with an optional element change, a temp-save flag
 * and a description. The two-argument constructor chains to the full one with contentId and
 * changeElementInfo both null.
 */
package cn.ixbetec.open.event;

import cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj;

public class ChangeThisModelEvent {
    boolean tempSave = false;
    String contentId = null;
    String desc = null;
    TFOChangeElementInfoObj changeElementInfo;

    public ChangeThisModelEvent(String contentId, TFOChangeElementInfoObj changeElementInfo, boolean tempSave,
            String desc) {
        this.contentId = contentId;
        this.tempSave = tempSave;
        this.changeElementInfo = changeElementInfo;
        this.desc = desc;
    }

    public ChangeThisModelEvent(boolean tempSave, String desc) {
        this(null, null, tempSave, desc);
    }

    public boolean isTempSave() {
        return tempSave;
    }

    /**
     * Dereferences changeElementInfo, so this throws NullPointerException for events built with
     * the two-argument constructor; call it only when changeElementInfo is set.
     */
    public long getElementId() {
        return changeElementInfo.getElementModel().getElementId();
    }

    public String getContentId() {
        return contentId;
    }

    public TFOChangeElementInfoObj getChangeElementInfo() {
        return changeElementInfo;
    }

    public String getDesc() {
        return desc;
    }
}
