/*
 * Holds one upload request, an id, a name, the files and the notification settings, built by
 * UploadService from the extras of each incoming intent.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadBatch implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * The constructor replaces this ten-slot list with the caller's list, so the initial list is
     * never used by instances built here.
     */
    public ArrayList<UploadFileObj> files = new ArrayList<UploadFileObj>(10);
    private UploadNotificationConfig config;
    String batchId;
    String batchName;

    public UploadBatch(String batchId, String batchName, ArrayList<UploadFileObj> files, UploadNotificationConfig config) {
        this.batchId = batchId;
        this.batchName = batchName;
        this.files = files;
        this.config = config;

    }

    public String getBatchId() {
        return batchId;
    }

    public ArrayList<UploadFileObj> getFiles() {
        return files;
    }
}
