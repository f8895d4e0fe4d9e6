/*
 * Callback-style upload: the result arrives through UploadCallBack as either a URL or an error
 * message.
 */
package cn.ixbetec.open.managers.interfaces;

import android.net.Uri;

public interface UploadDelegate {
    void upLoad(Uri uri, UploadCallBack callBack);

    interface UploadCallBack {
        void onError(String message);

        void onSuccess(String url);
    }
}
