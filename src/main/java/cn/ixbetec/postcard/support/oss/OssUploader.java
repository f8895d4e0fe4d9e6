package cn.ixbetec.postcard.support.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import cn.ixbetec.postcard.support.oss.token.StsTokenLoader;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads local files to the app's OSS bucket with an STS token; each upload gives the object key,
 * which the image host serves (BookTransformUtil.getFileUrlByObjectKey).
 */
public class OssUploader {

    /** The object store and its token address, or the setting "postcard.server" when it is set. */
    private static final String SERVER = "http://oss-cn-hangzhou.aliyuncs.com/";
    private static final String TOKEN_URL = "http://www.postcard-app.example/oss/token";
    public static final String BUCKET = "postcard-img";

    private static OssUploader instance;

    private final OSS oss;
    private final Set<String> uploaded = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized OssUploader getInstance(Context context) {
        if (instance == null || !instance.endpoint.equals(endpoint())) {
            instance = new OssUploader(context.getApplicationContext());
        }
        return instance;
    }

    private final String endpoint = endpoint();

    private OssUploader(Context context) {
        String server = System.getProperty("postcard.server");
        final String tokenUrl = server == null ? TOKEN_URL : server + "oss/token";
        oss = new OSSClient(context, endpoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                OSSFederationToken token = StsTokenLoader.fetchToken(tokenUrl);
                if (token == null) throw new ClientException("no token");
                return token;
            }
        }, new ClientConfiguration());
    }

    private static String endpoint() {
        return System.getProperty("postcard.server", SERVER);
    }

    public Observable<String> upload(String localPath) {
        return upload("image", localPath);
    }

    public Observable<String> uploadFile(String localPath) {
        return upload("image", localPath);
    }

    /** The key is folder/<file name>. */
    public Observable<String> upload(final String folder, final String localPath) {
        return Observable.fromCallable(() -> {
            String key = folder + "/" + new File(localPath).getName();
            oss.putObject(new PutObjectRequest(BUCKET, key, localPath));
            uploaded.add(key);
            return key;
        }).subscribeOn(Schedulers.io());
    }

    public boolean isUploaded(String key) {
        return uploaded.contains(key);
    }
}
