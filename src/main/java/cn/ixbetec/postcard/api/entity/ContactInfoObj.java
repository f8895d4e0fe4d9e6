/*
 * Read-only address entry with no setters; instances come from outside this class or from a
 * parcel. Parcelling packs all eleven strings into one array, so the slot order is the contract
 * between writing and reading.
 */
package cn.ixbetec.postcard.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address-book entry of the signed-in user; region names and ids, and defaultAddress "1"/"0".
 */
public class ContactInfoObj implements Parcelable {

    private String id;
    private String contacts;
    private String contactsPhone;
    private String prov;
    private String city;
    private String area;
    private String provid;
    private String cityid;
    private String areaid;
    private String address;
    private String defaultAddress;

    public String getId() {
        return id;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order: id 0, contacts 1, phone 2, prov 3, city 4, area 5, provid 6, cityid 7,
        // areaid 8, address 9, defaultAddress 10; null entries stay null.
        dest.writeStringArray(new String[]{id, contacts, contactsPhone, prov, city, area, provid, cityid, areaid, address, defaultAddress});
    }

    public static final Creator<ContactInfoObj> CREATOR = new Creator<ContactInfoObj>() {
        @Override
        public ContactInfoObj createFromParcel(Parcel in) {
            // The array must hold at least the eleven entries writeToParcel wrote; a shorter one
            // throws ArrayIndexOutOfBoundsException at the first missing slot.
            String[] v = in.createStringArray();
            // Uses the implicit no-argument constructor, then sets the private fields directly,
            // which the nested class is allowed to do.
            ContactInfoObj o = new ContactInfoObj();
            o.id = v[0];
            o.contacts = v[1];
            o.contactsPhone = v[2];
            o.prov = v[3];
            o.city = v[4];
            o.area = v[5];
            o.provid = v[6];
            o.cityid = v[7];
            o.areaid = v[8];
            o.address = v[9];
            o.defaultAddress = v[10];
            return o;
        }

        @Override
        public ContactInfoObj[] newArray(int size) {
            return new ContactInfoObj[size];
        }
    };
}
