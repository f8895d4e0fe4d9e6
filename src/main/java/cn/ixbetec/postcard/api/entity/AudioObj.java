/*
 * Holds three immutable fields set once by the constructor; nothing is validated, so path, size
 * and displayName are exactly what the caller supplied.
 */
package cn.ixbetec.postcard.api.entity;

/**
 * A music file on the device, as MediaStore lists it.
 */
public class AudioObj {

    private final String path;
    private final long size;
    private final String displayName;

    public AudioObj(String path, long size, String displayName) {
        this.path = path;
        this.size = size;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }
}
