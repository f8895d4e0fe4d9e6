/*
 * Parcelable wrapper around a single list of TFOEditTextReplaceObj items, which it writes as a
 * typed list and rebuilds through that element type's CREATOR.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOEditTextReplaceObj;

import java.util.List;

public class EditTextEx implements Parcelable {

    List<TFOEditTextReplaceObj> replace_list;

    public List<TFOEditTextReplaceObj> getReplaceList() {
        return replace_list;
    }

    public void setReplaceList(List<TFOEditTextReplaceObj> replace_list) {
        this.replace_list = replace_list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's fields without a class name, so reading back needs
        // the matching CREATOR rather than a class loader.
        dest.writeTypedList(this.replace_list);
    }

    public EditTextEx() {
    }

    protected EditTextEx(Parcel in) {
        // A list written as null comes back as null, not empty.
        this.replace_list = in.createTypedArrayList(TFOEditTextReplaceObj.CREATOR);
    }

    public static final Parcelable.Creator<EditTextEx> CREATOR = new Parcelable.Creator<EditTextEx>() {
        @Override
        public EditTextEx createFromParcel(Parcel source) {
            return new EditTextEx(source);
        }

        @Override
        public EditTextEx[] newArray(int size) {
            return new EditTextEx[size];
        }
    };
}
