/*
 * Robolectric tests for the voice and video playback screens, each fed a 3 s file and a virtual
 * clock that drives the on-screen time. setUp routes RxJava's computation scheduler to a
 * TestScheduler, gives every shadow MediaPlayer a 3000 ms duration, and keeps the latest created
 * player so a test can inspect it. The helpers write the file, launch a player with its extras,
 * and tap play while advancing time. The tests check play and pause, the time label, and the
 * intents that confirm, skip, remake and back start, each with its type extra.
 */
package cn.ixbetec.postcard.ui.recordvideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;
import rx.plugins.RxJavaHooks;
import standin.OssRoutes;
import standin.StandInServer;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing back a recorded or picked message: play and pause with the countdown, confirm, remake. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Stands in for the computation scheduler, so timers move only when a test calls advanceTimeBy
     * and the label values can be predicted.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by the create listener each time a MediaPlayer is built, so a later player overwrites
     * it; a test copies it right after launching the screen it wants.
     */
    private ShadowMediaPlayer lastPlayer;

    @Before
    public void setUp() {
        App.server();
        // Any RxJava work that asks for the computation scheduler gets the clock instead; tearDown
        // resets this so other test classes get the real scheduler.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Every data source the shadow player opens reports 3000 ms of media and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A call the player's state does not allow fails, as on a device.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        // Keeps the shadow of each new MediaPlayer in lastPlayer.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> lastPlayer = shadow);
    }

    @After
    public void tearDown() {
        // Global hooks, the property and the listener are static, so they are undone here or they
        // would carry into the next test.
        RxJavaHooks.reset();
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** A recorded file of 3 s, as the recorder hands it over. */
    static String recorded(String name) throws Exception {
        // The 64 zero bytes only make the file exist with some length; its duration comes from the
        // metadata shadow, not from the bytes.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        // Registers "3000" as the duration for this exact path, so a MediaMetadataRetriever set to
        // the path reports it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return file.getAbsolutePath();
    }

    static <T extends Activity> T player(Class<T> type, String path) {
        // Every player opens with book id "b1", the file path and fromPlay set to true.
        return App.launch(type, new Intent().putExtra("bookId", "b1").putExtra("path", path).putExtra("fromPlay", true));
    }

    /**
     * Click, then two virtual seconds, then idle the main looper, so the timer's emissions are
     * handled on the UI thread before the test reads any view.
     */
    private void tap(Activity player) {
        player.findViewById(R.id.iv_play).performClick();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        App.idle();
    }

    static boolean shown(Activity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aVideoPlaysWithItsCountdownThenGoesToThePreview() throws Exception {
        String path = recorded("video.mp4");
        PlayVideoActivity player = player(PlayVideoActivity.class, path);
        tap(player);
        assertTrue(player.player.isPlaying());
        TextView time = (TextView) player.findViewById(R.id.tv_time);
        // Polls until the label reads 00:02, after the two virtual seconds of the first tap.
        App.waitFor(() -> "00:02".equals(time.getText().toString()));
        tap(player);
        assertFalse(player.player.isPlaying());
        // Confirm sends the same path on to the preview, with type 0 for a video.
        player.findViewById(R.id.iv_confirm).performClick();
        Intent preview = shadowOf(player).getNextStartedActivity();
        assertEquals(PreviewCardActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra("filePath"));
        assertEquals(0, preview.getIntExtra("type", -1));

        // Remake from the video player reopens the recording screen with type 1; the voice
        // player's back press uses 2.
        player.findViewById(R.id.iv_go_remake_video).performClick();
        Intent remake = shadowOf(player).getNextStartedActivity();
        assertEquals(RecordVideoAndRadioActivity.class.getName(), remake.getComponent().getClassName());
        assertEquals(1, remake.getIntExtra("type", -1));
    }

    @Test
    public void aVoiceMessagePlaysAndPausesThenGoesToThePreviewOrBackToRecording() throws Exception {
        String path = recorded("post_msg.mp3");
        PlayVoiceActivity player = player(PlayVoiceActivity.class, path);
        // Taken right after launch, before any later player could replace lastPlayer.
        ShadowMediaPlayer voice = lastPlayer;
        tap(player);
        // After two virtual seconds the voice label reads 00:03, and the fl_static view stays
        // hidden until the next tap pauses.
        assertEquals("00:03", ((TextView) player.findViewById(R.id.tv_time)).getText().toString());
        assertFalse(shown(player, R.id.fl_static));
        tap(player);
        assertTrue(shown(player, R.id.fl_static));
        // Skip goes to the preview with type 1 for a voice file.
        player.findViewById(R.id.iv_skip).performClick();
        Intent preview = shadowOf(player).getNextStartedActivity();
        assertEquals(path, preview.getStringExtra("filePath"));
        assertEquals(1, preview.getIntExtra("type", -1));
        // Back from the preview, it plays again.
        tap(player);
        // isReallyPlaying reads the shadow's own state machine, which the EMULATE setting keeps
        // strict.
        assertTrue(voice.isReallyPlaying());

        player.onBackPressed();
        Intent remake = shadowOf(player).getNextStartedActivity();
        assertEquals(RecordVideoAndRadioActivity.class.getName(), remake.getComponent().getClassName());
        assertEquals(2, remake.getIntExtra("type", -1));
    }

    @Test
    public void playersCannotBeTappedBeforeTheirFileIsKnown() {
        // One clip is not on the server; the other is, but its name is too long for a file here, so saving it fails.
        String unsaved = "postcard-img/voice/" + new String(new char[300]).replace('\0', 'a');
        for (String ext : new String[]{".mp3", ".mp4"}) {
            // Both extensions are registered for the long name; none.mp3 and none.mp4 never are.
            OssRoutes.objects.put(unsaved + ext, StandInServer.Reply.bytes("audio/mpeg", new byte[64]));
        }
        // The first URL has no object on the server; the second has one, but its name is too long
        // to save.
        for (String missing : new String[]{App.server().url() + "postcard-img/voice/none.mp3", App.server().url() + unsaved + ".mp3"}) {
            PlayVoiceActivity voice = player(PlayVoiceActivity.class, missing);
            // Disabled at once, before the download fails, and still disabled after the error view
            // appears.
            assertFalse(voice.findViewById(R.id.iv_play).isEnabled());
            App.waitFor(() -> shown(voice, R.id.ll_down_error));
            assertFalse(voice.findViewById(R.id.iv_play).isEnabled());

            // The same URL with .mp4 for the video player.
            PlayVideoActivity video = player(PlayVideoActivity.class, missing.replace(".mp3", ".mp4"));
            assertFalse(video.findViewById(R.id.iv_play).isEnabled());
            App.waitFor(() -> shown(video, R.id.ll_down_error));
            assertFalse(video.findViewById(R.id.iv_play).isEnabled());
        }
    }
}
