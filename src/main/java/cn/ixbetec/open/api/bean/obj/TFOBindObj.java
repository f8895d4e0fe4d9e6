/*
 * Holds a binding option's id and name and carries them between Android components through a
 * Parcel, writing the id before the name.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 印刷选项: 装订方式
 */
public class TFOBindObj implements Parcelable {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * An empty constructor next to the Parcel one, so the object can also be built with no data.
     */
    public TFOBindObj() {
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
     * Reads in the order writeToParcel writes, id then name; changing one order without the other
     * would mix up the fields.
     */
    protected TFOBindObj(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TFOBindObj> CREATOR = new Creator<TFOBindObj>() {
        @Override
        public TFOBindObj createFromParcel(Parcel source) {
            return new TFOBindObj(source);
        }

        @Override
        public TFOBindObj[] newArray(int size) {
            return new TFOBindObj[size];
        }
    };
}
