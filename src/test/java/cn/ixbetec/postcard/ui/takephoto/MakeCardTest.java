/*
 * Robolectric tests, with native graphics so bitmap pixels are real, that walk the making of a
 * card. The flow goes from home's permission request, through capture or gallery pick and crop,
 * confirm, filter and the template and font screen, to the text editors. setUp saves a user,
 * writes a red-over-blue PNG whose path the camera reads from a system property, and fixes the
 * geocoder's answer and the GPS location so the back of the card is filled predictably. The
 * helpers chain screens, camera() into takeCover() into templateScreen(), each taking the started
 * activity with App.next. The tests read the book from intent extras, from BookModelCache, or from
 * the server through saved().
 */
package cn.ixbetec.postcard.ui.takephoto;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;
import java.util.Locale;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.open.view.StickerView;
import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.support.selectfile.PhotoDisplayView;
import cn.ixbetec.postcard.support.selectfile.SelectPictureActivity;
import cn.ixbetec.postcard.support.service.OssImageUploadService;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;
import cn.ixbetec.postcard.ui.templatefont.ClickWishActivity;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateFontActivity;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateTextActivity;
import cn.ixbetec.postcard.ui.templatefont.SelectLocationActivity;
import cn.ixbetec.postcard.ui.CardCropImageActivity;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.common.EditTextInterceptor;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;
import cn.ixbetec.postcard.ui.filter.ImageFilterActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a card from home: the cover photo, confirm, filter, template and font, texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeCardTest {

    @Before
    public void setUp() throws Exception {
        App.server();
        // A saved user, parsed from JSON, for the screens that read one.
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"u7\",\"nickName\":\"小明\"}", UserObj.class));
        Application app = RuntimeEnvironment.getApplication();
        // The camera sees a picture whose top half is red and bottom half blue.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Rows 0 to 149 are red and rows 150 to 299 blue, so after a quarter turn each colour
        // fills one side.
        for (int y = 0; y < 150; y++) for (int x = 0; x < 400; x++) picture.setPixel(x, y, Color.RED);
        File file = new File(app.getCacheDir(), "view.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera reads this path for the picture it takes.
        System.setProperty("standin.camera.picture", file.getPath());
        // The device stands in Hangzhou.
        place("浙江省", "杭州市");
        // A GPS fix stamped with the current time; the geocoder shadow answers with the address
        // set in place().
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static void place(String province, String city) {
        // The sender address joins admin area, locality, sub-locality and thoroughfare
        // (浙江省杭州市西湖区文三路); the feature name is the one used for a nearby place.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality("西湖区");
        address.setThoroughfare("文三路");
        address.setFeatureName("西湖文化广场（东门）");
        // Every reverse lookup through this geocoder shadow returns this one address.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    /** From the start, home → new card: the camera, microphone and location are asked for first, and allowed. */
    static TakePicActivity camera() {
        MainActivity home = App.start();
        home.findViewById(R.id.tv_new_card).performClick();
        // All three permissions are asked for in one request, in this order.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // Android's permission dialog opens, and not the camera yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).peekNextStartedActivity());
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[3] is three zeros, and 0 is PERMISSION_GRANTED, so all three are reported
        // granted.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        return App.next(home);
    }

    /** Home → new card → capture: the picture is saved turned, becomes the front, and the location fills the back. */
    static ConfirmCoverActivity takeCover(boolean front) {
        TakePicActivity camera = camera();
        if (front) camera.findViewById(R.id.iv_change_front).performClick();
        camera.findViewById(R.id.iv_capture).performClick();
        // Capture works off the main thread, so the test waits until a started activity is queued
        // and then checks that the camera is finishing.
        App.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        assertTrue(camera.isFinishing());
        return App.next(camera);
    }

    static TFOBookModel book(Activity screen) {
        return screen.getIntent().getParcelableExtra("bookModel");
    }

    @Test
    public void takeCoverPhoto() {
        TFOBookModel book = book(takeCover(false));
        String path = BookTransformUtil.getFrontPageElement(book).getElementContent();
        // The front element and the original cover URL point to the same saved file.
        assertEquals(path, BookTransformUtil.getOriginCoverPictureUrl(book));
        // Turned a quarter to the left: the top of the view is now its left side.
        Bitmap saved = BitmapFactory.decodeFile(path);
        // 400x300 becomes taller than wide. Pixels 2 px from the left and 3 px from the right, at
        // mid-height, are red and blue; nearest() maps each pixel to the closer of the two, so
        // slight blurring does not matter.
        assertTrue(saved.getHeight() > saved.getWidth());
        assertEquals(Color.RED, nearest(saved.getPixel(2, saved.getHeight() / 2)));
        assertEquals(Color.BLUE, nearest(saved.getPixel(saved.getWidth() - 3, saved.getHeight() / 2)));
        assertEquals("浙江省杭州市西湖区文三路", BookTransformUtil.getSenderAddress(book));
        assertEquals("浙江省", BookTransformUtil.getPostSenderAddress(book));
        // 浙江省 is what goes on the seal, and 310000 is the postcode filled in from the location.
        assertEquals("310000", BookTransformUtil.getAddressCode(book));
    }

    @Test
    public void frontCameraMirrors() {
        Bitmap saved = BitmapFactory.decodeFile(BookTransformUtil.getFrontPageElement(book(takeCover(true))).getElementContent());
        // The front camera mirrors the picture, so the sides swap against takeCoverPhoto.
        assertEquals(Color.BLUE, nearest(saved.getPixel(2, saved.getHeight() / 2)));
        assertEquals(Color.RED, nearest(saved.getPixel(saved.getWidth() - 3, saved.getHeight() / 2)));
    }

    /** The device's media store: its pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; gallery() sets the rows
         * before creating it, and every query returns this same cursor.
         */
        static Cursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The gallery holds a 600x300 picture, once for each time taken. */
    static File gallery(long... taken) throws Exception {
        // Only the size matters here: 600 wide, which pickAndCrop reads back as the image width.
        File trip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "trip.jpg");
        try (FileOutputStream out = new FileOutputStream(trip)) {
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 0; i < taken.length; i++) {
            // One row per time taken, with ids from 1, all of the same file and bucket. DATE_ADDED
            // is in seconds, as MediaStore keeps it, so it is derived as taken / 1000.
            gallery.addRow(new Object[]{i + 1, "b1", "Camera", trip.getPath(), "trip", taken[i], taken[i] / 1000});
        }
        Gallery.rows = gallery;
        // Registered under MediaStore.AUTHORITY, where the picker queries for images.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        return trip;
    }

    /** Or from the gallery: the picked picture is cropped to the card's shape and the crop written into the front. */
    @Test
    public void pickAndCrop() throws Exception {
        long now = System.currentTimeMillis();
        // Two pictures taken now, so both fall under one day.
        File trip = gallery(now, now);

        TakePicActivity camera = camera();
        camera.findViewById(R.id.iv_photos).performClick();
        Activity picker = App.next(camera);
        RecyclerView photos = (RecyclerView) picker.findViewById(R.id.photoDisplayView);
        // More than 3 children means the camera tile, the day header and both photos are laid out.
        App.waitFor(() -> photos.getChildCount() > 3);
        // The day's two pictures are more than the one a card takes.
        photos.getChildAt(1).findViewById(R.id.tv_select_all).performClick();
        assertEquals("最多只能选1张照片", ShadowToast.getTextOfLatestToast());
        // Child 2 is the first photo; tapping it opens the crop screen.
        photos.getChildAt(2).performClick();
        CardCropImageActivity crop = App.next(picker);
        // The crop view loads its image asynchronously, so the test waits for a drawable before
        // confirming.
        App.waitFor(() -> ((ImageView) crop.findViewById(R.id.ucrop).findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        crop.findViewById(R.id.iv_ok).performClick();
        App.waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        TFOBookModel book = shadowOf(crop).peekNextStartedActivity().getParcelableExtra("bookModel");
        TFOBookImageModel image = BookTransformUtil.getFrontPageElement(book).getImageContentExpand();
        assertEquals(trip.getPath(), image.getImageUrl());
        assertEquals(600f, image.getImageWidth(), 0);
        Bitmap cropped = BitmapFactory.decodeFile(image.getImageOriginalUrl());
        // The crop has the card's shape: 1480 by 1000, a ratio of 1.48 within 0.02.
        assertEquals(1480f / 1000f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        App.next(crop);

        // The camera tile: the picker is rebuilt while the camera app is in front, and the shot still goes to the gallery.
        photos.getChildAt(0).performClick();
        Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
        Bundle state = new Bundle();
        // The picker's state is saved and a new instance is built from it, and the camera result
        // goes to that new instance, so the output location must survive through the saved state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(picker, state);
        Activity again = Robolectric.buildActivity(SelectPictureActivity.class, picker.getIntent()).setup(state).get();
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);
        String file = ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The file named in EXTRA_OUTPUT reaches the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().iterator().next().endsWith("/" + file));
    }

    /** A picker with room for four: a tapped photo shows its tick, and a day's 全选 adds only the photos not picked yet. */
    @Test
    public void pickSeveral() throws Exception {
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        // Two pictures from today and two from yesterday.
        gallery(now, now, now - day, now - day);
        MainActivity home = App.start();
        SelectPictureActivity.start(home, 1, 4, new ArrayList<>());
        SelectPictureActivity picker = App.next(home);
        PhotoDisplayView photos = (PhotoDisplayView) picker.findViewById(R.id.photoDisplayView);
        App.waitFor(() -> photos.getChildCount() == 7); // camera, today, two photos, yesterday, two photos
        // Yesterday's 全选 picks two, and tapping today's first photo makes three. Today's 全选 then
        // adds only the photo not yet picked, giving four with no duplicates, which the set size
        // checks.
        photos.getChildAt(4).findViewById(R.id.tv_select_all).performClick();
        photos.getChildAt(2).performClick();
        App.idle();
        assertTrue(((CheckBox) photos.getChildAt(2).findViewById(R.id.cb_sel)).isChecked());
        photos.getChildAt(1).findViewById(R.id.tv_select_all).performClick();
        assertEquals(4, new HashSet<>(photos.getSelectedPhotos()).size());
        assertEquals(4, photos.getSelectedPhotos().size());
    }

    /** Confirm → filter: the grayscale filter is baked into the card's picture; the original is kept beside it. */
    @Test
    public void confirmAndFilter() {
        ConfirmCoverActivity confirm = takeCover(false);
        String shot = BookTransformUtil.getFrontPageElement(book(confirm)).getElementContent();
        confirm.findViewById(R.id.iv_complete_select).performClick();
        ImageFilterActivity filter = App.next(confirm);
        RecyclerView filters = (RecyclerView) filter.findViewById(R.id.rv_filter);
        // Eight filters. Position 7 is scrolled into view first, because an item off screen has no
        // view holder to click.
        assertEquals(8, filters.getAdapter().getItemCount());
        filters.scrollToPosition(7);
        App.idle();
        filters.findViewHolderForAdapterPosition(7).itemView.performClick();
        // Waits for the filtered preview to be drawn before completing.
        App.waitFor(() -> ((ImageView) filter.findViewById(R.id.iv_filter_photo)).getDrawable() != null);
        filter.findViewById(R.id.iv_complete).performClick();
        App.waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
        TFOBookModel book = shadowOf(filter).peekNextStartedActivity().getParcelableExtra("bookModel");
        TFOBookImageModel image = BookTransformUtil.getFrontPageElement(book).getImageContentExpand();
        // The original is kept as a separate file whose name ends in _origin.jpg.
        assertTrue(image.getImageOriginalUrl().endsWith("_origin.jpg"));
        Bitmap filtered = BitmapFactory.decodeFile(image.getImageContent());
        int c = filtered.getPixel(2, filtered.getHeight() / 2);
        // The sampled pixel was red before filtering; after it, red and blue are within 8 of each
        // other.
        assertEquals(Color.red(c), Color.blue(c), 8);
        // The camera's own file is still there after filtering.
        assertTrue(new File(shot).exists());
    }

    /**
     * The card as it stood when the filter step finished, later handed to the upload service.
     */
    static TFOBookModel cardAtStart;

    /** Home → cover → confirm → no filter → the template screen, once the book is made on the server. */
    public static EditTemplateFontActivity templateScreen() {
        ConfirmCoverActivity confirm = takeCover(false);
        confirm.findViewById(R.id.iv_complete_select).performClick();
        ImageFilterActivity filter = App.next(confirm);
        filter.findViewById(R.id.iv_complete).performClick();
        // What a device's startService would hand the upload service: a copy of the card as it is now.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(book(confirm), 0);
        // The read must start from position 0; the round trip gives a separate object, so later
        // edits to the card do not reach the copy.
        parcel.setDataPosition(0);
        cardAtStart = parcel.readParcelable(TFOBookModel.class.getClassLoader());
        EditTemplateFontActivity screen = App.next(filter);
        RecyclerView templates = (RecyclerView) screen.findViewById(R.id.recyclerView_template);
        // Waits until the template list has data and laid-out children.
        App.waitFor(() -> templates.getAdapter().getItemCount() > 0 && templates.getChildCount() > 0);
        return screen;
    }

    /** The card's book as the server holds it. */
    static TFOBookModel saved() {
        // Looks up the cached book's id on the server and blocks for the first answer.
        return new OpenSdkModel().getBook(BookModelCache.getInstance().getBookModel().getBookId()).toBlocking().first().getData();
    }

    /** Template and font: the book is made from the card model, a layout and a font applied and saved; the cover goes up in the background. */
    @Test
    public void templateAndFont() throws Exception {
        EditTemplateFontActivity screen = templateScreen();
        RecyclerView templates = (RecyclerView) screen.findViewById(R.id.recyclerView_template);
        // The second template gives template id "2".
        templates.getChildAt(1).performClick();
        App.waitFor(() -> "2".equals(BookTransformUtil.getBookModelTemplateId(BookModelCache.getInstance().getBookModel())));
        // The first complete moves from templates to fonts.
        screen.findViewById(R.id.iv_complete).performClick();
        RecyclerView fonts = (RecyclerView) screen.findViewById(R.id.recyclerView_font);
        App.waitFor(() -> fonts.getChildCount() > 1);
        // Waits until the server log shows a font image request.
        App.waitFor(() -> App.server().log().stream().anyMatch(l -> l.startsWith("GET /tfo/img/font_")));
        fonts.getChildAt(1).performClick();
        App.waitFor(() -> "sans-serif".equals(BookTransformUtil.getBookModelFontFamily(BookModelCache.getInstance().getBookModel())));
        screen.findViewById(R.id.iv_complete).performClick();
        App.idle();
        // No greeting yet: the reminder asks, and "真的" saves anyway.
        TFDialog ask = (TFDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        // The negative button is the one that saves anyway.
        ask.getView().findViewById(R.id.dialog_negative_button).performClick();
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RecordVideoAndRadioActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        TFOBookModel book = saved();
        assertEquals("2", BookTransformUtil.getBookModelTemplateId(book));
        assertEquals("sans-serif", BookTransformUtil.getBookModelFontFamily(book));
        assertEquals("浙江省杭州市西湖区文三路", BookTransformUtil.getSenderAddress(book));
        assertEquals("310000", BookTransformUtil.getAddressCode(book));

        // The upload service's start intent is queued on the application; the test starts the
        // service itself with the copy taken in templateScreen.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OssImageUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(OssImageUploadService.class, upload.putExtra("bookModel", cardAtStart)).create().startCommand(0, 1);
        // Waits until the original image URL is stored, then fetches the uploaded cover through
        // its file URL and decodes it.
        App.waitFor(() -> !UserPrefs.getOriginalImageUrl().isEmpty());
        String cover = BookTransformUtil.getFileUrlByObjectKey(UserPrefs.getOssImageUrl());
        try (InputStream in = new URL(cover).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }

    /** A card book whose first page save the server refuses: the template screen says so. */
    @Test
    public void aRefusedFirstSaveSaysSo() {
        // route returns the previous handler, which finally puts back so other tests get a normal
        // save.
        StandInServer.Handler save = App.server().route("/pod/editpodv2", r -> StandInServer.fail("保存失败"));
        try {
            ConfirmCoverActivity confirm = takeCover(false);
            confirm.findViewById(R.id.iv_complete_select).performClick();
            ImageFilterActivity filter = App.next(confirm);
            filter.findViewById(R.id.iv_complete).performClick();
            App.next(filter);
            App.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            App.server().route("/pod/editpodv2", save);
        }
    }

    /** Taps a text of the card's back on the template screen: the app's text editor opens for it. */
    static EditTemplateTextActivity editText(EditTemplateFontActivity screen, String name) {
        BookPodView pod = (BookPodView) screen.findViewById(R.id.book_pod_view);
        // The pod view builds its page asynchronously, so the test waits for the page view.
        App.waitFor(() -> pod.getCurFragment() != null && pod.getCurFragment().getPageView() != null);
        for (StickerView sticker : ((IEditStickers) pod.getCurFragment().getPageView().getContentView()).getStickerViews()) {
            // Each sticker's tag holds its element model; only the sticker with the given element
            // name is tapped.
            if (!name.equals(((TFOBookElementModel) sticker.getTag(cn.ixbetec.open.R.string.tag_obj)).getElementName())) continue;
            // At its middle: a selected sticker has its delete control in a corner.
            float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
            // Two taps, each a down then an up 20 ms apart with an idle after; App.next then takes
            // the editor that was started.
            for (int i = 0; i < 2; i++) {
                long t = SystemClock.uptimeMillis();
                sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
                App.idle();
            }
        }
        return App.next(screen);
    }

    /** Saves the text and hands the result back to the template screen. */
    static void save(EditTemplateFontActivity screen, EditTemplateTextActivity text) {
        // Taken before saving, so the result goes back against the same request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        text.findViewById(R.id.tv_save).performClick();
        App.waitFor(text::isFinishing);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(text).getResultIntent());
    }

    /** Texts: a greeting from the picker, a nearby place for the address, a postcode split into its digits; all saved on the server. */
    @Test
    public void editTexts() {
        EditTemplateFontActivity screen = templateScreen();
        EditTemplateTextActivity text = editText(screen, "send_message");
        text.findViewById(R.id.fl_wish).performClick();
        ClickWishActivity wishes = App.next(text);
        RecyclerView list = (RecyclerView) wishes.findViewById(R.id.rc_location);
        App.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        String greeting = ((TextView) list.getChildAt(0).findViewById(R.id.tv_wish)).getText().toString();
        // The greeting picked in the list fills the editor.
        assertEquals(greeting, ((EditText) text.findViewById(R.id.et_content)).getText().toString());
        save(screen, text);

        text = editText(screen, "send_address");
        text.findViewById(R.id.fl_location).performClick();
        SelectLocationActivity places = App.next(text);
        RecyclerView nearby = (RecyclerView) places.findViewById(R.id.rc_location);
        nearby.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // The nearby place gives province, city and the feature name without its bracketed part.
        assertEquals("浙江省杭州市西湖文化广场", ((EditText) text.findViewById(R.id.et_content)).getText().toString());
        save(screen, text);

        text = editText(screen, "postcode3");
        EditText digits = (EditText) text.findViewById(R.id.et_content);
        // The postcode element starts with 310000, the postcode that came from the location.
        assertEquals("310000", digits.getText().toString());
        digits.setText("230001");
        digits.setSelection(6);
        digits.getText().insert(6, "9");
        // Six digits fill the postcode, so a seventh inserted at the end is refused and the tip
        // shows 0 left.
        assertEquals("230001", digits.getText().toString());
        assertEquals("还可以输入0字", ((TextView) text.findViewById(R.id.tv_tip)).getText().toString());
        save(screen, text);
        // Template, then font, then complete: the back page as edited is saved.
        screen.findViewById(R.id.iv_complete).performClick();
        screen.findViewById(R.id.iv_complete).performClick();
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        TFOBookModel book = saved();
        assertEquals(greeting, BookTransformUtil.getSendMessage(book));
        assertEquals("浙江省杭州市西湖文化广场", BookTransformUtil.getSenderAddress(book));
        assertEquals("230001", BookTransformUtil.getAddressCode(book));
    }

    /** A province name longer than four characters goes on the seal cut to three. */
    @Test
    public void longProvinceIsCut() {
        place("内蒙古自治区", "呼和浩特市");
        TFOBookModel book = book(takeCover(false));
        // 内蒙古自治区 is six characters and is cut to its first three; 010000 is the postcode that goes
        // with it.
        assertEquals("内蒙古", BookTransformUtil.getPostSenderAddress(book));
        assertEquals("010000", BookTransformUtil.getAddressCode(book));
    }

    /** Back from a fresh shot reopens the camera to shoot again; close starts the card over. */
    @Test
    public void confirmBackAndClose() {
        ConfirmCoverActivity confirm = takeCover(false);
        confirm.onBackPressed();
        // Back from a fresh shot reopens the camera with againEdit set.
        assertTrue(shadowOf(confirm).getNextStartedActivity().getBooleanExtra("againEdit", false));
        confirm.findViewById(R.id.iv_close).performClick();
        assertEquals(TakePicActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    /** The editor's title and limit follow the element's name; letters and digits count half. */
    @Test
    public void textLimitsByName() {
        MainActivity host = App.launch(MainActivity.class);
        TFOBookModel card = BookTransformUtil.getBookModelFromJson(host);
        new EditTextInterceptor().open4result(host, 109, "b", "c", BookTransformUtil.getSenderElement(card), false);
        EditTemplateTextActivity sender = App.next(host);
        EditText text = (EditText) sender.findViewById(R.id.et_content);
        TextView tip = (TextView) sender.findViewById(R.id.tv_tip);
        assertEquals("请填写寄件人", ((TextView) sender.findViewById(R.id.tv_header_title)).getText().toString());
        text.setText("abcdefghijklmnopqrstuvwx");
        // Letters count half, so 24 letters are 12 units, the sender's full limit; 中 counts one
        // unit and is refused, and the length stays 24.
        assertEquals("还可以输入0字", tip.getText().toString());
        text.setSelection(24);
        text.getText().insert(24, "中");
        assertEquals(24, text.length());
        new EditTextInterceptor().open4result(host, 109, "b", "c", BookTransformUtil.getSenderMessageElement(card), false);
        EditTemplateTextActivity message = App.next(host);
        assertEquals("", ((EditText) message.findViewById(R.id.et_content)).getText().toString());
        // An empty message has its full 120 left and offers the greeting picker.
        assertEquals("还可以输入120字", ((TextView) message.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.VISIBLE, message.findViewById(R.id.fl_wish).getVisibility());

        // A greeting longer than the message's limit is cut to it.
        new EditTextInterceptor().open4result(host, 109, "b", "c", limited(BookTransformUtil.getSenderMessageElement(card), 6), false);
        EditTemplateTextActivity shortMessage = App.next(host);
        shortMessage.findViewById(R.id.fl_wish).performClick();
        RecyclerView wishes = (RecyclerView) App.next(shortMessage).findViewById(R.id.rc_location);
        App.waitFor(() -> wishes.getChildCount() > 0);
        String greeting = ((TextView) wishes.getChildAt(0).findViewById(R.id.tv_wish)).getText().toString();
        wishes.getChildAt(0).findViewById(R.id.ll_content).performClick();
        assertEquals(greeting.substring(0, 6), ((EditText) shortMessage.findViewById(R.id.et_content)).getText().toString());
        // An address with no limit takes the nearby place whole.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A limit of 0 means no limit, so the whole place name is kept.
        new EditTextInterceptor().open4result(host, 109, "b", "c", limited(BookTransformUtil.getSenderAddressElement(card), 0), false);
        EditTemplateTextActivity address = App.next(host);
        App.idle();
        address.findViewById(R.id.fl_location).performClick();
        SelectLocationActivity places = App.next(address);
        ((RecyclerView) places.findViewById(R.id.rc_location)).getChildAt(0).findViewById(R.id.ll_content).performClick();
        assertEquals("浙江省杭州市西湖文化广场", ((EditText) address.findViewById(R.id.et_content)).getText().toString());
    }

    /** The element with another limit, as a server may send it. */
    static TFOBookElementModel limited(TFOBookElementModel element, int limit) {
        // The element goes through a Gson tree, where text_content_expand.max_text_count is set,
        // and is parsed back into a new element; the element passed in is left as it was.
        JsonObject json = new Gson().toJsonTree(element).getAsJsonObject();
        json.getAsJsonObject("text_content_expand").addProperty("max_text_count", limit);
        return new Gson().fromJson(json, TFOBookElementModel.class);
    }

    static int nearest(int c) {
        // Red if the red channel is larger, otherwise blue, with ties going to blue.
        return Color.red(c) > Color.blue(c) ? Color.RED : Color.BLUE;
    }
}
