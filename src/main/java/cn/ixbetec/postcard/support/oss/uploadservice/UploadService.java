/*
 * An IntentService that uploads a batch of files to object storage and reports through status
 * broadcasts and notifications. onHandleIntent reads the batch from intent extras, takes a wake
 * lock, shows a foreground notification and subscribes to uploadBatch, which skips files already
 * recorded as uploaded and uploads the rest through uploadFile. Each success goes to
 * onFileUploaded, the first failure to onBatchError, the end to onBatchCompleted; the last two
 * send a final broadcast, change the notification and release the wake lock. uploadType,
 * notificationConfig and lastUpdateTime are per-intent state set at the start of each request.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.ixbetec.postcard.PostCard;
import cn.ixbetec.postcard.support.oss.OssUploadManager;
import cn.ixbetec.postcard.support.oss.OssUploader;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;

public class UploadService extends IntentService {

    /**
     * Prefix of both action strings, so changing it changes the actions that senders and receivers
     * must use.
     */
    public static String packagePrefix = "cn.ixbetec";
    private static final String TAG = UploadService.class.getName();
    /**
     * Static and reassigned in every onCreate; it takes each uploaded key through enqueue, is
     * cancelled by batch id on completion and supplies the retry data in showErrorNotification.
     */
    private static OssUploadManager taskStore;

    private int uploadType;
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private UploadNotificationConfig notificationConfig;
    /**
     * Time of the last progress broadcast, used to throttle broadcastProgress; reset to 0 per
     * intent so the first uploaded file always reports.
     */
    private long lastUpdateTime;


    /**
     * 文件上传服务
     */
    public UploadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused for every notification state, so each show method sets again the
        // fields its state needs.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is acquired per intent
        // and released in broadcastCompleted or broadcastError.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        taskStore = OssUploader.getInstance(this);

    }


    public static String getUploadAction() {
        return packagePrefix + ".tfupload.action.upload";
    }

    public static String getStatusAction() {
        return packagePrefix + ".tfupload.broadcast.status";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // Intents with another action, or none, are ignored and nothing is started.
        if (!getUploadAction().equals(intent.getAction())) return;
        // Read first because every status broadcast echoes this value back to receivers.
        uploadType = intent.getIntExtra("param_upload_type", 0);
        // Set before startForegroundNotification and every later notification method, which all
        // build from it.
        notificationConfig = intent.getParcelableExtra("param_notificationConfig");
        lastUpdateTime = 0;
        // Acquired before uploading and released only by the two terminal broadcasts; the Rx
        // contract ends each subscription in exactly one of them.
        wakeLock.acquire();
        startForegroundNotification();
        // Files arrive as a parcelable list extra, so every UploadFileObj subclass must supply a
        // Parcelable CREATOR.
        UploadBatch batch = new UploadBatch(intent.getStringExtra("param_id"), intent.getStringExtra("param_name"), intent.getParcelableArrayListExtra("param_files"), notificationConfig);
        // No scheduler is applied, so the whole chain runs on this worker thread and
        // onHandleIntent returns only after the batch ends; the next queued intent waits until
        // then.
        startBatchUpload(batch);
    }

    /**
     * Wraps one blocking putObject call: success emits the file and completes, a client or service
     * exception goes to onError without emitting. Nothing runs until subscribed, and then it runs
     * on the subscribing thread.
     */
    public Observable<UploadFileObj> uploadFile(final UploadFileObj file) {
        return Observable.create(new Observable.OnSubscribe<UploadFileObj>() {
            @Override
            public void call(Subscriber<? super UploadFileObj> subscriber) {
                OssUploader uploader = OssUploader.getInstance(PostCard.getInstance());
                try {
                    uploader.putObject(file.getKey(), file.getFile().getAbsolutePath());
                } catch (ClientException | ServiceException ex) {
                    ex.printStackTrace();
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(file);
                subscriber.onCompleted();

            }
        });
    }

    public Observable<UploadFileObj> uploadBatch(final UploadBatch batch) {
        // defer builds the stream at subscription time, so batch.files is read when the upload
        // starts rather than when uploadBatch is called.
        return Observable.defer(new Func0<Observable<UploadFileObj>>() {
            private Observable<UploadFileObj> uploadFiles() {
                // Files whose key is already recorded are skipped, which lets a retried batch
                // resume; with 4 files of which the first two are recorded, only the last two
                // upload and report 75 and 100.
                return Observable.from(batch.files)
                        .filter(new Func1<UploadFileObj, Boolean>() {
                            @Override
                            public Boolean call(UploadFileObj fileObj) {
                                return isNotUploaded(fileObj);
                            }

                            public Boolean isNotUploaded(UploadFileObj fileObj) {
                                //查询上传记录中是否已存在
                                return !OssUploader.getInstance(PostCard.getInstance()).isUploaded(fileObj.getKey());
                            }
                        })
                        .flatMap(new Func1<UploadFileObj, Observable<UploadFileObj>>() {
                            // Each inner Observable finishes synchronously, so flatMap emits in
                            // list order and an error stops the files that follow.
                            public Observable<UploadFileObj> uploadOne(UploadFileObj fileObj) {
                                return uploadFile(fileObj);
                            }

                            @Override
                            public Observable<UploadFileObj> call(UploadFileObj fileObj) {
                                return uploadOne(fileObj);
                            }
                        });
            }

            @Override
            public Observable<UploadFileObj> call() {
                return uploadFiles();
            }
        });
    }

    public void startBatchUpload(final UploadBatch batch) {
        uploadBatch(batch)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Registers the batch with the store when the chain is subscribed, before
                        // the first file is uploaded.
                        taskStore.setListener(batch);
                    }
                })
                .subscribe(FileUploadedAction.create(this, batch),
                        UploadErrorAction.create(this, batch),
                        BatchCompletedAction.create(this, batch));
    }

    void onFileUploaded(UploadBatch batch, UploadFileObj file) {
        // Progress counts files, not bytes: the file's place in the list, so with 4 files the
        // third (index 2) reports 100 * 3 / 4 = 75. indexOf returns the first equal entry.
        broadcastProgress(batch.getBatchId(), batch.getFiles().indexOf(file) + 1, batch.files.size());
        // The key is recorded only after the progress broadcast; the filter in uploadBatch checks
        // this record on a later retry.
        taskStore.enqueue(batch.getBatchId(), file.getKey());

    }

    void onBatchError(UploadBatch batch, Throwable error) {
        // The caught error is not passed on; receivers always get the same fixed message.
        broadcastError(batch.getBatchId(), new Exception("上传异常"));
    }

    /**
     * Also reached when every file was skipped or the list is empty, in which case completion is
     * broadcast with no progress before it.
     */
    final void onBatchCompleted(UploadBatch batch) {
        broadcastCompleted(batch.getBatchId());
        // Clears the store's entry for this batch id after the completed broadcast has been sent.
        taskStore.cancel(batch.getBatchId());
    }

    /**
     * onFileUploaded passes a file position and the list size here, not bytes. An update within
     * 166 ms of the last one is dropped entirely, notification included, so a fast final file may
     * never show 100 and receivers should treat status 2 as completion.
     */
    void broadcastProgress(final String uploadId, final long uploadedBytes, final long totalBytes) {
        final long currentTime = System.currentTimeMillis();
        final Intent intent = new Intent(getStatusAction());
        //每隔166ms通知一次
        long verifyTime = lastUpdateTime + 166;
        if (currentTime >= verifyTime) {
            lastUpdateTime = currentTime;
            // The long values are narrowed to int for the notification progress bar.
            updateProgressNotification((int) uploadedBytes, (int) totalBytes);
            intent.putExtra("id", uploadId);
            intent.putExtra("status", 1);
            // Integer division truncates: the first of 3 files gives 100 * 1 / 3 = 33.
            intent.putExtra("progress", (int) (100 * uploadedBytes / totalBytes));
            intent.putExtra("progressUploadedBytes", uploadedBytes);
            intent.putExtra("progressTotalBytes", totalBytes);
            intent.putExtra("param_upload_type", uploadType);
            sendBroadcast(intent);
        }
    }

    void broadcastCompleted(final String uploadId) {
        showCompletedNotification();
        final Intent intent = new Intent(getStatusAction());
        intent.putExtra("id", uploadId);
        // Status extra: 1 progress, 2 completed, 3 error, as set by these three broadcast methods.
        intent.putExtra("status", 2);
        intent.putExtra("param_upload_type", uploadType);
        sendBroadcast(intent);
        // The string literal is interned, so this block and the one in broadcastError lock the
        // same object.
        synchronized ("WAKE_LOCK") {
            if (wakeLock != null) {
                Log.v(TAG, "Releasing wakelock");
                // release throws when the lock is no longer held; the catch turns that into a
                // no-op.
                try {
                    wakeLock.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            } else {
                Log.e(TAG, "Wakelock reference is null");
            }
        }
    }


    void broadcastError(final String uploadId, final Exception exception) {
        showErrorNotification(uploadId);
        final Intent intent = new Intent(getStatusAction());
        intent.setAction(getStatusAction());
        intent.putExtra("id", uploadId);
        intent.putExtra("status", 3);
        // Only the message string travels in the broadcast, not the exception object.
        intent.putExtra("errorException", exception.getMessage());
        intent.putExtra("param_upload_type", uploadType);
        sendBroadcast(intent);
        synchronized ("WAKE_LOCK") {
            if (wakeLock != null) {
                Log.v(TAG, "Releasing wakelock");
                try {
                    wakeLock.release();
                } catch (Throwable th) {
                    // ignoring this exception, probably wakeLock was already released
                }
            } else {
                Log.e(TAG, "Wakelock reference is null");
            }
        }
    }

    /**
     * Creates the notification and shows it in the notification area.
     */
    private void startForegroundNotification() {

        Log.d(TAG, "createNotification() called with: " + "");

        // Starts with an indeterminate bar until the first progress update replaces it.
        notificationBuilder
                .setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getInProgressMessage())
                .setContentIntent(notificationConfig.getClickIntent(this))
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setWhen(System.currentTimeMillis())
                .setTicker("")
                .setProgress(100, 0, true) // indeterminate progress, we will update it later
                .setOngoing(true);

        // Running in the foreground makes the system less likely to stop the service mid-batch;
        // progress updates reuse this id, which replaces this notification in place.
        startForeground(1234, notificationBuilder.build());

    }

    /**
     * Updates the notification currently shown in the notification area, with the progress information.
     *
     * @param uploadedBytes Current progress value.
     * @param totalBytes    Maximum progress value.
     */
    private void updateProgressNotification(int uploadedBytes, int totalBytes) {

        Log.e(TAG, "updateNotificationProgress() called with: " + "uploadedBytes = [" + uploadedBytes + "], totalBytes = [" + totalBytes + "]");

        notificationBuilder
                .setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getInProgressMessage())
                .setContentIntent(notificationConfig.getClickIntent(this))
                .setSmallIcon(notificationConfig.getIconResourceId())
                .setWhen(System.currentTimeMillis())
                .setTicker("")
                .setProgress(totalBytes, uploadedBytes, false)
                .setOngoing(true);

        startForeground(1234, notificationBuilder.build());

    }

    /**
     * Updates the notification currently shown in the notification area, to indicate that the upload task completed
     * successfully.
     */
    private void showCompletedNotification() {

        Log.e(TAG, "updateNotificationCompleted() called with: ");

        // With auto-clear the ongoing notification is removed and nothing else is shown; otherwise
        // it stays and a separate completed notification is posted under id 1235.
        stopForeground(notificationConfig.isAutoClearOnSuccess());

        if (!notificationConfig.isAutoClearOnSuccess()) {
            notificationBuilder
                    .setContentTitle(notificationConfig.getTitle())
                    .setContentText(notificationConfig.getCompletedMessage())
                    .setContentIntent(notificationConfig.getClickIntent(this))
                    .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            applyRingtone();
            notificationManager.notify(1235, notificationBuilder.build());
        }

    }

    /**
     * Updates the notification currently shown in the notification area, to indicate that the upload task completed
     * with an error.
     *
     * @param uploadId id of the failed upload.
     */
    private void showErrorNotification(String uploadId) {
        Log.e(TAG, "updateNotificationError() called with: ");
        // The ongoing notification is detached but kept, and the error appears as a separate
        // notification under id 1235.
        stopForeground(false);
        notificationBuilder
                .setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getErrorMessage())
                .setContentIntent(notificationConfig.getClickIntent(this))
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);

        // A retry is offered only when the store has a URL for this batch id; tapping restarts the
        // service with the same id, that URL as name and the store's file list, and uploadBatch
        // then skips the keys it has recorded.
        if (!TextUtils.isEmpty(taskStore.getOssUrl(uploadId))) {

            Intent retryIntent = new Intent(getApplicationContext(), UploadService.class);
            retryIntent.setAction(UploadService.getUploadAction());
            retryIntent.putExtra("param_notificationConfig", notificationConfig);
            retryIntent.putExtra("param_id", uploadId);
            retryIntent.putExtra("param_name", taskStore.getOssUrl(uploadId));
            retryIntent.putParcelableArrayListExtra("param_files", taskStore.getUploadedFiles(uploadId));
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later error
            // replaces the extras of any earlier retry.
            notificationBuilder.setContentIntent(PendingIntent.getService(getApplicationContext(), 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        }
        applyRingtone();
        // Reusing id 1235 replaces any completed or error notification from an earlier batch.
        notificationManager.notify(1235, notificationBuilder.build());

    }

    private void applyRingtone() {
        Log.e(TAG, "setRingtone() called with: ");
        if (notificationConfig.isRingToneEnabled()) {
            // The default notification sound is attached only when enabled;
            // setOnlyAlertOnce(false) lets each post of this builder sound again.
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(ringtoneUri);
            notificationBuilder.setOnlyAlertOnce(false);

        }
    }
}
