package cn.ixbetec.postcard.api.entity.response;

/**
 * The latest version on the server and where its APK is.
 */
public class UpdateResponse {

    private int version;
    private String downUrl;

    public int getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
