/*
 * Records up to sixty seconds of microphone audio through a WAV recorder writing to a fixed file
 * on external storage, then passes that file's path to the playback screen. onCreateView reads the
 * launch arguments written by newInstance, builds the recorder, and shows a first-use tip for
 * about three seconds. startRecording starts the recorder and a one-second progress timer, and
 * endRecording stops both before moving on; both are called through the RecordingController
 * interface. While isRecording is set, onPause and onResume pause and resume the recorder and the
 * timer, and the progress count is kept across the pause.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseFragment;
import cn.ixbetec.postcard.support.RecordingController;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.support.event.StopRecodingEvent;
import cn.ixbetec.postcard.support.wave.WaveView;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import omrecorder.AudioChunk;
import omrecorder.AudioSource;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class RecordVoiceFragment extends BaseFragment implements RecordingController {
    /**
     * Recording limit in seconds; it serves as both the progress bar maximum and the timer's tick
     * count.
     */
    private static final int MAX_TIME_LENGTH = 60;
    @Bind(R.id.wave_view)
    WaveView waveView;
    @Bind(R.id.fl_static)
    FrameLayout flStatic;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_recoding_tip)
    TextView tvRecodingTip;
    @Bind(R.id.tv_tip_start)
    TextView tvTipStart;
    @Bind(R.id.ll_record_tip_msg)
    LinearLayout llRecordTipMsg;
    @Bind(R.id.fl_arrow)
    View flArrow;
    @Bind(R.id.ll_tip_msg)
    LinearLayout llTipMsg;


    private String bookId;
    private TFOBookModel bookModel;

    private boolean fromList;
    private boolean againEdit;

    /**
     * The recorder is rebuilt each time the view is created. isRecording is set by startRecording
     * and cleared by endRecording, and subscribe holds the current timer.
     */
    private Recorder recorder;
    private boolean isRecording = false;
    private Subscription subscribe;
    /**
     * Seconds recorded so far; this value is kept across pause and resume and is reset to zero
     * only in endRecording.
     */
    private int progress = 0;
    private boolean isReUpload;

    public static RecordVoiceFragment newInstance(
            String bookId,
            TFOBookModel bookModel,
            boolean fromList,
            boolean againEdit,
            boolean isReUpload
    ) {

        RecordVoiceFragment fragment = new RecordVoiceFragment();
        // These keys must match the ones read back in onCreateView.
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
        View view = inflater.inflate(R.layout.fragment_record_voice, container, false);
        ButterKnife.bind(this, view);
        tvHeaderTitle.setText("");

        bookId = getArguments().getString("bookId");
        fromList = getArguments().getBoolean("fromList", false);
        bookModel = getArguments().getParcelable("bookModel");
        againEdit = getArguments().getBoolean("againEdit", false);
        isReUpload = getArguments().getBoolean("isReUpload", false);

        // OmRecorder.wav pulls audio from mic() and writes it to file(). The chunk listener is
        // empty, so no per-chunk processing happens here.
        recorder = OmRecorder.wav(new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
            @Override
            public void onAudioChunkPulled(AudioChunk audioChunk) {

            }
        }), file());

        progressBar.setMax(MAX_TIME_LENGTH);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The tip shows only until the first recording starts, because startRecording stores false
        // under this key.
        boolean isFirstRecord = UserPrefs.getBoolean("firstRecordVoice", true);
        ViewUtil.setViewVisible(llTipMsg,isFirstRecord);

        // hide the first-use tip after a short delay
        addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                        .take(3)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // interval emits 0, 1 and 2 at one, two and three seconds, and
                                // take(3) then ends the stream. The tip therefore hides on the
                                // third tick, about three seconds after the view is created.
                                if (aLong == 2){
                                    llTipMsg.setVisibility(View.GONE);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable);
                            }
                        })
        );


        return view;
    }

    private File file() {
        // The recorder and endRecording both call this, so the path sent to the playback screen is
        // the one the recorder was given.
        return new File(Environment.getExternalStorageDirectory(), "post_msg.mp3");
    }

    private AudioSource mic() {
        // Microphone input at 44100 Hz, as 16-bit PCM, in mono.
        return new AudioSource.Smart(MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.CHANNEL_IN_MONO,
                44100);
    }


    @Override
    public void startRecording() {
        llTipMsg.setVisibility(View.GONE);
        UserPrefs.setBoolean("firstRecordVoice",false);

        // isRecording is set before the timer starts because the timer posts the stop event only
        // while it is true, and onPause and onResume act only when it is true.
        isRecording = true;
        recorder.startRecording();
        flStatic.setVisibility(View.GONE);
        recorderTimer();
    }

    @Override
    public void endRecording() {
        try {
            // A failed stop is only logged; the method still resets its state and opens the
            // playback screen with the file path.
            recorder.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }
        flStatic.setVisibility(View.VISIBLE);
        String absolutePath = file().getAbsolutePath();

        Timber.d(absolutePath+"");
        // subscribe stays null if recorderTimer never ran.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }

        // Resetting progress makes the next recording count from zero.
        progress = 0;
        progressBar.setProgress(progress);
        isRecording = false;
        flStatic.setVisibility(View.VISIBLE);
        PlayVoiceActivity.start(getActivity(), bookId, absolutePath, bookModel, fromList, againEdit, true, isReUpload);
        // Finishing the hosting activity means leaving playback does not return to this screen.
        getActivity().finish();
    }

    @Override
    public void onSkip() {
        final TFDialog dialog = TFDialog.newInstance();
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress value above zero means at least one timer tick has run, which is
                // taken as the sign that the recorder was started and needs stopping.
                if (progress > 0) {
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                PreviewCardActivity.start(getActivity(), bookId, "", bookModel, fromList, againEdit, 1, true, true);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    // advances the progress bar each second and stops the recording at the time limit
    private void recorderTimer() {
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_TIME_LENGTH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // setProgress receives the value from before the increment. The first tick
                        // sets 0 and makes progress 1. The sixtieth tick, at sixty seconds, sets
                        // 59 and makes progress 60, which posts the stop event.
                        progressBar.setProgress(progress++);
                        // After a pause, progress carries over while take starts counting again,
                        // so the event still fires when the total reaches sixty.
                        if (progress >= MAX_TIME_LENGTH && isRecording) {
                            EventBus.getDefault().post(new StopRecodingEvent());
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

    @Override
    public void onPause() {
        super.onPause();
        // isRecording implies that recorderTimer has run, so subscribe is set here. Unsubscribing
        // freezes progress at its current value.
        if (recorder != null && isRecording) {
            recorder.pauseRecording();
            subscribe.unsubscribe();
            flStatic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recorder != null && isRecording) {
            recorder.resumeRecording();
            // The new timer continues from the saved progress value.
            recorderTimer();
            flStatic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields, so later callbacks must not assume they are set.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onScreenRotation(int degree) {
        super.onScreenRotation(degree);
        // The null check covers rotation events that arrive after onDestroyView; a 180-degree turn
        // leaves the button unrotated.
        if (degree != 180 && ivBack != null) {
            ViewCompat.setRotation(ivBack, degree);
        }
    }
}
