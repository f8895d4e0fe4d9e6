/*
 * Parcelable upload entry holding a local path and its remote OSS key, which getKey returns. The
 * public constructor derives the key from a directory and the file. writeToParcel writes the path
 * and then the key, and the parcel constructor reads them back in that order. The stored key goes
 * straight to the superclass without being rebuilt.
 */
package cn.ixbetec.postcard.support.oss;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.postcard.support.oss.uploadservice.UploadFileObj;

import java.io.File;

/**
 * 上传文件
 */
public class TFUploadFile extends UploadFileObj {

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. Both interface methods
     * delegate to the helper methods above them.
     */
    public static final Parcelable.Creator<UploadFileObj> CREATOR = new Parcelable.Creator<UploadFileObj>() {
        public TFUploadFile fromParcel(Parcel parcel) {
            return new TFUploadFile(parcel);
        }

        public TFUploadFile[] newArrayOf(int size) {
            return new TFUploadFile[size];
        }

        @Override
        public TFUploadFile createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public TFUploadFile[] newArray(int size) {
            return newArrayOf(size);
        }

    };

    public TFUploadFile(String path, String ossDir) {

        // The key is ossDir + "/" + file name + the extension from the path's last dot; with
        // no dot, no extension is added.
        super(path, ossDir + "/" + FileNameUtil.getFileName(new File(path)) + (path.lastIndexOf(".") != -1 ? path.substring(path.lastIndexOf(".")) : ""));
    }

    @Override
    public String getKey() {
        return remoteName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeString(remoteName);
    }

    /**
     * This replaces the derived key, and getKey returns whichever value was set last.
     */
    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    /**
     * The reads must follow writeToParcel's order, path first and then key. Otherwise the two
     * fields swap.
     */
    protected TFUploadFile(Parcel parcel) {
        super(parcel.readString(), parcel.readString());
    }
}
