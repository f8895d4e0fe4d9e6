/*
 * Models one row of the photo picker's grid, which holds three kinds of row told apart by getType.
 * The public constructor always makes a TYPE_PHOTO row. The dateTitle and camera factories make
 * the other two kinds, with the fixed ids -1 and -2 and a null path. The Parcelable methods carry
 * the type along, so every kind survives being passed between components.
 */
package cn.ixbetec.postcard.support.selectfile.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture in the picker's list; the list also holds a date title row and the camera tile.
 */
public class Photo extends BaseFile implements Parcelable {

    /**
     * Each Photo holds exactly one of these, fixed when it is built; nothing changes it
     * afterwards.
     */
    public static final int TYPE_PHOTO = 17, TYPE_TITLE = 19, TYPE_CAMERA = 22;

    private final String title;
    private final long dateTaken;
    private final String date;
    private final int type;

    public Photo(int id, String title, String path, long dateTaken, String date) {
        this(id, title, path, dateTaken, date, TYPE_PHOTO);
    }

    /**
     * The only way to set a type other than TYPE_PHOTO; the factories and CREATOR go through it.
     */
    private Photo(int id, String title, String path, long dateTaken, String date, int type) {
        super(id, path);
        this.title = title;
        this.dateTaken = dateTaken;
        this.date = date;
        this.type = type;
    }

    /** The title row of the photos taken on date. */
    public static Photo dateTitle(String date) {
        // Both title and date hold the date string. BaseFile equality looks only at id and path,
        // so any two title rows are equal whatever their dates.
        return new Photo(-1, date, null, 0, date, TYPE_TITLE);
    }

    public static Photo camera() {
        return new Photo(-2, null, null, 0, null, TYPE_CAMERA);
    }

    public String getTitle() {
        return title;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, string, string, long, string, int) must match the reads in
        // createFromParcel exactly; changing one without the other shifts every field.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(dateTaken);
        dest.writeString(date);
        dest.writeInt(type);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order. The
            // type, read last, restores title and camera rows as well as photos.
            return new Photo(in.readInt(), in.readString(), in.readString(), in.readLong(), in.readString(), in.readInt());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
