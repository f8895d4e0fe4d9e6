/*
 * Parcelable holder for a list of thumbnail strings and an integer pod type, written to and read
 * from a Parcel field by field in a fixed order.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookTypeInfo implements Parcelable {
    List<String> thumbnail;
    int pod_type;

    public List<String> getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(List<String> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPodType() {
        return pod_type;
    }

    public void setPodType(int pod_type) {
        this.pod_type = pod_type;
    }


    public BookTypeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list before the int. The Parcel constructor reads in the same order, and the
        // two must change together or the int is read from the wrong position.
        dest.writeStringList(this.thumbnail);
        dest.writeInt(this.pod_type);
    }

    protected BookTypeInfo(Parcel in) {
        // A null list written by writeStringList comes back as null here, not as an empty list.
        this.thumbnail = in.createStringArrayList();
        this.pod_type = in.readInt();
    }

    public static final Creator<BookTypeInfo> CREATOR = new Creator<BookTypeInfo>() {
        @Override
        public BookTypeInfo createFromParcel(Parcel source) {
            return new BookTypeInfo(source);
        }

        @Override
        public BookTypeInfo[] newArray(int size) {
            return new BookTypeInfo[size];
        }
    };
}
