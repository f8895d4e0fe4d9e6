package cn.ixbetec.postcard.support.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import cn.ixbetec.postcard.R;

/**
 * Downloads a new version's APK through DownloadManager into the public Downloads folder as
 * EpForPhone.apk, the name AboutActivity installs from when the download completes.
 */
public class UpdateApkService extends IntentService {

    private static final String APK_NAME = "EpForPhone.apk";

    public UpdateApkService() {
        super("UpdateApkService");
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, UpdateApkService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        // An older download under the same name would make DownloadManager pick another name.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME).delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(getString(R.string.update_download_title))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
