/*
 * Shows a live camera preview and records a video of at most thirty seconds, driven from outside
 * through the `RecordingController` methods. onCreateView binds the views, reads back the
 * arguments stored by `newInstance`, and hides the first-use tip on the third one-second tick;
 * onResume and onPause start and stop the camera. startRecording mutes the system stream, starts
 * recording and starts a one-second ticker that fills the progress bar and stops recording at the
 * limit. The camera listener then passes the file path to `PlayVideoActivity` and finishes the
 * host activity. onSkip asks for confirmation and then opens `PreviewCardActivity` without a
 * recording.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.ixbetec.postcard.base.BaseFragment;
import cn.ixbetec.postcard.support.FocusMarkerLayout;
import cn.ixbetec.postcard.support.RecordingController;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class RecordVideoByCameraFragment extends BaseFragment implements RecordingController{

    /**
     * Recording limit in seconds; it is both the progress bar's max and the number of ticks taken,
     * so each tick is one step of the bar.
     */
    private static final int MAX_TIME_LENGTH = 30;

    @Bind(R.id.camera)
    CameraView camera;
    @Bind(R.id.focusMarker)
    FocusMarkerLayout focusMarker;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_change_front)
    CameraSwitchView ivChangeFront;
    @Bind(R.id.iv_flash_switch)
    FlashSwitchView ivFlashSwitch;
    @Bind(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.tv_tip_start)
    TextView tvTipStart;
    @Bind(R.id.ll_record_tip_msg)
    LinearLayout llRecordTipMsg;
    @Bind(R.id.fl_arrow)
    View flArrow;
    @Bind(R.id.ll_tip_msg)
    LinearLayout llTipMsg;


    /**
     * Read from the arguments in onCreateView and passed unchanged to the next activity;
     * `isReUpload` goes only to `PlayVideoActivity`.
     */
    private String bookId;
    private TFOBookModel bookModel;
    private boolean fromList;
    private boolean againEdit;
    private boolean isReUpload;
    /**
     * Post-incremented on each tick, so the bar lags one step behind: tick 0 shows 0 and the last
     * tick shows 29 of 30. It is reset only when a video completes.
     */
    private int progress;
    /**
     * Set when recording starts and cleared in endRecording; the ticker and onSkip check it before
     * stopping the camera.
     */
    private boolean startRecord;
    // The system volume that a recording muted, -1 when none did.
    private int systemVolume = -1;

    /**
     * Stores the book context under the same keys onCreateView reads, so the values survive if the
     * system re-creates the fragment.
     */
    public static RecordVideoByCameraFragment newInstance(String bookId, TFOBookModel bookModel, boolean fromList,
                                                          boolean againEdit,boolean isReUpload) {

        RecordVideoByCameraFragment fragment = new RecordVideoByCameraFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putParcelable("bookModel", bookModel);
        args.putBoolean("fromList", fromList);
        args.putBoolean("againEdit", againEdit);
        args.putBoolean("isReUpload", isReUpload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_video_by_camera, container, false);
        ButterKnife.bind(this, view);
        bookId = getArguments().getString("bookId");
        fromList = getArguments().getBoolean("fromList", false);
        bookModel = getArguments().getParcelable("bookModel");
        againEdit = getArguments().getBoolean("againEdit", false);
        isReUpload = getArguments().getBoolean("isReUpload", false);
        // Returning true marks every touch on the preview as handled, so it goes no further.
        camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //初始化界面
        progressBar.setMax(MAX_TIME_LENGTH);
        // Defaults to true, so the tip shows until a first recording; startCameraRecord stores
        // false under the same key.
        boolean isFirst = UserPrefs.getBoolean("firstRecordVideo", true);
        ViewUtil.setVisible(llTipMsg, isFirst);
        ivClose.setOnClickListener(v -> getActivity().onBackPressed());

        // interval emits 0, 1 and 2 one second apart, and take(3) stops it after that, so the tip
        // hides on the value 2, about three seconds in.
        addSubscription(Observable.interval(1L, TimeUnit.SECONDS)
                .take(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            if (aLong == 2) {
                                llTipMsg.setVisibility(View.GONE);
                            }
                        }
                        , throwable -> Timber.e(throwable)));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null so the destroyed views are not kept.
        ButterKnife.unbind(this);
    }

    @Override
    public void startRecording() {
        startCameraRecord();
        // The camera and flash switches stay hidden while recording and come back in endRecording.
        ivChangeFront.setVisibility(View.GONE);
        ivFlashSwitch.setVisibility(View.GONE);
    }

    @Override
    public void endRecording() {
        // Clearing the flag first means the ticker skips its own stop call when it reaches the
        // limit.
        startRecord = false;
        camera.stopRecordingVideo();
        ivChangeFront.setVisibility(View.VISIBLE);
        ivFlashSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSkip() {
        final TFDialog dialog = TFDialog.newInstance();
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setNegativeButton("", v -> {
            // A running recording is stopped before leaving, so the camera is not left recording.
            if (startRecord) {
                camera.stopRecordingVideo();
            }
            // Unlike the completion path, the host activity is not finished here, so this screen
            // stays in the back stack.
            PreviewCardActivity.start(getActivity(), bookId, "", bookModel, fromList, againEdit, 0, true, true);
            dialog.dismiss();
        });
        dialog.setPositiveButton("", v -> {
            dialog.dismiss();
        });
        dialog.show(getChildFragmentManager(), "");
    }

    private void startCameraRecord() {
        //设置声音为0
        AudioManager am = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The volume is saved before muting so onPause can restore it;
        // FLAG_REMOVE_SOUND_AND_VIBRATE also drops system sounds that are queued or playing.
        systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // Marks the tip as seen, so later visits start without it.
        UserPrefs.putBoolean("firstRecordVideo", false);
        llTipMsg.setVisibility(View.GONE);
        startRecord = true;
        // The listener is set before recording starts so the finished file is not missed;
        // `onVideoTaken` passes its path to `recodeVideoComplete`.
        camera.setCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
                recodeVideoComplete(video.getAbsolutePath());
            }
        });
        camera.startRecordingVideo();

        // Ticks 0 to 29 each advance the bar. On tick 29, about thirty seconds in, recording is
        // stopped if it is still running and the view is still bound; the stream then ends on its
        // own.
        addSubscription(Observable.interval(1L, TimeUnit.SECONDS)
                .take(MAX_TIME_LENGTH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    progressBar.setProgress(progress++);
                    if (aLong >= (MAX_TIME_LENGTH - 1) && startRecord && camera != null) {
                        camera.stopRecordingVideo();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                }));

    }

    private void recodeVideoComplete(String videoPath) {
        Timber.d("" + videoPath);
        progress = 0;
        progressBar.setProgress(progress);
        PlayVideoActivity.start(getActivity(),bookId,videoPath,bookModel,fromList,againEdit,isReUpload);
        // Finishing the host after starting playback takes this screen out of the back stack.
        getActivity().finish();
    }

    @OnClick(R.id.iv_change_front)
    public void changeFront() {
        // `toggleFacing` returns the new facing: 0 shows the back-camera icon, 1 the front-camera
        // icon, and any other value leaves the icon unchanged.
        switch (camera.toggleFacing()) {

            case 0:
                ivChangeFront.displayBackCamera();
                break;

            case 1:
                ivChangeFront.displayFrontCamera();
                break;
            default:
                break;

        }
    }

    @OnClick(R.id.iv_flash_switch)
    public void flashSwitch() {
        // `toggleFlash` returns the new mode: 0 shows off, 1 on, 2 auto, and any other value
        // leaves the icon as it was.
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
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The camera starts on each resume and stops on each pause, so it runs only while the
        // fragment is in the foreground.
        camera.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        camera.stop();
        // The recording ends with the camera, so the system sounds come back.
        if (systemVolume >= 0) {
            AudioManager am = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_SYSTEM, systemVolume, 0);
            systemVolume = -1;
        }
        super.onPause();
    }

    @OnTouch({R.id.focusMarker})
    boolean onTouchCamera(View view, MotionEvent e) {
        // Draws the focus marker at the touch point; returning false leaves the event unconsumed.
        focusMarker.showAt(e.getX(), e.getY());
        return false;
    }

    @Override
    protected void onScreenRotation(int rotation) {
        super.onScreenRotation(rotation);
        // For any rotation except 180, the close, switch and flash icons turn to match; at 180
        // they keep their previous angle. The null checks cover calls made before bind or after
        // unbind.
        if(rotation != 180){
            if(ivClose != null){
                ViewCompat.setRotation(ivClose,rotation);
            }
            if(ivChangeFront != null){
                ViewCompat.setRotation(ivChangeFront,rotation);
            }
            if(ivFlashSwitch != null){
                ViewCompat.setRotation(ivFlashSwitch,rotation);
            }
        }
    }
    /**
     * Lets outside code start the preview; nothing happens when the camera view is not bound.
     */
    public void startCamera(){
        if(camera != null){
            camera.start();
        }
    }
}
