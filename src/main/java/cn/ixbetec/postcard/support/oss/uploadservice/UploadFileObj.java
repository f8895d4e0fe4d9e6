/*
 * Parcelable description of one file to upload, a local path and a remote name, with subclasses
 * supplying getKey, the storage key and upload-record key.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

import android.os.Parcelable;

import java.io.File;

/**
 * 文件上传对象
 */

public abstract class UploadFileObj implements Parcelable {

    protected String path;
    protected String remoteName;

    public UploadFileObj(String filePath, String remoteName) {
        this.path = filePath;
        this.remoteName = remoteName;
    }

    public File getFile() {
        return new File(path);
    }

    public String getPath() {
        return path;
    }

    public abstract String getKey();

}
