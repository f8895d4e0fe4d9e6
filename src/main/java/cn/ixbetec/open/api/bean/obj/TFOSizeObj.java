/*
 * Holds one print size option, an int id and a name, and makes it Parcelable so it can be passed
 * in Intents and Bundles. writeToParcel writes the id and then the name, and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 印刷选项: 尺寸
 */
public class TFOSizeObj implements Parcelable {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TFOSizeObj() {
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
    protected TFOSizeObj(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TFOSizeObj> CREATOR = new Creator<TFOSizeObj>() {
        @Override
        public TFOSizeObj createFromParcel(Parcel source) {
            return new TFOSizeObj(source);
        }

        @Override
        public TFOSizeObj[] newArray(int size) {
            return new TFOSizeObj[size];
        }
    };
}
