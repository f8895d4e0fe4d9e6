/*
 * Robolectric tests for the recording screens: the combined RecordVideoAndRadioActivity with a
 * video page and a voice page, plus the full-screen camera recorder and voice recorder. setUp
 * grants camera and microphone, gives shadow players 3 s of media, and routes the computation
 * scheduler to a TestScheduler, so time moves only through tick. The tests start recordings with
 * the capture button, pass virtual seconds, and check which player each recorder opens and with
 * which extras. They also check that the system volume is back after pause, that the page follows
 * the type extra, and that time limits hold: a video stops after 30 s, and a voice recording after
 * 60 s in the foreground, with time in the background not counted.
 */
package cn.ixbetec.postcard.ui.recordvideoandradio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;
import cn.ixbetec.postcard.ui.recordvideo.RecordVideoByCameraActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;
import cn.ixbetec.postcard.ui.recordvoice.RecordVoiceActivity;
import cn.ixbetec.postcard.ui.selectvideo.SelectMusicActivity;
import cn.ixbetec.postcard.ui.selectvideo.SelectVideoActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video or voice message, from the screen the template step opens with its extras. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Stands in for the computation scheduler; only tick advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Used to set the system stream's volume before recording and to read it back after pause.
     */
    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        App.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Granted up front, so the screens find camera and microphone allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** The recording screen as EditTemplateFontActivity (or a player's remake, with a type) opens it. */
    static <T extends Activity> T open(Class<T> type, int page) {
        // The "type" extra chooses the page: 0 or 1 open on page 0 (video), 2 opens on page 1
        // (voice), as the tests check.
        Intent intent = new Intent().putExtra("bookId", "b1").putExtra("type", page);
        return App.launch(type, intent);
    }

    /** Lets the seconds pass one by one, as the main thread sees them. */
    private void tick(int seconds) {
        // One second at a time with an idle after each, so the main thread handles each emission
        // before the next second fires.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            App.idle();
        }
    }

    /** The app goes to the background for some seconds, then comes back: a voice recording pauses meanwhile. */
    private void inBackground(Activity screen, int seconds) {
        // Pauses, lets the seconds pass, asserts that nothing was started meanwhile, then resumes;
        // for voice the limit counts only foreground time.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        tick(seconds);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        App.idle();
    }

    @Test
    public void voiceIsRecordedAfterASwipeAndPlayedBack() throws Exception {
        // Every read fills the buffer with 0x40 and reports it full, so the recorded samples can
        // be checked.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0x40);
                return size;
            }
        });
        RecordVideoAndRadioActivity screen = open(RecordVideoAndRadioActivity.class, 0);
        screen.findViewById(R.id.rl_edit_tip).performClick();
        // obtain(downTime, eventTime, action, x, y, meta): a press at x 600 then a move to x 300,
        // a 300 px swipe to the left that turns the pager from page 0 to page 1.
        screen.onTouch(screen.ViewRoot, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0));
        screen.onTouch(screen.ViewRoot, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 520, 0));
        assertEquals(1, screen.viewPager.getCurrentItem());
        screen.ivCapture.performClick();
        // Named .mp3, but the asserts below find a RIFF (WAV) header in it.
        File wav = new File(Environment.getExternalStorageDirectory(), "post_msg.mp3");
        // A canonical WAV header is 44 bytes, so waiting for more than that means samples have
        // been written.
        App.waitFor(() -> wav.length() > 44);
        tick(3);
        screen.ivCapture.performClick();
        PlayVoiceActivity player = App.next(screen);
        assertEquals(wav.getAbsolutePath(), player.getIntent().getStringExtra("path"));
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // Byte 50 lies past the 44-byte header, so it is sample data from the fake source.
        assertEquals(0x40, bytes[50]);
        assertTrue(player.getIntent().getBooleanExtra("fromPlay", false));
        // The recorder finishes itself once it has handed over to the player.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoIsRecordedAndPlayedBack() {
        // Volume 5 before recording; after pause the same 5 must be back.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        RecordVideoAndRadioActivity screen = open(RecordVideoAndRadioActivity.class, 1);
        screen.ivCapture.performClick();
        // The time label appears once recording starts.
        assertEquals(View.VISIBLE, screen.tvTime.getVisibility());
        screen.ivCapture.performClick();
        PlayVideoActivity player = App.next(screen);
        assertTrue(player.getIntent().getStringExtra("path").endsWith(".mp4"));
        assertEquals("b1", player.getIntent().getStringExtra("bookId"));
        // Left, the recorder gives back the system sounds it muted while recording.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void thePageFollowsTheTypeForCaptureAndAlbum() {
        RecordVideoAndRadioActivity voice = open(RecordVideoAndRadioActivity.class, 2);
        assertEquals(1, voice.viewPager.getCurrentItem());
        voice.rlAlbumMusic.performClick();
        assertEquals(SelectMusicActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
        voice.ivCapture.performClick();
        voice.ivCapture.performClick();
        assertEquals(PlayVoiceActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());

        RecordVideoAndRadioActivity video = open(RecordVideoAndRadioActivity.class, 1);
        video.rlAlbumMusic.performClick();
        assertEquals(SelectVideoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeLimitsStopTheRecordings() throws Exception {
        RecordVideoAndRadioActivity video = open(RecordVideoAndRadioActivity.class, 1);
        video.ivCapture.performClick();
        // After 29 s nothing has started; the 30th second stops the video and opens its player.
        tick(29);
        assertEquals(null, shadowOf(video).getNextStartedActivity());
        tick(1);
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // After destroy, the label must not change. The sleep is real time, not clock time, so it
        // also covers a timer that runs outside the computation scheduler.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(video);
        App.idle();
        String shown = video.tvTime.getText().toString();
        Thread.sleep(1500);
        App.idle();
        assertEquals(shown, video.tvTime.getText().toString());

        RecordVideoAndRadioActivity voice = open(RecordVideoAndRadioActivity.class, 2);
        voice.ivCapture.performClick();
        // Voice: 30 s, then 40 s in the background, then 29 s, is 59 s in the foreground with no
        // handover; the next second (60) opens the player.
        tick(30);
        inBackground(voice, 40);
        tick(29);
        assertEquals(null, shadowOf(voice).getNextStartedActivity());
        tick(1);
        assertEquals(PlayVoiceActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFullScreenRecordersRecordAndHandOver() {
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        // The full-screen camera recorder: two capture taps start and stop recording and open the
        // video player.
        RecordVideoByCameraActivity video = open(RecordVideoByCameraActivity.class, 0);
        video.findViewById(R.id.iv_capture).performClick();
        video.findViewById(R.id.iv_capture).performClick();
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(video);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));

        RecordVideoByCameraActivity again = open(RecordVideoByCameraActivity.class, 0);
        // This link opens the full-screen voice recorder.
        again.findViewById(R.id.tv_go_make_voice).performClick();
        RecordVoiceActivity voice = App.next(again);
        voice.findViewById(R.id.iv_capture).performClick();
        // 30 s, 40 s in the background, then 30 s: the 60th foreground second hands over to the
        // player with fromPlay set.
        tick(30);
        inBackground(voice, 40);
        tick(30);
        PlayVoiceActivity player = App.next(voice);
        assertTrue(player.getIntent().getBooleanExtra("fromPlay", false));
    }
}
