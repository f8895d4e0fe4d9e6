package cn.ixbetec.postcard.ui.common;

import android.net.Uri;

import cn.ixbetec.open.managers.interfaces.IUploadServices;
import cn.ixbetec.postcard.PostCard;
import cn.ixbetec.postcard.support.oss.OssUploader;

/**
 * The SDK's uploads go to the app's object store; the url of the stored image is returned.
 */
public class UploadServices implements IUploadServices {
    @Override
    public String doUpload(Uri uri) {
        String key = OssUploader.getInstance(PostCard.getInstance()).upload(uri.getPath()).toBlocking().first();
        return BookTransformUtil.getFileUrlByObjectKey(key);
    }
}
