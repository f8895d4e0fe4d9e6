/*
 * Holds one paper option, an int id and a name, and makes it Parcelable so it can be passed in
 * Intents and Bundles. writeToParcel writes the id and then the name, and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 印刷选项: 纸张
 */
public class TFOPagerObj implements Parcelable {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TFOPagerObj() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads must follow the write order, int first and string second, or the fields come back
     * garbled.
     */
    protected TFOPagerObj(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TFOPagerObj> CREATOR = new Creator<TFOPagerObj>() {
        @Override
        public TFOPagerObj createFromParcel(Parcel source) {
            return new TFOPagerObj(source);
        }

        @Override
        public TFOPagerObj[] newArray(int size) {
            return new TFOPagerObj[size];
        }
    };
}
