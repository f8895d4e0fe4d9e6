package cn.ixbetec.postcard.api.entity;

/**
 * What a web page sets for sharing: title, text, image and link.
 */
public class WebViewShareContentObj {

    private String title;
    private String content;
    private String imageUrl;
    private String url;
}
