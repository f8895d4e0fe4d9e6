/*
 * Runs the full-screen capture screen that switches between video and audio recording. A two-page
 * pager holds the camera and voice fragments. The current page's fragment, as a
 * RecordingController, receives start, end and skip calls from the capture and skip buttons.
 * Horizontal swipes on the root view pass through a GestureDetector to the CustomViewL tab strip,
 * and page changes move the strip and swap the controller. While recording, a Timer ticks each
 * second and a main-thread Handler shows the elapsed time; EventBus events can change the page or
 * toggle recording.
 */
package cn.ixbetec.postcard.ui.recordvideoandradio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.NetworkUtil;
import cn.ixbetec.postcard.support.NoScrollViewPager;
import cn.ixbetec.postcard.support.RecordingController;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.customview.CustomViewL;
import cn.ixbetec.postcard.support.event.StopRecodingEvent;
import cn.ixbetec.postcard.support.event.UpdateCurrentItemEvent;
import cn.ixbetec.postcard.ui.adapter.FragmentPagerAdapter;
import cn.ixbetec.postcard.ui.recordvideo.RecordVideoByCameraFragment;
import cn.ixbetec.postcard.ui.recordvoice.RecordVoiceFragment;
import cn.ixbetec.postcard.ui.selectvideo.SelectMusicActivity;
import cn.ixbetec.postcard.ui.selectvideo.SelectVideoActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class RecordVideoAndRadioActivity extends BaseActivity implements View.OnTouchListener, EventBusSubscriber {

    @Bind(R.id.viewpager)
    NoScrollViewPager viewPager;
    @Bind(R.id.mCustomView)
    CustomViewL mCustomView;
    @Bind(R.id.iv_album)
    ImageView ivAlbum;
    @Bind(R.id.tv_album)
    TextView tvAlbum;
    @Bind(R.id.iv_capture)
    ImageView ivCapture;
    @Bind(R.id.tv_skip)
    TextView tvSkip;
    @Bind(R.id.shade_layout)
    RelativeLayout shadeLayout;
    @Bind(R.id.ViewRoot)
    RelativeLayout ViewRoot;
    @Bind(R.id.rl_album_music)
    RelativeLayout rlAlbumMusic;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.rl_guide)
    RelativeLayout rlGuide;
    @Bind(R.id.vs_edit_tip)
    ViewStub viewStub;
    /**
     * Tab labels for the CustomViewL, in the same order as the pager's pages: video first, audio
     * second.
     */
    String[] name = {"视频", "音频"};
    GestureDetector mGestureDetector;
    private FragmentPagerAdapter mAdapter;
    /**
     * Page chosen through UpdateCurrentItemEvent: 0 means video and any other value means audio.
     * It decides which button text and action setupView installs.
     */
    private int mCurrentItem = 0;
    /**
     * Last page seen by onPageSelected, used only to tell whether the pager moved forward or back.
     */
    private int mCurrentViewPagerItem = 0;
    /**
     * Fragment that the capture and skip buttons drive; it is reassigned on every page selection.
     */
    private RecordingController recordingController;
    private boolean isRecording = false;
    private String bookId;
    private boolean fromList;
    private boolean againEdit;
    private boolean isReUpload;
    private TFOBookModel bookModel;
    private int type;
    private static final String TAG = "李明.TAG";
    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final int WHAT = 101;
    /**
     * Milliseconds counted by the timer task for the current recording; reset to 0 when recording
     * stops.
     */
    private long curTime = 0;
    private int mCurrentTime = 0;
    private View rlEditTip;

    /**
     * Starts the screen with no extras, so bookId and bookModel are null, the flags are false and
     * type is 0.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, RecordVideoAndRadioActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_video_and_radio);
        ButterKnife.bind(this);
        showFirstTip();
        // Launch options, passed on unchanged to both fragments and to the album and music
        // screens.
        bookId = getIntent().getStringExtra("bookId");
        fromList = getIntent().getBooleanExtra("fromList", false);
        againEdit = getIntent().getBooleanExtra("againEdit", false);
        isReUpload = getIntent().getBooleanExtra("isReUpload", false);
        bookModel = getIntent().getParcelableExtra("bookModel");
        type = getIntent().getIntExtra("type", 0);
        viewPager.setScrollEnabled(true);
        ViewRoot.setOnTouchListener(this);
        mCustomView.getParent();
        mCustomView.setItems(name);
        // Root touches reach this detector through onTouch, and its listener moves the tab strip
        // on a horizontal swipe.
        mGestureDetector = new GestureDetector(this, new MyGestureDetectorListener(mCustomView));
        setupView();
        setupViewPager();
        // mCurrentItem is still 0 here, so this selects the video page. A type of 1 or 2 from the
        // intent then picks video or audio explicitly; other values keep the first choice.
        if (mCurrentItem == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        if (type == 1) {
            viewPager.setCurrentItem(0);
        } else if (type == 2) {
            viewPager.setCurrentItem(1);
        }
        // Controller taken from the adapter at mCurrentItem; after this, onPageSelected reassigns
        // it on later page changes.
        recordingController = (RecordingController) mAdapter.getItem(mCurrentItem);
        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop branch: cancels the tick timer, clears the count, re-enables swiping and
                // brings back the skip, album and tab controls while hiding the clock.
                if (isRecording) {
                    destroyTimer();
                    curTime = 0;
                    viewPager.setScrollEnabled(true);
                    ivCapture.setImageResource(R.drawable.icon_record_start_press);
                    recordingController.endRecording();
                    tvSkip.setVisibility(View.VISIBLE);
                    rlAlbumMusic.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                    mCustomView.setVisibility(View.VISIBLE);
                    isRecording = false;
                } else {
                    // Start branch: a new Timer is built each time because a cancelled one cannot
                    // be rescheduled. The first tick runs at once and then every 1000 ms, and
                    // swiping between pages is turned off while recording.
                    initTimer();
                    mTimer.schedule(mTimerTask, 0, 1000);
                    viewPager.setScrollEnabled(false);
                    ivCapture.setImageResource(R.drawable.ic_record_stop);
                    recordingController.startRecording();
                    isRecording = true;
                    tvSkip.setVisibility(View.GONE);
                    rlAlbumMusic.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    mCustomView.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordingController.onSkip();
            }
        });
    }

    private void showFirstTip() {
        // The flag defaults to true, so the tip shows until the user taps it once, which stores
        // false.
        if (UserPrefs.getFlag("firstRecordVideoAndRadio", true)) {
            viewStub.inflate();
            rlEditTip = findViewById(R.id.rl_edit_tip);
            rlEditTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.setFlag("firstRecordVideoAndRadio", false);
                    rlEditTip.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so ticks posted from the
     * Timer's background thread update tvTime on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT:

                    long time = (long) msg.obj;
                    tvTime.setText(NetworkUtil.formatTime(time));
                    break;
            }
        }
    };

    public void initTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The first tick fires immediately, so the clock shows
                // 1000 ms, then 2000 ms a second later, and so on.
                curTime += 1000;
                Message msg = new Message();
                msg.what = WHAT;
                msg.obj = curTime;
                mHandler.sendMessage(msg);
            }
        };
        mTimer = new Timer();
    }

    /**
     * The null checks let this run whether or not a timer was started, as it is on stop and in
     * onDestroy.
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

    private void setupView() {

        // Sets the album button for the current mode: item 0 opens SelectVideoActivity, any other
        // value opens SelectMusicActivity, each with the same launch options. Each call replaces
        // the previous click listener.
        if (mCurrentItem == 0) {
            ivAlbum.setImageResource(R.drawable.ic_record_album);
            tvAlbum.setText("影集");
            rlAlbumMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectVideoActivity.start(RecordVideoAndRadioActivity.this, bookId, null, bookModel, fromList, againEdit, isReUpload);
                }
            });
        } else {
            ivAlbum.setImageResource(R.drawable.ic_music);
            tvAlbum.setText("乐库");
            rlAlbumMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectMusicActivity.start(RecordVideoAndRadioActivity.this, bookId, null, bookModel, fromList, againEdit, isReUpload);
                }
            });
        }
    }

    private void setupViewPager() {
        // Page 0 is the camera fragment and page 1 the voice fragment. Both are later cast to
        // RecordingController, so each must implement it.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(RecordVideoByCameraFragment.newInstance(bookId, bookModel, fromList, againEdit, isReUpload));
        mAdapter.addFragment(RecordVoiceFragment.newInstance(bookId, bookModel, fromList, againEdit, isReUpload));
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to a higher position steps the strip forward and anything else steps it
                // back; with two pages, each change is one step.
                if (position > mCurrentViewPagerItem) {
                    mCustomView.showNext();
                    mCurrentViewPagerItem = position;
                } else {
                    mCustomView.showPrevious();
                    mCurrentViewPagerItem = position;
                }
                recordingController = (RecordingController) mAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result decides whether the root view consumes the event; onDown returning
        // true keeps the rest of the gesture coming.
        return mGestureDetector.onTouchEvent(event);
    }


    @Override
    protected void onScreenRotation(int orientation) {
        super.onScreenRotation(orientation);
        // Rotates only the skip text and the album button; an orientation of 180 leaves their last
        // rotation in place.
        if (orientation != 180) {
            ViewCompat.setRotation(tvSkip, orientation);
            ViewCompat.setRotation(rlAlbumMusic, orientation);
        }
    }

    @Subscribe
    public void onEvent(UpdateCurrentItemEvent event) {
        // Any position other than 0 selects the audio page; setupView then relabels the album
        // button to match.
        mCurrentItem = event.getPosition();
        if (mCurrentItem == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        setupView();
        Log.d(TAG, mCurrentItem + "");
    }

    @Override
    protected void onDestroy() {
        // Stops the tick task before the activity goes away, so it no longer posts time updates.
        destroyTimer();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(StopRecodingEvent event) {
        // Reuses the capture button's click handler, so the same toggle and UI updates run as for
        // a tap; the null check covers a call when the field is not bound.
        if (ivCapture != null)
            ivCapture.performClick();
    }
}
