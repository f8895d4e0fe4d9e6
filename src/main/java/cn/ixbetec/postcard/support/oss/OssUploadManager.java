/*
 * Abstract contract for uploads grouped by upload id. Callers enqueue OSS keys under an id, attach
 * an UploadBatch listener, cancel by id, and query uploaded files or a key's URL.
 */
package cn.ixbetec.postcard.support.oss;

import cn.ixbetec.postcard.support.oss.uploadservice.UploadBatch;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadFileObj;

import java.util.ArrayList;

public abstract class OssUploadManager {

    //加入上传队列
    abstract public int enqueue(String uploadId, String ossKey);

    abstract public void cancel(String uploadId);
    //添加上传监听器
    abstract public void setListener(UploadBatch batch);

    abstract public String getOssUrl(String ossKey);
    abstract public ArrayList<UploadFileObj> getUploadedFiles(String uploadId);

}
