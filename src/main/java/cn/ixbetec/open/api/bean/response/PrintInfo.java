/*
 * Parcelable bundle of four option lists (colors, papers, bindings and sizes), each holding its
 * own object type. The lists are written as typed lists in one order and read back in that same
 * order, each through the CREATOR of its element type.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.open.api.bean.obj.TFOBindObj;
import cn.ixbetec.open.api.bean.obj.TFOColorObj;
import cn.ixbetec.open.api.bean.obj.TFOPagerObj;
import cn.ixbetec.open.api.bean.obj.TFOSizeObj;

import java.util.List;

public class PrintInfo implements Parcelable {
    List<TFOColorObj> color;
    List<TFOPagerObj> paper;
    List<TFOBindObj> bind;
    List<TFOSizeObj> size;

    public List<TFOColorObj> getColor() {
        return color;
    }

    public void setColor(List<TFOColorObj> color) {
        this.color = color;
    }

    public List<TFOPagerObj> getPaper() {
        return paper;
    }

    public void setPaper(List<TFOPagerObj> paper) {
        this.paper = paper;
    }

    public List<TFOBindObj> getBind() {
        return bind;
    }

    public void setBind(List<TFOBindObj> bind) {
        this.bind = bind;
    }

    public List<TFOSizeObj> getSize() {
        return size;
    }

    public void setSize(List<TFOSizeObj> size) {
        this.size = size;
    }


    public PrintInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is color, paper, bind, size. The Parcel constructor must follow it, since a typed
        // list carries no class name and each list is decoded with whatever CREATOR the read step
        // names.
        dest.writeTypedList(this.color);
        dest.writeTypedList(this.paper);
        dest.writeTypedList(this.bind);
        dest.writeTypedList(this.size);
    }

    protected PrintInfo(Parcel in) {
        // A null list comes back as null. A list written with one element type but read with
        // another CREATOR misreads every later field.
        this.color = in.createTypedArrayList(TFOColorObj.CREATOR);
        this.paper = in.createTypedArrayList(TFOPagerObj.CREATOR);
        this.bind = in.createTypedArrayList(TFOBindObj.CREATOR);
        this.size = in.createTypedArrayList(TFOSizeObj.CREATOR);
    }

    public static final Creator<PrintInfo> CREATOR = new Creator<PrintInfo>() {
        @Override
        public PrintInfo createFromParcel(Parcel source) {
            return new PrintInfo(source);
        }

        @Override
        public PrintInfo[] newArray(int size) {
            return new PrintInfo[size];
        }
    };
}
