/*
 * Records a spoken message from the microphone as WAV into one fixed file, then hands that file's
 * path to the playback screen. onCreate builds the recorder and wires four buttons: capture
 * toggles between starting a recording with a one-second timer and stopping it, skip opens a
 * confirmation dialog leading to the preview screen, go-make-video leaves the voice step for video
 * capture, and close acts like back. The click handlers, the timer and onPause/onResume all share
 * isRecording, progress and subscribe; the lifecycle methods pause and resume both the recorder
 * and the timer while the screen is in the background.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.support.wave.WaveView;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.recordvideo.RecordVideoByCameraActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import omrecorder.AudioChunk;
import omrecorder.AudioSource;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class RecordVoiceActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivClose;
    @Bind(R.id.tv_go_make_video)
    TextView  tvGoMakeVideo;
    @Bind(R.id.iv_capture)
    ImageView ivCapture;
    @Bind(R.id.tv_skip)
    TextView  tvSkip;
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
    @Bind(R.id.progressBar)
    ProgressBar  progressBar;
    @Bind(R.id.wave_view)
    WaveView waveView;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.tv_recoding_tip)
    TextView tvRecodingTip;
    @Bind(R.id.fl_static)
    FrameLayout       flStatic;

    /**
     * True from the start click until stop, skip or the time limit; onPause and onResume only act
     * while it is set.
     */
    private boolean isRecording = false;//是否正在录音

    /**
     * Elapsed whole seconds of recording; it survives pause and resume, and it is reset to 0 only
     * in the stop branch.
     */
    private int progress = 0;

    /**
     * Serves both as the progress bar's maximum and as the tick limit of each timer, so one bar
     * unit is one second.
     */
    private final static int MAX_TIME_LENGTH = 60;//最长录制时间
    private Recorder recorder;
    private String bookId;
    /**
     * Handle of the current timer; recorderTimer replaces it each time it runs, including after
     * every resume.
     */
    private Subscription subscribe;
    private TFOBookModel bookModel;
    private boolean againEdit;
    private boolean fromList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏，隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_voice);
        ButterKnife.bind(this);

        tvHeaderTitle.setText("");
        // These extras are not used here except to be forwarded unchanged to whichever screen
        // comes next.
        bookId = getIntent().getStringExtra("bookId");
        fromList          = getIntent().getBooleanExtra("fromList", false);
        bookModel = getIntent().getParcelableExtra("bookModel");
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        // One recorder is built per activity instance and writes to file(); the chunk listener is
        // left empty because progress comes from the timer, not from audio data.
        recorder = OmRecorder.wav(new PullTransport.Default(mic(),new PullTransport.OnAudioChunkPulledListener() {
            @Override
            public void onAudioChunkPulled(AudioChunk audioChunk) {

            }
        }),file());

        progressBar.setMax(MAX_TIME_LENGTH);
        //点击录制按钮
        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTipMsg.setVisibility(View.GONE);
                // Clearing this preference means the first-time tip, shown by the check at the end
                // of onCreate, stays hidden on later visits.
                UserPrefs.putBoolean("firstRecordVoice", false);
                if (!isRecording) {
                    isRecording = true;
                    ivCapture.setImageResource(R.drawable.ic_record_stop);
                    tvSkip.setVisibility(View.VISIBLE);
                    recorder.startRecording();
                    flStatic.setVisibility(View.GONE);
                    // The timer starts after the recorder so the ticks measure actual recording
                    // time.
                    recorderTimer();

                } else {
                    try {
                        // If stopping throws, the error is only printed and the handler still
                        // resets state and moves to playback with the same path.
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    flStatic.setVisibility(View.VISIBLE);
                    ivCapture.setImageResource(R.drawable.icon_record_start_press);
                    String path = file().getAbsolutePath();
                    Timber.d(""+path);
                    // subscribe can be null if stop is clicked before any timer was created,
                    // although in this branch one normally exists.
                    if (subscribe != null) {
                        subscribe.unsubscribe();
                    }
                    progress = 0;
                    progressBar.setProgress(progress);
                    isRecording = false;
                    flStatic.setVisibility(View.VISIBLE);
                    //跳转到播放界面
                    PlayVoiceActivity.start(activity,bookId,path,bookModel, fromList, againEdit, true);
                    finish();

                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出dialog提示
                TFDialog dialog = TFDialog.newInstance();
                dialog.setTitle("");
                dialog.setMessage("");
                // This handler stops any active recording and timer, then opens the preview.
                // Unlike the stop path, it does not finish this activity.
                dialog.setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳过录音，停止录制
                        if(isRecording) {
                            try {
                                recorder.stopRecording();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            subscribe.unsubscribe();
                            isRecording = false;
                        }
                        //退出有声模式
                        PreviewCardActivity.start(activity, bookId, "", bookModel, fromList, againEdit, 1);
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(),"");
            }
        });
        tvGoMakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progress is above 0 only after at least one timer tick, so a click within the
                // first second of recording skips the stop call.
                if(progress > 0) {
                    //停止原先的录音
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                BookTransformUtil.nextStepIntent(activity, RecordVideoByCameraActivity.class, bookId, bookModel,fromList,againEdit);
                // deleteOnExit only schedules removal for when the process exits; the file stays
                // in place until then.
                if (file().exists()){
                    file().deleteOnExit();
                }
                finish();
            }
        });
        // Defaults to true, so the tip is shown until the capture button is first pressed.
        boolean isFirstRecord = UserPrefs.getBoolean("firstRecordVoice",true);
        ViewUtil.setVisible(llTipMsg, isFirstRecord);
    }

    @Override
    public void onBackPressed() {
        //如果正在录音，返回时，取消录音
        if(progress > 0) {
            //返回时，取消原先的录音
            try {
                recorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    /**
     * Emits once per second, up to MAX_TIME_LENGTH ticks, delivered on the main thread so the
     * handler can update views.
     */
    private void recorderTimer(){
        //进度条
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_TIME_LENGTH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Post-increment shows the old value: the first tick shows 0 and leaves
                        // progress at 1, and the 60th tick shows 59 and leaves it at 60. That
                        // triggers the stop below, so a recording lasts about 60 seconds. After a
                        // pause, the new timer continues counting from the saved progress rather
                        // than from zero.
                        progressBar.setProgress((progress++));
                        //录满最长时间时，停止录制
                        if(progress >= MAX_TIME_LENGTH && isRecording && ivCapture != null){
                            // Simulating the capture click sends the limit case through the normal
                            // stop branch; the null check guards against the view having been
                            // cleared.
                            ivCapture.performClick();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable);
                    }
                });
        addSubscription(subscribe);
    }

    /**
     * The timer is unsubscribed rather than paused, and progress keeps its value so that onResume
     * can continue from it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //如果正在录制，手机挂起时暂停录制
        if(recorder != null && isRecording) {
            recorder.pauseRecording();
            subscribe.unsubscribe();

            flStatic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This also runs on first show, but isRecording is false then, so only a return from a paused
     * recording resumes the recorder and restarts the timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //录制中从后台回到前台时，如果正在录制中继续录制
        if (recorder != null && isRecording) {
            recorder.resumeRecording();
            recorderTimer();
            flStatic.setVisibility(View.GONE);

        }
    }

    /**
     * Every call builds the same path on external storage, so each recording overwrites the
     * previous one and every handler refers to the same file.
     */
    private File file() {
        return new File(Environment.getExternalStorageDirectory(), "post_msg.mp3");
    }
    private AudioSource mic() {
        // Mono, 16-bit PCM at 44100 Hz from the device microphone.
        return new AudioSource.Smart(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 44100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
