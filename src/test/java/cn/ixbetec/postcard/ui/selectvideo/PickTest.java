/*
 * Robolectric tests for the album pickers opened by the recording screen's album button. A
 * provider registered for the "media" authority answers every query with two rows, one of exactly
 * 20 MB and one a byte under. The tests tap rows of the list with synthetic touches. The video
 * page (type 1) opens SelectVideoActivity and the voice page (type 2) opens SelectMusicActivity.
 * Tapping the smaller row opens the matching player with the path and flags, and tapping the 20 MB
 * row shows a refusal dialog and starts nothing.
 */
package cn.ixbetec.postcard.ui.selectvideo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.dialog.VideoAndAudioDialog;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a video or music file of the device, from the recording screen's album button. */
@RunWith(RobolectricTestRunner.class)
public class PickTest {

    /**
     * One MiB in bytes; 20 * MB = 20,971,520 is the size at which a file is refused.
     */
    static final long MB = 1024 * 1024;

    /** The device's media library: rows in the column order the app asks for (path, size, duration or name). */
    @Before
    public void mediaLibrary() {
        App.server();
        // Registered under "media", the authority of MediaStore content URIs, so the pickers'
        // queries reach this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The columns come from the app's own projection, and each row fills them by
                // position: path, size, then duration or name.
                MatrixCursor cursor = new MatrixCursor(projection);
                // The video and audio URIs are told apart by "video" in the path.
                boolean video = uri.getPath().contains("video");
                // The third value is a duration in ms for a video (5000, shown as 00:00:05) and a
                // display name for audio.
                cursor.addRow(new Object[]{video ? "/sdcard/a.mp4" : "/sdcard/a.mp3", 20 * MB, video ? 5000L : "a.mp3"});
                // One byte under 20 MB, so this row is accepted.
                cursor.addRow(new Object[]{video ? "/sdcard/b.mp4" : "/sdcard/b.mp3", 20 * MB - 1, video ? 5000L : "b.mp3"});
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    static AppCompatActivity picker(int page) {
        // fromList and the book id are set here so the tests can check that the player still gets
        // them.
        Intent intent = new Intent().putExtra("bookId", "b1").putExtra("fromList", true).putExtra("type", page);
        RecordVideoAndRadioActivity record = App.launch(RecordVideoAndRadioActivity.class, intent);
        record.findViewById(R.id.rl_album_music).performClick();
        AppCompatActivity picker = App.next(record);
        // Idled so the picker loads its list before rows are tapped.
        App.idle();
        return picker;
    }

    static void tapRow(Activity picker, int row) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        View child = list.getChildAt(row);
        // 5 px inside the row's top-left corner, so the touch hits that child; down then up 50 ms
        // later goes through the RecyclerView's own touch handling.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.idle();
    }

    static String refusal(AppCompatActivity picker) {
        // The refusal dialog is added with an empty tag. Any other fragment, or none, gives null.
        Fragment dialog = picker.getSupportFragmentManager().findFragmentByTag("");
        return dialog instanceof VideoAndAudioDialog
                ? ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    @Test
    public void aPickedVideoGoesToItsPlayer() {
        AppCompatActivity picker = picker(1);
        assertTrue(picker instanceof SelectVideoActivity);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        assertEquals("00:00:05", ((TextView) list.getChildAt(1).findViewById(R.id.text_duration)).getText().toString());
        tapRow(picker, 1);
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/b.mp4", play.getStringExtra("path"));
        assertEquals("b1", play.getStringExtra("bookId"));
        // The fromList flag from the recording screen reaches the player.
        assertTrue(play.getBooleanExtra("fromList", false));
    }

    @Test
    public void aPickedMusicFileGoesToItsPlayerWithTheBookFlagsInPlace() {
        AppCompatActivity picker = picker(2);
        assertTrue(picker instanceof SelectMusicActivity);
        tapRow(picker, 1);
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayVoiceActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/b.mp3", play.getStringExtra("path"));
        assertTrue(play.getBooleanExtra("fromList", false));
        // The default is true, so a false here means the extra was set to false, not left out.
        assertFalse(play.getBooleanExtra("againEdit", true));
    }

    @Test
    public void filesOfTwentyMegabytesOrMoreAreRefused() {
        for (int page = 1; page <= 2; page++) {
            AppCompatActivity picker = picker(page);
            tapRow(picker, 0);
            assertNull(shadowOf(picker).getNextStartedActivity());
            // Page 1 expects the video message and page 2 the audio one.
            assertEquals(picker.getString(page == 1 ? R.string.dialog_video : R.string.dialog_audio), refusal(picker));
        }
    }
}
