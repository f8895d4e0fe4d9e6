/*
 * Records a short video for a book card, with a 30-second limit. A tap on the capture button
 * starts recording and mutes the system sound stream, and a one-second timer drives the progress
 * bar. The recording stops on a second tap or when the timer reaches the limit. The finished file
 * goes to PlayVideoActivity. The skip and voice buttons leave without a video. onPause stops the
 * camera and restores the saved volume, and onResume restarts the camera. The book extras read in
 * onCreate are passed unchanged to whichever screen comes next.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.FocusMarkerLayout;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.recordvoice.RecordVoiceActivity;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * 拍摄短视频
 */
public class RecordVideoByCameraActivity extends BaseActivity {

    /**
     * The limit in seconds. It sets both the progress bar maximum and the number of timer ticks.
     */
    private static final int MAX_TIME_LENGTH = 30;

    @Bind(R.id.camera)
    CameraView camera;
    @Bind(R.id.focusMarker)
    FocusMarkerLayout focusMarker;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_change_front)
    CameraSwitchView ivChangeFront;
    @Bind(R.id.iv_flash_switch)
    FlashSwitchView ivFlashSwitch;

    @Bind(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.tv_go_make_voice)
    TextView tvGoMakeVoice;
    @Bind(R.id.iv_capture)
    ImageView ivCapture;
    @Bind(R.id.tv_skip)
    TextView tvSkip;

    @Bind(R.id.shade_layout)
    RelativeLayout shadeLayout;
    @Bind(R.id.tv_tip_start)
    TextView tvTipStart;
    @Bind(R.id.ll_record_tip_msg)
    LinearLayout llRecordTipMsg;
    @Bind(R.id.fl_arrow)
    View flArrow;
    @Bind(R.id.ll_tip_msg)
    LinearLayout llTipMsg;

    /**
     * Set by startCameraRecord and cleared when the user taps capture to stop. The skip dialog and
     * the timer read it to decide whether a recording must be stopped.
     */
    private boolean startRecord;

    private String bookId;
    private boolean fromList;
    private TFOBookModel bookModel;
    private boolean againEdit;
    /**
     * Counts the timer's ticks and serves as the progress bar value. A value above 0 tells the
     * voice button that recording has started.
     */
    private int progress;
    // The system volume that a recording muted, -1 when none did.
    private int systemVolume = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_record_video_by_camera);
        // Binding comes after setContentView, because the binder finds the views in the inflated
        // layout.
        ButterKnife.bind(this);

        bookId = getIntent().getStringExtra("bookId");
        fromList = getIntent().getBooleanExtra("fromList", false);
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        bookModel = getIntent().getParcelableExtra("bookModel");


        // Without camera permission the activity finishes before any listener is set. A finish
        // called inside onCreate skips onResume, so camera.start is never reached.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        progressBar.setMax(MAX_TIME_LENGTH);
        // Skipping asks for confirmation first. The negative button leaves for the preview screen,
        // and the positive button only closes the dialog.
        tvSkip.setOnClickListener(v -> {
            TFDialog tfDialog = TFDialog.newInstance();
            tfDialog.setTitle("");
            tfDialog.setMessage("");
            tfDialog.setNegativeButton("", v1 -> {
                if (startRecord) {
                    // The skipped recording is dropped, not handed to the player.
                    camera.setCameraListener(new CameraListener() {});
                    camera.stopRecordingVideo();
                }
                PreviewCardActivity.start(activity, bookId, "", bookModel, fromList, againEdit, 0);
                tfDialog.dismiss();
            });
            tfDialog.setPositiveButton("", v1 -> tfDialog.dismiss());
            tfDialog.show(getSupportFragmentManager(), "");
        });
        // The tip stays visible until the first recording starts, because startCameraRecord stores
        // false under this key.
        boolean isFirst = UserPrefs.getBoolean("firstRecordVideo", true);
        ViewUtil.setVisible(llTipMsg, isFirst);
        // The capture button toggles between start and stop. The facing and flash buttons are
        // hidden while recording, so neither can change in the middle of a take.
        ivCapture.setOnClickListener(v -> {
            if (startRecord) {
                startRecord = false;
                camera.stopRecordingVideo();
                ivChangeFront.setVisibility(View.VISIBLE);
                ivFlashSwitch.setVisibility(View.VISIBLE);
            } else {
                startCameraRecord();
                ivChangeFront.setVisibility(View.GONE);
                ivFlashSwitch.setVisibility(View.GONE);
            }
        });
        // Finishes this screen before opening the voice screen, so going back from that screen
        // does not return here.
        tvGoMakeVoice.setOnClickListener(v -> {
            if (progress > 0) {
                camera.stop();
            }
            finish();
            BookTransformUtil.nextStepIntent(activity, RecordVoiceActivity.class, bookId, bookModel, fromList, againEdit);
        });
        ivClose.setOnClickListener(v -> onBackPressed());
    }

    private void startCameraRecord() {
        // Saves the current system stream volume before setting it to 0, so that onPause can put
        // it back.
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        systemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        UserPrefs.putBoolean("firstRecordVideo", false);
        llTipMsg.setVisibility(View.GONE);
        startRecord = true;
        ivCapture.setImageResource(R.drawable.ic_record_stop);
        // The listener is set before recording starts, so onVideoTaken delivers the file to
        // recodeVideoComplete.
        camera.setCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File file) {
                super.onVideoTaken(file);
                recodeVideoComplete(file.getAbsolutePath());
            }
        });
        camera.startRecordingVideo();
        // Tick once a second to advance the progress bar and stop recording at the time limit
        addSubscription(Observable.interval(1L, TimeUnit.SECONDS)
                .take(MAX_TIME_LENGTH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The post-increment shows the old value. Starting from 0, the tick with aLong
                    // 0 shows 0 and the tick with aLong 29 shows 29, just short of the 30 maximum.
                    progressBar.setProgress(progress++);
                    // take limits aLong to 0 through 29, so this is true only on the last tick,
                    // about 30 seconds after recording began.
                    if (aLong >= MAX_TIME_LENGTH - 1) {
                        if (startRecord && camera != null) {
                            camera.stopRecordingVideo();
                        }
                    }
                }, throwable -> Timber.e(throwable)));
    }

    /**
     * Resets the progress bar and capture icon, closes this screen and opens PlayVideoActivity
     * with the recorded file's path.
     */
    private void recodeVideoComplete(String videoPath) {
        Timber.d("" + videoPath);
        progress = 0;
        progressBar.setProgress(progress);
        ivCapture.setImageResource(R.drawable.icon_record_start_press);
        finish();
        PlayVideoActivity.start(activity, bookId, videoPath, bookModel, fromList, againEdit, false);
    }

    @OnClick(R.id.iv_change_front)
    public void changeFront() {
        // The value returned by toggleFacing picks the icon: 0 shows the back-camera icon and 1
        // shows the front-camera icon. Any other value leaves the icon unchanged.
        switch (camera.toggleFacing()) {
            case 0:
                ivChangeFront.displayBackCamera();
                break;
            case 1:
                ivChangeFront.displayFrontCamera();
                break;
        }
    }

    @OnClick(R.id.iv_flash_switch)
    public void flashSwitch() {
        // The flash toggle cycles through three modes, and each result selects the matching icon:
        // 0 for off, 1 for on, 2 for auto.
        switch (camera.toggleFlash()) {
            case 0:
                ivFlashSwitch.displayFlashOff();
                break;
            case 1:
                ivFlashSwitch.displayFlashOn();
                break;
            case 2:
                ivFlashSwitch.displayFlashAuto();
                break;
        }
    }

    @Override
    protected void onResume() {
        camera.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Checking for -1 makes sure a volume is restored only if a recording saved one, and only
        // once.
        camera.stop();
        // The recording ends with the camera, so the system sounds come back.
        if (systemVolume >= 0) {
            AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
            systemVolume = -1;
        }
        super.onPause();
    }

    @OnTouch(R.id.focusMarker)
    boolean onTouchCamera(View v, MotionEvent e) {
        // Shows the focus marker at the touch point. Returning false leaves the touch unconsumed.
        focusMarker.showAt(e.getX(), e.getY());
        return false;
    }

    @Override
    protected void onScreenRotation(int degrees) {
        super.onScreenRotation(degrees);
        // The control icons turn to match the reported rotation, except at 180 degrees, where they
        // keep their current rotation.
        if (degrees != 180) {
            ViewCompat.setRotation(ivClose, degrees);
            ViewCompat.setRotation(ivChangeFront, degrees);
            ViewCompat.setRotation(ivFlashSwitch, degrees);
            ViewCompat.setRotation(tvSkip, degrees);
            ViewCompat.setRotation(tvGoMakeVoice, degrees);
        }
    }
}
