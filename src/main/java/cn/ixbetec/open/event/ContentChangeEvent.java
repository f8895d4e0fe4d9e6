/*
 * Serializable event carrying the id of changed content.
 */
package cn.ixbetec.open.event;

import java.io.Serializable;

public class ContentChangeEvent implements Serializable {
    /**
     * A fixed version of 11 stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 11L;
    String contentId;

    public ContentChangeEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
