/*
 * One cover background colour string, which CoverColorAdapter later parses with Color.parseColor.
 */
package cn.ixbetec.open.api.bean.response;

public class CoverColor {

    String cover_background_color;

    public String getCoverBackgroundColor() {
        return cover_background_color;
    }
}
