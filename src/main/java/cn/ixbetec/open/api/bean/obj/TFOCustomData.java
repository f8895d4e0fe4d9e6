/*
 * Holds four optional strings for customized books (homeschool, postcard and filofax data, plus
 * tips) and writes and reads them through Android Parcels.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定制化书等的数据
 */
public class TFOCustomData implements Parcelable {

    /**
     * Any of these may be null; a Parcel string written as null reads back as null.
     */
    private String homeschool_data;

    private String tips;

    private String postcard_data;

    private String filofax_data;

    public TFOCustomData() {
        super();
    }

    public String getHomeschoolData() {
        return homeschool_data;
    }

    public void setHomeschoolData(String homeschool_data) {
        this.homeschool_data = homeschool_data;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFilofaxData() {
        return filofax_data;
    }

    public String getPostcardData() {
        return postcard_data;
    }

    public void setPostcardData(String postcard_data) {
        this.postcard_data = postcard_data;
    }

    public void setFilofaxData(String filofax_data) {
        this.filofax_data = filofax_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is tips, filofax, postcard, homeschool, which is not the order the
        // fields are declared in. The Parcel constructor reads in this same order, so the two must
        // change together.
        dest.writeString(this.tips);
        dest.writeString(this.filofax_data);
        dest.writeString(this.postcard_data);
        dest.writeString(this.homeschool_data);
    }

    protected TFOCustomData(Parcel in) {
        this.tips = in.readString();
        this.filofax_data = in.readString();
        this.postcard_data = in.readString();
        this.homeschool_data = in.readString();
    }

    public static final Creator<TFOCustomData> CREATOR = new Creator<TFOCustomData>() {
        @Override
        public TFOCustomData createFromParcel(Parcel source) {
            return new TFOCustomData(source);
        }

        @Override
        public TFOCustomData[] newArray(int size) {
            return new TFOCustomData[size];
        }
    };
}
