/*
 * Previews one recorded voice clip in a full-screen activity, with a play/pause button, a
 * countdown of the remaining time, and buttons that either continue to the card preview or go back
 * to recording. A remote path is first downloaded into the app's music directory, while a local
 * path is played directly. Whichever way the file arrives, mUri and a single MediaPlayer are
 * prepared from it, and the play click reads the duration from mUri, so mUri must be set before
 * playing. The countdown runs on a Timer whose task posts to mHandler, which updates tvTime on the
 * main thread and stops the timer at zero.
 */
package cn.ixbetec.postcard.ui.recordvoice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.FileUtils;
import cn.ixbetec.postcard.support.NetworkUtil;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.support.wave.WaveView;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PlayVoiceActivity extends BaseActivity {

    @Bind(R.id.wave_view)
    WaveView waveView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.tv_go_remake_voice)
    TextView tvGoRemakeVoice;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.iv_skip)
    ImageView ivConfirm;
    @Bind(R.id.shade_layout)
    RelativeLayout shadeLayout;
    @Bind(R.id.fl_static)
    FrameLayout flStatic;
    @Bind(R.id.ll_down_error)
    LinearLayout llDownError;
    @Bind(R.id.ll_downing)
    LinearLayout llDowning;
    @Bind(R.id.rl_down)
    RelativeLayout rlDown;
    @Bind(R.id.tv_time)
    TextView tvTime;
    private MediaPlayer mediaPlayer;
    private String bookId;

    /**
     * Each flag is read in onCreate with a default of false, so any flag a launcher does not pass
     * counts as false.
     */
    private boolean fromList, againEdit, fromPlay, isReUpload;
    private TFOBookModel bookModel;
    @Bind(R.id.progressBarDown)
    ProgressBar progressBarDown;
    @Bind(R.id.iv_go_remake_voice)
    ImageView ivGoRemakeVoice;

    /**
     * Passes only path and type, so bookId arrives as null and the confirm and re-record buttons
     * stay hidden.
     */
    public static void startFromQrcode(Context context, String path, int type) {
        Intent intent = new Intent(context, PlayVoiceActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The three start overloads add extras in turn; extras they omit fall back to false in
     * onCreate.
     */
    public static void start(Context context, String bookId, String path, TFOBookModel bookModel, boolean fromList, boolean againEdit) {
        Intent intent = new Intent(context, PlayVoiceActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        context.startActivity(intent);
    }

    public static void start(Context context, String bookId, String path, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean fromPlay) {
        Intent intent = new Intent(context, PlayVoiceActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("fromPlay", fromPlay);
        context.startActivity(intent);
    }

    public static void start(Context context, String bookId, String path, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean fromPlay, boolean isReUpload) {
        Intent intent = new Intent(context, PlayVoiceActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("bookModel", bookModel);
        intent.putExtra("fromList", fromList);
        intent.putExtra("againEdit", againEdit);
        intent.putExtra("fromPlay", fromPlay);
        intent.putExtra("isReUpload", isReUpload);
        context.startActivity(intent);
    }

    /**
     * Read from the type extra with a default of 0; only the value 1 changes which controls show
     * during playback.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        设置隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//        设置隐藏状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
//        隐藏状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_voice);
        ButterKnife.bind(this);
        tvHeaderTitle.setText("预览");
        bookId = getIntent().getStringExtra("bookId");
        final String path = getIntent().getStringExtra("path");
        fromList = getIntent().getBooleanExtra("fromList", false);
        bookModel = getIntent().getParcelableExtra("bookModel");
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        fromPlay = getIntent().getBooleanExtra("fromPlay", false);
        isReUpload = getIntent().getBooleanExtra("isReUpload", false);
        mType = getIntent().getIntExtra("type", 0);
        // Visibility rule reused after pause and completion: confirm needs a non-empty bookId, and
        // the two re-record controls also split on againEdit, so at most one of them is visible.
        ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
        ViewUtil.setVisible(tvGoRemakeVoice, !TextUtils.isEmpty(bookId) & againEdit);
        ViewUtil.setVisible(ivGoRemakeVoice, !TextUtils.isEmpty(bookId) & !againEdit);

        mediaPlayer = new MediaPlayer();

        try {
            // Remote paths go through a local cache file; any other path is treated as a file on
            // the device.
            if (path.startsWith("http")) {
                // The cache file name is the text after the last slash, e.g. ".../voice/a1.mp3"
                // becomes "a1.mp3" in the music directory.
                final File voiceFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), path.substring(path.lastIndexOf("/") + 1));
                // Play is disabled until the download finishes, and the error panel's click
                // repeats the same download into the same file.
                if (!voiceFile.exists()) {
                    ivPlay.setEnabled(false);
                    downLoadVoice(path, voiceFile);
                    llDownError.setOnClickListener(v ->
                            downLoadVoice(path, voiceFile)
                    );
                } else {
                    // A cached file skips the download, and mUri is set here because the play
                    // click reads the duration from it.
                    mUri = Uri.fromFile(voiceFile);
                    mediaPlayer.setDataSource(activity, Uri.fromFile(voiceFile));
                    mediaPlayer.prepareAsync();
                }
            } else {
                mUri = Uri.fromFile(new File(path));
                mediaPlayer.setDataSource(activity, Uri.fromFile(new File(path)));
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starting and pausing at once leaves the prepared player paused rather than playing, so
        // the first play click takes the start branch.
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            mediaPlayer.pause();
            ivPlay.setImageResource(R.drawable.ic_playing);
        });


        // Rewinding to 0 lets the next click play from the beginning, and the controls return to
        // their paused layout.
        mediaPlayer.setOnCompletionListener(mp -> {
            mediaPlayer.seekTo(0);

            flStatic.setVisibility(View.VISIBLE);
            ivPlay.setImageResource(R.drawable.ic_playing);
            ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
            ViewUtil.setVisible(tvGoRemakeVoice, !TextUtils.isEmpty(bookId) & againEdit);
            ViewUtil.setVisible(ivGoRemakeVoice, !TextUtils.isEmpty(bookId) & !againEdit);
            ViewUtil.setVisible(tvTime, false);
        });

        // throttleFirst passes a click and then ignores any click in the following 2 seconds; the
        // play state is decided by isPlaying.
        com.jakewharton.rxbinding.view.RxView.clicks(ivPlay).throttleFirst(2, TimeUnit.SECONDS).subscribe(v -> {
            if (mediaPlayer.isPlaying()) {
                flStatic.setVisibility(View.VISIBLE);
                ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
                ViewUtil.setVisible(tvGoRemakeVoice, !TextUtils.isEmpty(bookId) & againEdit);
                ViewUtil.setVisible(ivGoRemakeVoice, !TextUtils.isEmpty(bookId) & !againEdit);
                ViewUtil.setVisible(tvTime, false);
                mediaPlayer.pause();
                ivPlay.setImageResource(R.drawable.ic_playing);
            } else {

                flStatic.setVisibility(View.GONE);
                // With type 1, playback hides every action button and shows the countdown;
                // otherwise the countdown stays hidden.
                if(mType==1){
                    ViewUtil.setVisible(ivConfirm,false);
                    ViewUtil.setVisible(tvGoRemakeVoice, false);
                    ViewUtil.setVisible(ivGoRemakeVoice,false);
                    ViewUtil.setVisible(tvTime, true);
                }else{
                    ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
                    ViewUtil.setVisible(tvGoRemakeVoice, !TextUtils.isEmpty(bookId) & againEdit);
                    ViewUtil.setVisible(ivGoRemakeVoice, !TextUtils.isEmpty(bookId) & !againEdit);
                    ViewUtil.setVisible(tvTime, false);
                }
                // Reads the duration in milliseconds from the file behind mUri, so mUri must point
                // to a local file before this click.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(mUri.getPath());
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Integer division truncates to whole seconds, e.g. 12345 ms becomes 12 and then
                // 12000.
                int duration = Integer.parseInt(durationStr) / 1000 * 1000;
                tvTime.setText(NetworkUtil.formatTime(duration));
                mDuration=duration;

                // The old timer is cancelled before a new one is made, so only one task ticks at a
                // time; curTime carries over, because only the handler resets it.
                destroyTimer();
                initTimer();
                isPause=false;
                mTimer.schedule(mTimerTask, 0, 1000);



                mediaPlayer.start();
                ivPlay.setImageResource(R.drawable.ic_play_pause);
            }
        });

        ivConfirm.setOnClickListener(view -> {
            // Paused, not stopped: this screen stays under the preview and may play again.
            mediaPlayer.pause();
            // A remote path is passed as an empty string, so the preview gets only a local path; 1
            // is passed on as the preview's mode argument.
            PreviewCardActivity.start(activity, bookId, path.startsWith("http") ? "" : path, bookModel, fromList, againEdit, 1, isReUpload);
        });

        // Both re-record controls stop playback, open the recording screen at step 2 with the
        // current book data, and close this screen.
        tvGoRemakeVoice.setOnClickListener(view -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload, 2);
            finish();

        });

        ivGoRemakeVoice.setOnClickListener(view -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload, 2);
            finish();

        });


        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    /**
     * Countdown value in milliseconds, written by the timer thread and reset to 0 by the handler
     * when it reaches zero.
     */
    private long curTime = 0;
    private static final int WHAT = 101;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Uri mUri;
    /**
     * Builds a fresh task and timer pair; the caller schedules them, since a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    public void initTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A zero value means a new countdown, so the first tick shows the full duration;
                // e.g. 3000 shows 3000, 2000, 1000, then 0.
                if (curTime == 0) {
                    curTime = mDuration;
                } else {
                    curTime -= 1000;
                }
                Message msg = new Message();
                msg.what = WHAT;// 消息
                msg.obj = curTime;
                mHandler.sendMessage(msg);
            }
        };
        mTimer = new Timer();
    }
    private boolean isPause = false;
    private int mDuration=0;
    /**
     * Runs on the main thread, so tvTime is changed here and not inside the timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT:
                    long time = (long) msg.obj;
                    tvTime.setText(NetworkUtil.formatTime(time));
                    // At zero the timer is cancelled and curTime reset, so the next countdown
                    // starts from the full duration.
                    if (time <= 0) {// 当计时器小于0的时候表示结束
                        mTimer.cancel();
                        curTime = 0;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releasing the player and the timer before dropping the handler keeps ticks from running
        // after the activity is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        destroyTimer();
        // Removing WHAT messages discards ticks still queued, so none reach tvTime after
        // destruction.
        if (mHandler!=null){
            mHandler.removeMessages(WHAT);
            mHandler=null;
        }
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly; each object is cancelled only if present and then nulled.
     */
    public void destroyTimer(){
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }

        if (mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    /**
     * Shows the downloading state, saves the response body into voiceFile on the io scheduler,
     * then prepares the player from the saved file.
     */
    private void downLoadVoice(String path, final File voiceFile) {
        rlDown.setVisibility(View.VISIBLE);
        llDowning.setVisibility(View.VISIBLE);
        llDownError.setVisibility(View.GONE);
        // map turns the body into the saved file, or null when saving reports failure; the
        // subscription is held through addSubscription.
        addSubscription(ApiClient.getPostcardApi().downloadFile(path)
                .map(responseBody -> FileUtils.saveResponseBody(responseBody, voiceFile) ? voiceFile : null)
                .compose(SchedulerTransformers.ioTransformer())
                .subscribe(savedFile -> {
                    rlDown.setVisibility(View.GONE);
                    llDowning.setVisibility(View.GONE);
                    // savedFile is null when saving the body failed. Nothing is prepared then, and
                    // the error panel offers a retry.
                    if (savedFile != null && savedFile.exists()) {
                        try {
                            ivPlay.setEnabled(true);
                            mUri = Uri.fromFile(savedFile);
                            mediaPlayer.setDataSource(activity, Uri.fromFile(savedFile));
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the error panel whose click retries the download.
                        rlDown.setVisibility(View.VISIBLE);
                        llDownError.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // A failed request deletes the file, so a partial download is not taken as a
                    // cached file when the screen next opens.
                    voiceFile.delete();
                    rlDown.setVisibility(View.VISIBLE);
                    llDownError.setVisibility(View.VISIBLE);
                })
        );

    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses playback and restores the paused layout, so it resumes from
        // the same position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            flStatic.setVisibility(View.VISIBLE);
            mediaPlayer.pause();
            ivPlay.setImageResource(R.drawable.ic_playing);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // With fromPlay set, going back stops playback and reopens the recording screen at step 2
        // instead of returning to the previous screen.
        if (fromPlay) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload, 2);
            finish();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            super.onBackPressed();
        }
    }


}
