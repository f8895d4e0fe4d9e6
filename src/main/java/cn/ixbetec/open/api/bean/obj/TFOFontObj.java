/*
 * Holds four strings for one font (name, value, URL and image) and writes and reads them through
 * Android Parcels.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字体对象
 */
public class TFOFontObj implements Parcelable {
    /**
     * All four fields stay null until set, and null survives a Parcel round trip.
     */
    String font_name;
    String font_value;
    String font_url;
    String font_image;

    public String getFontName() {
        return font_name;
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
    }

    public String getFontValue() {
        return font_value;
    }

    public void setFontValue(String font_value) {
        this.font_value = font_value;
    }

    public String getFontUrl() {
        return font_url;
    }

    public void setFontUrl(String font_url) {
        this.font_url = font_url;
    }

    public String getFontImage() {
        return font_image;
    }

    public void setFontImage(String font_image) {
        this.font_image = font_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, value, url, image; the Parcel constructor must read in this same order.
        dest.writeString(this.font_name);
        dest.writeString(this.font_value);
        dest.writeString(this.font_url);
        dest.writeString(this.font_image);
    }

    /**
     * Builds an empty font to be filled through the setters.
     */
    public TFOFontObj() {
    }

    protected TFOFontObj(Parcel in) {
        this.font_name = in.readString();
        this.font_value = in.readString();
        this.font_url = in.readString();
        this.font_image = in.readString();
    }

    public static final Creator<TFOFontObj> CREATOR = new Creator<TFOFontObj>() {
        @Override
        public TFOFontObj createFromParcel(Parcel source) {
            return new TFOFontObj(source);
        }

        @Override
        public TFOFontObj[] newArray(int size) {
            return new TFOFontObj[size];
        }
    };
}
