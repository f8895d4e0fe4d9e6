/*
 * Previews a recorded or downloaded MP4 in an EasyVideoPlayer with its controls off, and leads on
 * to card preview or back to recording. onCreate reads the launch extras and plays a local path
 * directly. A path starting with "http" is first looked up under the app's external movies folder
 * and downloaded there if absent. The play button starts or pauses playback, reads the clip length
 * with MediaMetadataRetriever and runs a Timer whose ticks reach mHandler as WHAT messages, which
 * writes the remaining time to tvTime. The visibility of the confirm and remake buttons follows
 * bookId and againEdit, and they are hidden during playback only when mType is 1.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PlayVideoActivity extends BaseActivity implements EasyVideoCallback {
  public static final String TAG = "PlayVideoActivity";

  /**
   * Message code shared by the timer task, mHandler and onDestroy's removeMessages.
   */
  private static final int WHAT = 101;
  private String bookId;
  private TFOBookModel bookModel;
  private String compressPath;
  private boolean fromList;
  private boolean againEdit;
  private boolean isReUpload;
  /**
   * Set only through startFromQrCode and 0 otherwise; a value of 1 shows the countdown instead of
   * the action buttons while the video plays.
   */
  private int mType;
  /**
   * Path read by the play handler for the duration lookup; it stays null until a local file is
   * known, which is why play is disabled during a download.
   */
  private Uri mUri;

  @Bind(R.id.iv_back)
  ImageView ivBack;
  @Bind(R.id.tv_header_title)
  TextView tvHeaderTitle;

  @Bind(R.id.iv_complete)
  ImageView ivComplete;
  @Bind(R.id.player)
  EasyVideoPlayer player;
  @Bind(R.id.tv_complete)
  TextView tvComplete;
  @Bind(R.id.tv_go_remake_video)
  TextView tvGoRemakeVideo;
  @Bind(R.id.iv_go_remake_video)
  ImageView ivGoRemakeVideo;
  @Bind(R.id.iv_play)
  ImageView ivPlay;
  @Bind(R.id.iv_confirm)
  ImageView ivConfirm;
  @Bind(R.id.shade_layout)
  RelativeLayout shadeLayout;
  @Bind(R.id.ll_down_error)
  LinearLayout llDownError;
  @Bind(R.id.progressBarDown)
  ProgressBar progressBar;
  @Bind(R.id.ll_downing)
  LinearLayout llDowning;
  @Bind(R.id.rl_down)
  RelativeLayout rlDown;
  @Bind(R.id.tv_time)
  TextView tvTime;

  public static void startFromQrCode(Context context, String path, int type) {
    Intent intent = new Intent(context, PlayVideoActivity.class);
    intent.putExtra("path", path);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  /**
   * An empty or null bookId hides every action button, so this entry point is the one that enables
   * confirm and remake.
   */
  public static void start(Context context, String bookId, String mp4Path, TFOBookModel bookModel, boolean fromList, boolean againEdit, boolean isReUpload) {
    Intent intent = new Intent(context, PlayVideoActivity.class);
    intent.putExtra("bookId", bookId);
    intent.putExtra("path", mp4Path);
    intent.putExtra("bookModel", bookModel);
    intent.putExtra("fromList", fromList);
    intent.putExtra("againEdit", againEdit);
    intent.putExtra("isReUpload", isReUpload);
    context.startActivity(intent);
  }

  /**
   * Remaining time in milliseconds; 0 means the countdown has not started or has finished, and a
   * paused countdown keeps its value here.
   */
  private long curTime = 0;
  private Timer mTimer;
  private TimerTask mTimerTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_video);
    ButterKnife.bind(this);
    View decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

    bookId = getIntent().getStringExtra("bookId");
    String path = getIntent().getStringExtra("path");
    fromList = getIntent().getBooleanExtra("fromList", false);
    againEdit = getIntent().getBooleanExtra("againEdit", false);
    isReUpload = getIntent().getBooleanExtra("isReUpload", false);
    bookModel = getIntent().getParcelableExtra("bookModel");
    mType = getIntent().getIntExtra("type", 0);

    tvHeaderTitle.setText("预览");
    player.setCallback(this);
    player.disableControls();
    player.setAutoPlay(false);

    // Non-short-circuit & on booleans gives the same result as &&. At most one of the two remake
    // controls is shown: the text when againEdit is true, the image otherwise.
    ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
    ViewUtil.setVisible(tvGoRemakeVideo, !TextUtils.isEmpty(bookId) & againEdit);
    ViewUtil.setVisible(ivGoRemakeVideo, !TextUtils.isEmpty(bookId) & (!againEdit));

    if (path.startsWith("http")) {
      //http返回，则播放网络链接，下载到本地
      File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), path.substring(path.lastIndexOf("/") + 1));
      // The file name is the last URL segment, so a file that already exists is treated as a
      // finished download and played without fetching again.
      if (!file.exists()) {
        ivPlay.setClickable(false);
        ivPlay.setEnabled(false);
        downLoadMp4(path, file);
        // The error row doubles as the retry button and repeats the same download into the same
        // file.
        llDownError.setOnClickListener(v -> downLoadMp4(path, file));
      } else {
        mUri = Uri.fromFile(file);
        player.setSource(Uri.fromFile(file));
      }
    } else {
      mUri = Uri.fromFile(new File(path));
      player.setSource(Uri.fromFile(new File(path)));
    }
    // A remote video hands an empty path to the preview screen, since only local paths are passed
    // on.
    ivConfirm.setOnClickListener(v -> PreviewCardActivity.start(activity, bookId, path.startsWith("http")?"":path, bookModel, fromList, againEdit, 0, isReUpload));
    tvGoRemakeVideo.setOnClickListener(v -> onBackPressed());
    // throttleFirst drops further taps within one second of a handled tap, so fast double taps
    // cannot start and pause in the same moment.
    com.jakewharton.rxbinding.view.RxView.clicks(ivPlay)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(aVoid -> {
          if (player.isPlaying()) {
            ivPlay.setImageResource(R.drawable.ic_playing);
            player.pause();
            if (curTime == 0){
            }
            // isPause keeps the timer from being cancelled twice; curTime is kept, so the
            // countdown can resume from it.
            if (!isPause){
              isPause = true;
              mTimer.cancel();
            }

            ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
            ViewUtil.setVisible(tvGoRemakeVideo, !TextUtils.isEmpty(bookId) & againEdit);
            ViewUtil.setVisible(ivGoRemakeVideo, !TextUtils.isEmpty(bookId) & (!againEdit));
            ViewUtil.setVisible(tvTime, false);
          } else {
            // mType 1 hides the action buttons and shows the countdown while playing; any other
            // type keeps the normal button rules and hides the countdown.
            if (mType == 1){
              ViewUtil.setVisible(ivConfirm, false);
              ViewUtil.setVisible(tvGoRemakeVideo, false);
              ViewUtil.setVisible(ivGoRemakeVideo, false);
              ViewUtil.setVisible(tvTime, true);
            }else{
              ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
              ViewUtil.setVisible(tvGoRemakeVideo, !TextUtils.isEmpty(bookId) & againEdit);
              ViewUtil.setVisible(ivGoRemakeVideo, !TextUtils.isEmpty(bookId) & (!againEdit));
              ViewUtil.setVisible(tvTime, false);
            }

            // Duration in milliseconds, truncated to whole seconds.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(mUri.getPath());
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
              retr.release();
            } catch (IOException e) {
              e.printStackTrace();
            }
            // Worked example: a metadata value of "12345" gives 12345 / 1000 = 12, then 12 * 1000
            // = 12000 ms shown as the start time.
            long time = Integer.parseInt(duration) / 1000 * 1000;
            tvTime.setText(NetworkUtil.formatTime(time));

            mDuration = (int) time;
            // The old Timer is dropped and a new one built, because a cancelled java.util.Timer
            // cannot accept another schedule call.
            destroyTimer();
            initTimer();
            isPause = false;
            // Delay 0 makes the first tick run at once; with curTime at 0 that tick loads the full
            // duration, so 12000 ms shows 12000, 11000 … 0 over thirteen ticks.
            mTimer.schedule(mTimerTask, 0, 1000);
            Log.i(TAG, time + "");
            player.start();
            ivPlay.setImageResource(R.drawable.ic_play_pause);
          }
        });
    // Calls the base back action directly, skipping this class's onBackPressed, so againEdit does
    // not reopen the recording screen from here.
    ivBack.setOnClickListener(v -> super.onBackPressed());
    ivGoRemakeVideo.setOnClickListener(view -> {
      BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload, 1);
      finish();
    });
  }

  private int mDuration = 0;
  private boolean isPause = false;

  // Counts the remaining playback time down by one second per tick.
  public void initTimer() {
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        // On a resumed countdown curTime is non-zero, so the first tick after resuming already
        // subtracts one second from the stored value.
        if (curTime == 0){
          curTime = mDuration;
        }else{
          curTime = curTime -1000;
        }
        // The task runs on the Timer's own thread, so the value goes through mHandler to reach
        // tvTime on the thread that created the handler.
        Message msg = new Message();
        msg.what = WHAT;
        msg.obj = curTime;
        mHandler.sendMessage(msg);
      }
    };
    mTimer = new Timer();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyTimer();
    if (mHandler != null) {
      mHandler.removeMessages(WHAT);
      mHandler = null;
    }
  }
  /**
   * Safe to call when nothing was scheduled yet; both references are nulled so the next initTimer
   * starts fresh.
   */
  public void destroyTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
  }
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case WHAT:
          long time = (long) msg.obj;
          tvTime.setText(NetworkUtil.formatTime(time));
          // Reaching zero stops the ticks and resets curTime, so the next play starts again from
          // the full duration.
          if (time <= 0){
            mTimer.cancel();
            curTime = 0;
          }
          break;
      }
    }
  };
  /**
   * The response is saved to targetFile inside map, and compose applies the project's I/O
   * scheduler transformer before the callbacks touch views. A result of null means saving failed
   * and leads to the retry view.
   */
  private void downLoadMp4(String url, File targetFile) {
    rlDown.setVisibility(View.VISIBLE);
    llDowning.setVisibility(View.VISIBLE);
    llDownError.setVisibility(View.GONE);
    addSubscription(ApiClient
        .getPostcardApi()
        .downloadFile(url)
        .map(responseBody -> {
          if (FileUtils.saveResponseBody(responseBody, targetFile)) {
            return targetFile;
          }
          return null;
        })
        .compose(SchedulerTransformers.ioTransformer())
        .subscribe(result -> {
              rlDown.setVisibility(View.GONE);
              llDowning.setVisibility(View.GONE);

              // Only after a successful save is play enabled and mUri set, which the play handler
              // needs for the duration lookup.
              if (result != null && result.exists()) {
                ivPlay.setClickable(true);
                ivPlay.setEnabled(true);
                mUri = Uri.fromFile(result);
                player.setSource(Uri.fromFile(result));
              } else {
                // Saving the body failed: the error view offers a retry.
                rlDown.setVisibility(View.VISIBLE);
                llDownError.setVisibility(View.VISIBLE);
              }
            }
            , error -> {
              // The partial file is removed because onCreate treats an existing file as a finished
              // download and would otherwise skip the fetch.
              targetFile.delete();
              rlDown.setVisibility(View.VISIBLE);
              llDowning.setVisibility(View.GONE);
              llDownError.setVisibility(View.VISIBLE);
              ivPlay.setClickable(false);
              ivPlay.setEnabled(false);
            }
        )
    );
  }


  @Override protected void onScreenRotation(int degrees) {
    super.onScreenRotation(degrees);
    // A reading of exactly 180 degrees leaves the controls' current rotation unchanged; every
    // other value is applied to the header and action views.
    if (degrees != 180) {
      ViewCompat.setRotation(ivBack, degrees);
      ViewCompat.setRotation(tvComplete, degrees);
      ViewCompat.setRotation(ivComplete, degrees);
      ViewCompat.setRotation(ivConfirm, degrees);
      ViewCompat.setRotation(tvGoRemakeVideo, degrees);
      ViewCompat.setRotation(ivGoRemakeVideo, degrees);
    }
  }

  @Override public void onPause() {
    super.onPause();
    player.pause();
  }

  @Override public void onBackPressed() {
    // With againEdit set, back reopens the recording screen with the same book data and closes
    // this one; tvGoRemakeVideo also takes this path.
    if (againEdit) {
      BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, bookId, bookModel, fromList, againEdit, false, isReUpload, 1);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onStarted(EasyVideoPlayer player) {

  }

  @Override public void onPaused(EasyVideoPlayer player) {

  }

  @Override public void onPreparing(EasyVideoPlayer player) {

  }

  @Override public void onPrepared(EasyVideoPlayer player) {

  }

  @Override public void onBuffering(int percent) {

  }

  @Override public void onError(EasyVideoPlayer player, Exception e) {

  }

  /**
   * Rewinds to the start and paused state, resets the play icon and restores the normal button
   * visibility, whatever mType is.
   */
  @Override public void onCompletion(EasyVideoPlayer player) {
    player.seekTo(0);
    player.pause();
    ivPlay.setImageResource(R.drawable.ic_playing);
    ViewUtil.setVisible(ivConfirm, !TextUtils.isEmpty(bookId));
    ViewUtil.setVisible(tvGoRemakeVideo, !TextUtils.isEmpty(bookId) & againEdit);
    ViewUtil.setVisible(ivGoRemakeVideo, !TextUtils.isEmpty(bookId) & (!againEdit));
    ViewUtil.setVisible(tvTime, false);
  }

  @Override public void onRetry(EasyVideoPlayer player, Uri source) {

  }

  @Override public void onSubmit(EasyVideoPlayer player, Uri source) {

  }

}
