/*
 * Region node linked to its parent by locationPid, so a tree forms by matching a child's pid to a
 * parent's id; the three strings are parcelled in constructor order.
 */
package cn.ixbetec.postcard.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region: province (parent "0"), city or district.
 */
public class DistrictObj implements Parcelable {

    private String locationId;
    private String locationName;
    private String locationPid;

    public DistrictObj(String locationId, String locationName, String locationPid) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.locationPid = locationPid;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationPid() {
        return locationPid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the reads in createFromParcel.
        dest.writeString(locationId);
        dest.writeString(locationName);
        dest.writeString(locationPid);
    }

    public static final Creator<DistrictObj> CREATOR = new Creator<DistrictObj>() {
        @Override
        public DistrictObj createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land as id, name and pid,
            // the order writeToParcel wrote them.
            return new DistrictObj(in.readString(), in.readString(), in.readString());
        }

        @Override
        public DistrictObj[] newArray(int size) {
            return new DistrictObj[size];
        }
    };
}
