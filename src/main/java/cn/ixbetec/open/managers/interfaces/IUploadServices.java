/*
 * Takes a Uri and returns a String directly, unlike the callback-based UploadDelegate.
 */
package cn.ixbetec.open.managers.interfaces;

import android.net.Uri;

public interface IUploadServices {
    String doUpload(Uri uri);
}
