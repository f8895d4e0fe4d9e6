/*
 * Tests the card preview screen that opens after a recorded message is confirmed in its player,
 * with Robolectric's native graphics so the QR page can be drawn. makeCard saves a signed-in user
 * and creates a card through OpenSdkModel before each test. open launches a player on that card
 * and follows its confirm to the preview; confirm also waits for the tab bar to show, which the
 * tests take as the upload and save having finished. Failure tests swap one route of App.server()
 * for a refusing handler and restore the returned previous handler in finally. Results are read
 * back from the server's route tables, the local PostcardDao and the intents the screens start.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.customview.CustomViewL;
import cn.ixbetec.postcard.support.database.PostcardDao;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;
import cn.ixbetec.postcard.ui.filter.ImageFilterActivity;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;
import cn.ixbetec.postcard.ui.takephoto.ConfirmCoverActivity;
import cn.ixbetec.postcard.ui.takephoto.MakeCardTest;
import cn.ixbetec.postcard.ui.takephoto.TakePicActivity;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateFontActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.CardRoutes;
import standin.OssRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card preview after a message is confirmed in its player, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    /**
     * The card created in makeCard; its bookId links the player, preview and server records in
     * each test.
     */
    private TFOBookModel card;

    /** A signed-in user and a card as the template step creates it. */
    @Before
    public void makeCard() {
        App.server();
        // Every media source reports a 3000 ms duration and no preparation delay, so the players
        // can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Saves user "u8", the key under which CardRoutes.cards records this user's cards.
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"u8\",\"nickName\":\"小明\"}", UserObj.class));
        // Created with an empty list and blocked on, so the card exists on the server before any
        // screen opens.
        card = new OpenSdkModel().createPostCard("小明的明信片", "小明", new ArrayList<>()).toBlocking().first().getData();
    }

    static String recorded(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough for the player and the upload to treat the file as a
            // non-empty recording.
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    /** The preview that the player's confirm opens. */
    PreviewCardActivity open(Class<? extends Activity> player, String path) {
        Activity play = App.launch(player, new Intent().putExtra("bookId", card.getBookId())
                .putExtra("path", path).putExtra("bookModel", card));
        // The video player confirms with iv_confirm and the other players with iv_skip.
        play.findViewById(player == PlayVideoActivity.class ? R.id.iv_confirm : R.id.iv_skip).performClick();
        return App.next(play);
    }

    /** The player's confirm opens the preview, which uploads the message and saves the card. */
    PreviewCardActivity confirm(Class<? extends Activity> player, String path) {
        PreviewCardActivity preview = open(player, path);
        // Tests that make the upload or save fail expect ll_tabs to stay INVISIBLE, so waiting for
        // VISIBLE means both succeeded.
        App.waitFor(() -> preview.findViewById(R.id.ll_tabs).getVisibility() == View.VISIBLE);
        return preview;
    }

    TFOBookModel saved() {
        // Reads the card back from the server, not from the screen, so the assertions check what
        // was saved.
        return new OpenSdkModel().getBook(card.getBookId()).toBlocking().first().getData();
    }

    /** The object behind a file address of the image host. */
    static StandInServer.Reply stored(String url) {
        // The object key starts at "postcard-img/"; a URL without it makes indexOf return -1 and
        // substring throw.
        return OssRoutes.objects.get(url.substring(url.indexOf("postcard-img/")));
    }

    /** The back page's one picture, the QR code with its play button, once the screen is drawn. */
    static boolean qrDrawn(PreviewCardActivity preview) {
        // Runs main-looper work due within one second so the page's image load can post its
        // result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            // The screenshot forces a real draw of the preview; a failure is turned into an
            // AssertionError so qrDrawn can be used in a polling lambda.
            App.screenshot(preview, "preview-back");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        BookPodView pod = (BookPodView) preview.findViewById(R.id.book_pod_view);
        ViewGroup page = pod.getCurFragment().getPageView().getContentView();
        // Only the first SimpleDraweeView on the current page is checked, and false is returned if
        // the page has none.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SimpleDraweeView) return ((SimpleDraweeView) page.getChildAt(i)).getHierarchy().hasImage();
        }
        return false;
    }

    static TFOBookElementModel qrOf(TFOBookModel book) {
        return BookTransformUtil.getElementByName(book, "qr_code");
    }

    @Test
    public void theQrAddressFollowsTheMediaType() throws Exception {
        PreviewCardActivity preview = confirm(PlayVideoActivity.class, recorded("video.mp4"));
        TFOBookElementModel qr = qrOf(saved());
        // A video message is stored under the "video/" key and placed in the video address, with
        // the voice address left empty.
        assertTrue(qr.getElementVAddr().startsWith(BookTransformUtil.getFileUrlByObjectKey("video/")));
        assertEquals("", qr.getElementRAddr());
        // Clicking the QR element through the SDK's listener stands for scanning it, and for video
        // it opens PlayVideoActivity.
        TFOpen.getInstance().getConfig().getClickElementListener().click(qr);
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsShareSendAndRemake() throws Exception {
        PreviewCardActivity preview = confirm(PlayVoiceActivity.class, recorded("post_msg.mp3"));
        preview.findViewById(R.id.tv_unSide).performClick();
        // Tapping the back-side tab selects it and clears the front-side tab.
        assertTrue(preview.findViewById(R.id.tv_unSide).isSelected() && !preview.findViewById(R.id.tv_side).isSelected());

        preview.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx).performClick();
        // The wx share entry is recorded in OnekeyShare.SHARED, and the last entry is the one this
        // tap made.
        Map<String, Object> shared = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
        assertEquals("小明寄给你的明信片", shared.get("title"));
        assertTrue(String.valueOf(shared.get("url")).contains("bookId=" + card.getBookId()));

        preview.findViewById(R.id.tv_send).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity();
        // Send passes the card as the first CardMsgObj of cardList, keyed by its bookId.
        assertEquals(card.getBookId(), ((CardMsgObj) send.getParcelableArrayListExtra("cardList").get(0)).getCardId());

        preview.findViewById(R.id.tv_reMake).performClick();
        App.idle();
        // The confirm dialog is added under the tag "", and its positive button removes the card.
        preview.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.dialog_positive_button).performClick();
        App.waitFor(preview::isFinishing);
        assertTrue(!CardRoutes.cards.get("u8").containsKey(card.getBookId()));
        // A missing bookId turns into "null" through String.valueOf and then into "", so null and
        // an empty id both pass.
        assertEquals("", String.valueOf(new PostcardDao(preview).loadBookModel(card.getBookId()).getBookId()).replace("null", ""));
    }

    @Test
    public void theCoverKeysLeftByTheUploadAreWrittenOnce() throws Exception {
        // The cover keys are placed in UserPrefs before the preview opens, as the upload step
        // leaves them.
        UserPrefs.setOssImageUrl("image/cover.jpg");
        UserPrefs.setOriginalImageUrl("image/cover_origin.jpg");
        confirm(PlayVoiceActivity.class, recorded("post_msg.mp3"));
        TFOBookElementModel front = BookTransformUtil.getFrontPageElement(saved());
        assertEquals(BookTransformUtil.getFileUrlByObjectKey("image/cover.jpg"), front.getImageContentExpand().getImageUrl());
        assertEquals(BookTransformUtil.getFileUrlByObjectKey("image/cover_origin.jpg"), front.getImageContentExpand().getImageOriginalUrl());
        // Both keys must be cleared after use; concatenating them checks that each is empty.
        assertEquals("", UserPrefs.getOssImageUrl() + UserPrefs.getOriginalImageUrl());
    }

    @Test
    public void aDraftOpensFromItsLocalCopyEditsAndIsDeleted() throws Exception {
        PreviewCardActivity made = confirm(PlayVoiceActivity.class, recorded("post_msg.mp3"));
        CardMsgObj msg = new CardMsgObj(card.getBookId(), "");
        // Opens the same card as a draft from the list, with an empty message, through
        // startFromList.
        PreviewCardActivity draft = App.launch(PreviewCardActivity.class, PreviewCardActivity.startFromList(made, card.getBookId(), msg));
        App.waitFor(() -> draft.findViewById(R.id.ll_tabs).getVisibility() == View.VISIBLE);
        // A draft opens on the front side, where edit goes to the cover screen; on the back side
        // it goes to the template text screen.
        assertTrue(draft.findViewById(R.id.tv_side).isSelected());
        draft.findViewById(R.id.tv_edit).performClick();
        assertEquals(ConfirmCoverActivity.class.getName(), shadowOf(draft).getNextStartedActivity().getComponent().getClassName());
        draft.findViewById(R.id.tv_unSide).performClick();
        draft.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(draft).getNextStartedActivity();
        assertEquals(EditTemplateFontActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("againEdit", false) && edit.getBooleanExtra("fromList", false));

        draft.findViewById(R.id.tv_delete).performClick();
        App.idle();
        // For a draft the delete dialog's negative button is what deletes it, and the closed
        // screen returns the message as the "cardMsg" result.
        draft.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.dialog_negative_button).performClick();
        App.waitFor(draft::isFinishing);
        assertEquals(msg, shadowOf(draft).getResultIntent().getParcelableExtra("cardMsg"));
        assertTrue(!CardRoutes.cards.get("u8").containsKey(card.getBookId()));
    }

    /** A message that the object store refuses to take: the preview says so, and does not show the card as saved. */
    @Test
    public void aMessageThatFailsToUploadSaysSo() throws Exception {
        // A one-element array lets the lambda call the previous handler, which route returns only
        // after the lambda has been created.
        StandInServer.Handler[] store = new StandInServer.Handler[1];
        // Only PUT uploads get the 403 AccessDenied XML; every other request goes to the previous
        // handler, read from store[0] when each request arrives.
        store[0] = App.server().route("/", r -> "PUT".equals(r.method) ? new StandInServer.Reply(403, "application/xml",
                "<Error><Code>AccessDenied</Code><Message>AccessDenied</Message></Error>".getBytes("UTF-8")) : store[0].handle(r));
        try {
            PreviewCardActivity preview = open(PlayVoiceActivity.class, recorded("post_msg.mp3"));
            // The preview's toast shows the error code from the refused upload.
            App.waitFor(() -> "AccessDenied".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.INVISIBLE, preview.findViewById(R.id.ll_tabs).getVisibility());
        } finally {
            App.server().route("/", store[0]);
        }
    }

    /** Page saves that the server refuses, the loaded card's and then the message's: each says so, and the card is not shown as saved. */
    @Test
    public void pageSavesThatTheServerRefusesSaySo() throws Exception {
        StandInServer.Handler[] save = new StandInServer.Handler[1];
        // "" matches every content_list, so every page save is refused, including the loaded
        // card's first save; "voice/" refuses only the save that carries the voice message.
        for (String refused : new String[]{"", "voice/"}) {
            // Every loop pass reads the restored handler back from route and stores it in the same
            // array, so both passes fall through to the original handler.
            save[0] = App.server().route("/pod/editpodv2", r -> r.param("content_list").contains(refused) ? StandInServer.fail("保存失败") : save[0].handle(r));
            try {
                PreviewCardActivity preview = open(PlayVoiceActivity.class, recorded("post_msg.mp3"));
                // A refused first save shows the screen's general error text, while a refused
                // message save shows the reply's own message.
                String tip = refused.isEmpty() ? "抱歉，出错了" : "保存失败";
                App.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(View.INVISIBLE, preview.findViewById(R.id.ll_tabs).getVisibility());
            } finally {
                App.server().route("/pod/editpodv2", save[0]);
            }
        }
    }

    /** A cover taken again from the preview: a save that the server refuses says so and leaves the filter screen usable. */
    @Test
    public void aCoverTakenAgainThatTheServerRefusesToSaveSaysSo() throws Exception {
        PreviewCardActivity preview = confirm(PlayVoiceActivity.class, recorded("post_msg.mp3"));
        // The camera permission is granted up front so the retake flow reaches the capture screen.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        preview.findViewById(R.id.tv_upload_again).performClick();
        TakePicActivity camera = App.next(preview);
        camera.findViewById(R.id.iv_capture).performClick();
        // Capturing starts the next screen asynchronously, so the test polls for the started
        // intent before moving on.
        App.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        ConfirmCoverActivity cover = App.next(camera);
        cover.findViewById(R.id.iv_complete_select).performClick();
        ImageFilterActivity filter = App.next(cover);
        // Every page save fails from here on; the previous handler is kept so finally can put it
        // back.
        StandInServer.Handler save = App.server().route("/pod/editpodv2", r -> StandInServer.fail("保存失败"));
        try {
            filter.findViewById(R.id.iv_complete).performClick();
            App.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            App.server().route("/pod/editpodv2", save);
        }
        // After the refused save no progress dialog is left and no further screen has started, so
        // the filter screen can still be used.
        assertNull(filter.getSupportFragmentManager().findFragmentByTag("progress"));
        assertNull(shadowOf(filter).peekNextStartedActivity());
    }

    /** From home: a card made as the card-making steps make it, a voice message spoken into the microphone, then scanned. */
    @Test
    public void fromHomeACardGetsAVoiceMessageThatItsQrPlays() throws Exception {
        // The setup of MakeCardTest signs in user "u7" and makes a card through the card-making
        // steps.
        new MakeCardTest().setUp();
        EditTemplateFontActivity template = MakeCardTest.templateScreen();
        template.findViewById(R.id.iv_complete).performClick();
        RecyclerView fonts = (RecyclerView) template.findViewById(R.id.recyclerView_font);
        // The second tap on complete waits until the font list holds more than one row.
        App.waitFor(() -> fonts.getChildCount() > 1);
        template.findViewById(R.id.iv_complete).performClick();
        App.idle();
        // Taking the negative button of the dialog tagged "" moves on to the recording screen.
        template.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.dialog_negative_button).performClick();
        App.waitFor(() -> shadowOf(template).peekNextStartedActivity() != null);
        RecordVideoAndRadioActivity record = App.next(template);

        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Every read from the microphone returns the buffer filled with 0x40, so the
                // recording is non-silent and keeps growing.
                Arrays.fill(data, offset, offset + size, (byte) 0x40);
                return size;
            }
        });
        ((CustomViewL) record.findViewById(R.id.mCustomView)).showNext();
        record.findViewById(R.id.iv_capture).performClick();
        File wav = new File(Environment.getExternalStorageDirectory(), "post_msg.mp3");
        // The first capture tap starts recording and the second one stops it; waiting until the
        // file exceeds 4096 bytes means real audio was written in between.
        App.waitFor(() -> wav.length() > 4096);
        record.findViewById(R.id.iv_capture).performClick();
        PlayVoiceActivity play = App.next(record);
        play.findViewById(R.id.iv_skip).performClick();
        PreviewCardActivity preview = App.next(play);
        App.waitFor(() -> preview.findViewById(R.id.ll_tabs).getVisibility() == View.VISIBLE);

        String bookId = preview.getIntent().getStringExtra("bookId");
        TFOBookModel saved = new OpenSdkModel().getBook(bookId).toBlocking().first().getData();
        TFOBookElementModel qr = qrOf(saved);
        // A voice-only card has no text message, so getSendMessage gives "".
        assertEquals("", BookTransformUtil.getSendMessage(saved));
        assertTrue(qr.getElementRAddr().startsWith(BookTransformUtil.getFileUrlByObjectKey("voice/")));
        // The stored voice object must be byte-for-byte the recorded file's size, and the QR image
        // itself is stored as JPEG.
        assertEquals(wav.length(), stored(qr.getElementRAddr()).body.length);
        assertEquals("image/jpeg", stored(qr.getElementContent()).contentType);
        // The server's record of the card for "u7" carries the same voice address as its mediaUrl.
        assertEquals(qr.getElementRAddr(), CardRoutes.cards.get("u7").get(bookId).get("mediaUrl"));
        assertEquals(bookId, new PostcardDao(preview).loadBookModel(bookId).getBookId());
        preview.findViewById(R.id.tv_unSide).performClick();
        // The back side is shown and polled until its QR image has loaded, before the QR is
        // scanned.
        App.waitFor(() -> qrDrawn(preview));
        TFOpen.getInstance().getConfig().getClickElementListener().click(qr);
        PlayVoiceActivity scanned = App.next(preview);
        App.waitFor(() -> scanned.findViewById(R.id.iv_play).isEnabled());
        // The scanned player downloads the voice into its music folder under the URL's last path
        // segment, and the bytes must match the original recording.
        File downloaded = new File(scanned.getExternalFilesDir(Environment.DIRECTORY_MUSIC), Uri.parse(qr.getElementRAddr()).getLastPathSegment());
        assertTrue(Arrays.equals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(downloaded.toPath())));
    }
}
