/*
 * Parcelable carrier of two lists of TFOBookContentModel, content_list and add_content_list,
 * parceled as typed lists in that order.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;

import java.util.List;

public class ReFormat implements Parcelable {
    List<TFOBookContentModel> content_list;
    List<TFOBookContentModel> add_content_list;

    public List<TFOBookContentModel> getAddContentList() {
        return add_content_list;
    }

    public void setAddContentList(List<TFOBookContentModel> add_content_list) {
        this.add_content_list = add_content_list;
    }

    public List<TFOBookContentModel> getContentList() {
        return content_list;
    }

    public void setContentList(List<TFOBookContentModel> content_list) {
        this.content_list = content_list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists share one element type, so a write order that differs from the read order in
        // the Parcel constructor would not fail; it would quietly exchange the two lists.
        dest.writeTypedList(this.content_list);
        dest.writeTypedList(this.add_content_list);
    }

    public ReFormat() {
    }

    protected ReFormat(Parcel in) {
        // Each list is rebuilt through TFOBookContentModel.CREATOR, and one written as null comes
        // back as null rather than empty.
        this.content_list = in.createTypedArrayList(TFOBookContentModel.CREATOR);
        this.add_content_list = in.createTypedArrayList(TFOBookContentModel.CREATOR);
    }

    public static final Creator<ReFormat> CREATOR = new Creator<ReFormat>() {
        @Override
        public ReFormat createFromParcel(Parcel source) {
            return new ReFormat(source);
        }

        @Override
        public ReFormat[] newArray(int size) {
            return new ReFormat[size];
        }
    };
}
