/*
 * Shows the app version screen and drives an in-app update. Tapping check version calls the update
 * API with a fixed build number. The reply either marks the app as newest, or reveals the newer
 * version with an online update button and keeps its download URL. That button passes the URL to
 * UpdateApkService. A receiver registered in onCreate and removed in onDestroy waits for any
 * DownloadManager completion, then installs a fixed APK from the public Downloads folder only if
 * its package name and signatures match the installed app.
 */
package cn.ixbetec.postcard.ui.usercenter.userinfo;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.entity.response.UpdateResponse;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.service.UpdateApkService;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Arrays;

import rx.functions.Action1;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.activity_about)
    RelativeLayout activityAbout;
    @Bind(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.tv_check_version)
    TextView tvCheckVersion;
    @Bind(R.id.tv_is_newest)
    TextView tvIsNewest;
    @Bind(R.id.tv_online_update)
    TextView tvOnlineUpdate;

    /**
     * Held so that onDestroy can unregister the same instance; it stays null if onCreate never
     * reached registerListener.
     */
    private BroadcastReceiver broadcastReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set only when a check finds a newer version, which is also when the online update button is
     * made visible.
     */
    private String mDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
        ButterKnife.bind(this);

        ActivityUtils.initActivity(activity);
        tvHeaderTitle.setText("版本");
        tvVersion.setText("1.1.1");
        ivBack.setOnClickListener(v -> finish());
        tvCheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqNewVersion();
            }
        });
        tvOnlineUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateApkService.start(AboutActivity.this, mDownloadUrl);
                showToast("已在通知栏下载");
            }
        });
        registerListener();
    }

    private void registerListener() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // The path is the public Downloads directory joined by File.separator to a
                    // fixed file name; installAPK does nothing if that file is missing.
                    String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "EpForPhone.apk";
                    installAPK(new File(fileName));
                }

            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void installAPK(File file) {
        // Both checks must pass; a missing file, or one signed differently from this app, is
        // skipped with no message to the user.
        if (file.exists() && isSignedAsThisApp(file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Parses the archive on disk for its package name and signing certificates without
        // installing it; null means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so only the same certificates in
            // the same order match, and any extra, missing or different certificate gives false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void reqNewVersion() {
        addSubscription(ApiClient.getPostcardApi().checkUpdate(20170707, 2)
                .compose(SchedulerTransformers.<ApiResponse<UpdateResponse>>ioTransformer())
                .subscribe(new Action1<ApiResponse<UpdateResponse>>() {
                    @Override
                    public void call(ApiResponse<UpdateResponse> response) {
                        // Unsuccessful responses leave the screen unchanged and show nothing; only
                        // errors raised by the observable reach the toast below.
                        if (!response.success())
                            return;
                        response.info = response.info.replace("\\n", "\n");
                        // The local build number is compared with the server's version, and an
                        // equal or lower server number means up to date; for example, a server
                        // version of 20170708 is larger and takes the else branch.
                        if (20170707 >= response.getData().getVersion()) {
                            tvIsNewest.setVisibility(View.VISIBLE);
                            tvCheckVersion.setVisibility(View.GONE);
                            tvOnlineUpdate.setVisibility(View.GONE);
                            tvNewVersion.setVisibility(View.GONE);
                        } else {
                            tvNewVersion.setVisibility(View.VISIBLE);
                            tvNewVersion.setText("最新版本为" + response.getData().getVersion());
                            tvOnlineUpdate.setVisibility(View.VISIBLE);
                            tvCheckVersion.setVisibility(View.GONE);
                            tvIsNewest.setVisibility(View.GONE);
                            mDownloadUrl = response.getData().getDownUrl();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        showToast("出错了");
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        // Guarded because unregisterReceiver throws for a receiver that was never registered.
        if(broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
