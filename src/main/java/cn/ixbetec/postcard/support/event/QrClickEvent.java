package cn.ixbetec.postcard.support.event;

/**
 * A tap on the card's QR code: the media address, 1 for a video, 2 for a voice message.
 */
public class QrClickEvent {

    private final String url;
    private final int type;

    public QrClickEvent(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getMediaType() {
        return type;
    }
}
