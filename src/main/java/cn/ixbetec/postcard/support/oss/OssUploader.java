package cn.ixbetec.postcard.support.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.ixbetec.postcard.support.oss.token.StsTokenLoader;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadBatch;
import cn.ixbetec.postcard.support.oss.uploadservice.UploadFileObj;
import rx.Observable;

/**
 * Puts local files into the app's OSS bucket with STS credentials from the token address. An
 * object's key is its folder, the MD5 of its content and its extension (TFUploadFile), so a file
 * already stored is known by its key. As UploadService's task store it keeps each running batch.
 * The endpoint and token address come from the setting "postcard.server" when it is set.
 */
public class OssUploader extends OssUploadManager {

    private static final String ENDPOINT = "http://oss.postcard-app.example";
    private static final String TOKEN_URL = "http://api.postcard-app.example/oss/token";
    public static final String BUCKET = "postcard-img";

    private static OssUploader instance;
    private final OSS oss;
    private final Map<String, UploadBatch> batches = new ConcurrentHashMap<>();
    private final Map<String, ArrayList<String>> uploadedKeys = new ConcurrentHashMap<>();

    public static synchronized OssUploader getInstance(Context context) {
        if (instance == null || !instance.server.equals(String.valueOf(System.getProperty("postcard.server")))) {
            instance = new OssUploader(context.getApplicationContext());
        }
        return instance;
    }

    private final String server = String.valueOf(System.getProperty("postcard.server"));

    private OssUploader(Context context) {
        String server = System.getProperty("postcard.server");
        String endpoint = server == null ? ENDPOINT : server.substring(0, server.length() - 1);
        final String tokenUrl = server == null ? TOKEN_URL : server + "oss/token";
        ClientConfiguration conf = new ClientConfiguration();
        if (server != null) {
            // For an IP endpoint the SDK sends the key at the server's root, with this as its Host.
            conf.setIpWithHeader(BUCKET + "." + Uri.parse(server).getAuthority());
        }
        oss = new OSSClient(context, endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                OSSFederationToken token = StsTokenLoader.fetchToken(tokenUrl);
                if (token == null) throw new ClientException("no token");
                return token;
            }
        }, conf);
    }

    /** An image; emits the object key. */
    public Observable<String> upload(String localPath) {
        return upload("image", localPath);
    }

    public Observable<String> uploadFile(String localPath) {
        return upload("file", localPath);
    }

    /** Uploads into the folder ossDir on subscription; emits the object key. */
    public Observable<String> upload(String ossDir, String localPath) {
        return Observable.just(localPath).flatMap(UploadPathFunc.create(ossDir, new File(localPath).getName()));
    }

    /** fileName, the local name, becomes the stored object's download name. */
    static Observable<String> uploadFile(String ossDir, String fileName, String path) {
        return Observable.just(new TFUploadFile(path, ossDir)).flatMap(UploadFileFunc.create(new NamedFileUploader(fileName)));
    }

    /** Blocking put of one file under key. */
    public void putObject(String key, String path) throws ClientException, ServiceException {
        putObject(key, path, new File(path).getName());
    }

    private void putObject(String key, String path, String fileName) throws ClientException, ServiceException {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentDisposition("inline; filename*=UTF-8''" + Uri.encode(fileName));
        oss.putObject(new PutObjectRequest(BUCKET, key, path, metadata));
    }

    /** Whether the bucket already holds key; false when that can't be asked. */
    public boolean isUploaded(String key) {
        try {
            return oss.doesObjectExist(BUCKET, key);
        } catch (ClientException | ServiceException e) {
            return false;
        }
    }

    static final class NamedFileUploader {

        private final String fileName;

        NamedFileUploader(String fileName) {
            this.fileName = fileName;
        }

        Observable<String> uploadFile(TFUploadFile file) {
            return Observable.fromCallable(() -> {
                instance.putObject(file.getKey(), file.getPath(), fileName);
                return file.getKey();
            });
        }
    }

    // The task store of UploadService: batches by id and the keys each has uploaded.

    /** Records ossKey as uploaded in the batch uploadId; returns how many it has. */
    @Override
    public int enqueue(String uploadId, String ossKey) {
        ArrayList<String> keys = uploadedKeys.get(uploadId);
        if (keys == null) {
            return 0;
        }
        keys.add(ossKey);
        return keys.size();
    }

    @Override
    public void cancel(String uploadId) {
        batches.remove(uploadId);
        uploadedKeys.remove(uploadId);
    }

    @Override
    public void setListener(UploadBatch batch) {
        batches.put(batch.getBatchId(), batch);
        uploadedKeys.put(batch.getBatchId(), new ArrayList<String>());
    }

    @Override
    public String getOssUrl(String ossKey) {
        String server = System.getProperty("postcard.server");
        return (server == null ? "http://img1.postcard-app.example/" : server + BUCKET + "/") + ossKey;
    }

    /** The files of a batch still held, all of them: a retry skips those already stored. */
    @Override
    public ArrayList<UploadFileObj> getUploadedFiles(String uploadId) {
        UploadBatch batch = batches.get(uploadId);
        return batch == null ? new ArrayList<UploadFileObj>() : batch.getFiles();
    }
}
