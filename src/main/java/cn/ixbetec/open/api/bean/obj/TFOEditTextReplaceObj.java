/*
 * Pairs a page index with an element model for text replacement and carries both through Android
 * Parcels.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本替换需要的数据结构
 */
public class TFOEditTextReplaceObj implements Parcelable {
    /**
     * Defaults to 0 when the object is built with the no-argument constructor and setPageIndex is
     * never called.
     */
    int page_index;
    TFOBookElementModel element_model;

    public int getPageIndex() {
        return page_index;
    }

    public void setPageIndex(int page_index) {
        this.page_index = page_index;
    }

    public TFOBookElementModel getElementModel() {
        return element_model;
    }

    public void setElementModel(TFOBookElementModel element_model) {
        this.element_model = element_model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes page_index and then the model; the Parcel constructor reads them back in the same
        // order.
        dest.writeInt(this.page_index);
        dest.writeParcelable(this.element_model, flags);
    }

    public TFOEditTextReplaceObj() {
    }

    protected TFOEditTextReplaceObj(Parcel in) {
        this.page_index = in.readInt();
        // Uses TFOBookElementModel's class loader so readParcelable can rebuild the model.
        this.element_model = in.readParcelable(TFOBookElementModel.class.getClassLoader());
    }

    public static final Creator<TFOEditTextReplaceObj> CREATOR = new Creator<TFOEditTextReplaceObj>() {
        @Override
        public TFOEditTextReplaceObj createFromParcel(Parcel source) {
            return new TFOEditTextReplaceObj(source);
        }

        @Override
        public TFOEditTextReplaceObj[] newArray(int size) {
            return new TFOEditTextReplaceObj[size];
        }
    };
}
