/*
 * Immutable trio set once by the constructor; size and duration are stored as given, with their
 * units left to whoever builds the object.
 */
package cn.ixbetec.postcard.api.entity;

/**
 * A video file on the device, as MediaStore lists it.
 */
public class VideoObj {

    private final String path;
    private final long size;
    private final long duration;

    public VideoObj(String path, long size, long duration) {
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
