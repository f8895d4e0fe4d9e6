/*
 * Parcelable pair of one TFOBookContentModel page and one string, exposed through getters and
 * setters and parceled in a fixed order, page first.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;

public class InsertPageInfo implements Parcelable {
    private TFOBookContentModel PAGE;
    private String SUO_LV_TU;

    public TFOBookContentModel getPAGE() {
        return PAGE;
    }

    public void setPAGE(TFOBookContentModel PAGE) {
        this.PAGE = PAGE;
    }

    public String getSUO_LV_TU() {
        return SUO_LV_TU;
    }

    public void setSUO_LV_TU(String SUO_LV_TU) {
        this.SUO_LV_TU = SUO_LV_TU;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data, which is why the
        // reading side passes a class loader. A null page is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.PAGE, flags);
        dest.writeString(this.SUO_LV_TU);
    }

    public InsertPageInfo() {
    }

    protected InsertPageInfo(Parcel in) {
        this.PAGE = in.readParcelable(TFOBookContentModel.class.getClassLoader());
        this.SUO_LV_TU = in.readString();
    }

    public static final Parcelable.Creator<InsertPageInfo> CREATOR = new Parcelable.Creator<InsertPageInfo>() {
        @Override
        public InsertPageInfo createFromParcel(Parcel source) {
            return new InsertPageInfo(source);
        }

        @Override
        public InsertPageInfo[] newArray(int size) {
            return new InsertPageInfo[size];
        }
    };
}
