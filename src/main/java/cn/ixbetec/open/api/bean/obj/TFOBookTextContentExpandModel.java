/*
 * Holds the text styling of one text element: a colour and font family as strings, a float size,
 * an int alignment, a maximum character count and a vertical flag. Size, maximum count and
 * vertical have getters only, so they are filled by package code or by reflection, not through
 * setters.
 */
package cn.ixbetec.open.api.bean.obj;

/**
 * 文字元素的文字信息
 */
public class TFOBookTextContentExpandModel {

    String text_color;
    String font_family;
    float font_size;
    //android.view.Gravity 对齐
    int gravity;
    int max_text_count;
    boolean vertical;

    public String getTextColor() {
        return text_color;
    }

    public void setTextColor(String text_color) {
        this.text_color = text_color;
    }

    public String getFontFamily() {
        return font_family;
    }

    public void setFontFamily(String font_family) {
        this.font_family = font_family;
    }

    public float getFontSize() {
        return font_size;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getMaxTextCount() {
        return max_text_count;
    }

    public boolean isVertical() {
        return vertical;
    }
}
