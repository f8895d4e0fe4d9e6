/*
 * Subclass adding nothing, so listeners can tell it apart by type.
 */
package cn.ixbetec.open.event;

public class ContentChangeTempEvent extends ContentChangeEvent {
    public ContentChangeTempEvent(String contentId) {
        super(contentId);
    }
}
