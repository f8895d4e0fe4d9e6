/*
 * Drives the user centre through Robolectric, opening each screen from the home activity with a
 * user saved in preferences, then checking both the views and what the server's UserRoutes
 * recorded. Each test starts at open(), which clicks through home to the centre and into one
 * entry, and the static helpers read, type and click views by id. Screens started for a result are
 * chained by result(), which feeds the child's result intent back to the parent, so the child must
 * be finished before it is called. Field centre is set by open() and later read when the profile
 * test waits for the new nickname.
 */
package cn.ixbetec.postcard.ui.usercenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.selectfile.BigPictureActivity;
import cn.ixbetec.postcard.support.service.UpdateApkService;
import cn.ixbetec.postcard.ui.MainActivity;
import standin.StandInServer;
import standin.UserRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's jobs, each from home with a signed-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The nanoTime suffix gives each test instance its own user id, so records the server keeps in
     * shared collections can be matched to this test alone.
     */
    final String uid = "u" + System.nanoTime();
    /**
     * Null until a test calls open(); read after returning to the centre.
     */
    UserCenterActivity centre;

    @Before
    public void signIn() {
        App.server();
        // The user is built from JSON through Gson with only the id and nickname set; open() later
        // checks that 小明 reached the centre.
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"" + uid + "\",\"nickName\":\"小明\"}", UserObj.class));
    }

    /** From the app's start: home, the user centre, then the screen its entry opens. */
    <T extends Activity> T open(int entry) {
        MainActivity home = App.start();
        click(home, R.id.tv_user_center);
        centre = App.next(home);
        // Checks that the saved user reached the centre before going on, so a later failure is not
        // mistaken for a sign-in problem.
        assertEquals("小明", text(centre, R.id.tv_nickname));
        centre.findViewById(entry).performClick();
        // The type parameter T lets a caller take the next screen as any Activity subtype without
        // writing a cast.
        return App.next(centre);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static int count(Activity a, int id) {
        // Counts adapter items rather than laid-out children, so rows off screen are included; a
        // view with no adapter throws here.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static boolean shown(Activity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Hands the result of the screen {@code to} back to {@code from}, which started it. */
    static void result(Activity from, Activity to) {
        // Takes the intent the parent last started for a result, so calling twice without a new
        // start finds none and fails; the code passed is always RESULT_OK, whatever the child set.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(to).getResultIntent());
    }

    @Test
    public void feedbackIsSentThenConfirmed() {
        Activity feedback = open(R.id.tv_feedback);
        type(feedback, R.id.etFeedback, "卡片很好看");
        type(feedback, R.id.et_contact_style, "13800000000");
        click(feedback, R.id.btnAccept);
        // Sending runs in the background, so the test polls for the confirmation panel before
        // reading the server's record.
        App.waitFor(() -> shown(feedback, R.id.ll_confirm));
        // Each feedback entry is an array whose first slot holds the user id and third slot the
        // message text.
        assertTrue(UserRoutes.feedback.stream().anyMatch(f -> uid.equals(f[0]) && "卡片很好看".equals(f[2])));
        click(feedback, R.id.tv_confirm);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateCheckComparesVersionsAndDownloadsTheNewer() {
        // A server version the app does not treat as newer, so only the is-newest label appears.
        UserRoutes.latestVersion = 20170707;
        Activity about = open(R.id.tv_about);
        assertTrue(((SimpleDraweeView) about.findViewById(R.id.iv_logo)).getHierarchy().hasPlaceholderImage());
        click(about, R.id.tv_check_version);
        App.waitFor(() -> shown(about, R.id.tv_is_newest));
        assertFalse(shown(about, R.id.tv_online_update));

        // Raising the server version and reopening About from home makes the same check offer an
        // update.
        UserRoutes.latestVersion = 20170808;
        Activity again = open(R.id.tv_about);
        click(again, R.id.tv_check_version);
        App.waitFor(() -> shown(again, R.id.tv_online_update));
        assertEquals("最新版本为20170808", text(again, R.id.tv_new_version));
        click(again, R.id.tv_online_update);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the service start, so the test builds the service from the
        // captured intent and runs onStartCommand with flags 0 and start id 1 itself.
        Robolectric.buildService(UpdateApkService.class, service).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is queued by the service's work, so the test waits until exactly one request
        // is recorded.
        App.waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        // The download URL must sit under download/ on the base URL from the postcard.server
        // system property, and the local file must be named EpForPhone.apk.
        assertTrue(c.getString(c.getColumnIndex("uri")).startsWith(System.getProperty("postcard.server") + "download/"));
        assertTrue(c.getString(c.getColumnIndex("local_uri")).endsWith("/EpForPhone.apk"));
    }

    @Test
    public void sentLettersPageReturnsToTheUserCentre() {
        Activity web = open(R.id.tv_sent_letters);
        assertEquals("我寄出的信", text(web, R.id.tv_header_title));
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // Back both finishes the page and explicitly starts the user centre again.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tipsShowEveryImageAndTheFooter() {
        // The list holds one item per entry of the ic_tip_images array plus one footer, so five
        // images give six items.
        assertEquals(app().getResources().obtainTypedArray(R.array.ic_tip_images).length() + 1, count(open(R.id.tv_use_tip), R.id.rv_tips));
    }

    static void tapRow(Activity picker, String name) {
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Region rows load asynchronously: polls until a laid-out row carries the name, then idles
        // the looper so the click's effects run.
        App.waitFor(() -> row(rv, name) != null);
        row(rv, name).performClick();
        App.idle();
    }

    static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only attached children are searched, so a row scrolled out of view is not found and
            // null is returned.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_region_txt)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        return null;
    }

    /** Picks a region in the picker opened from the contact form. */
    static Activity pick(Activity form, String... path) {
        click(form, R.id.tv_city);
        Activity picker = App.next(form);
        for (String name : path) tapRow(picker, name);
        // The picker finishes itself only when a region with no lower level is tapped; a partial
        // path leaves it open, and no result is passed, so the caller can keep navigating.
        if (picker.isFinishing()) result(form, picker);
        return picker;
    }

    static void save(Activity form, String name, String phone, String address, boolean isDefault) {
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_detail_address, address);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(isDefault);
        click(form, R.id.btn_complete);
        // The form closes once the server accepts the save, so waiting here means the server's
        // contact list is updated when save returns.
        App.waitFor(form::isFinishing);
    }

    @Test
    public void addEditAndDeleteContacts() {
        Activity contacts = open(R.id.tv_contacts);
        RecyclerView rows = (RecyclerView) contacts.findViewById(R.id.recycler);
        // Fetched once and read again after each change, so the checks below rely on it reflecting
        // later saves and the delete.
        List<Map<String, String>> stored = UserRoutes.contactsOf(uid);

        click(contacts, R.id.tv_addContact);
        Activity form = App.next(contacts);
        // down a level and back up; then a province without cities ends the walk there
        Activity picker = pick(form, "广东省");
        // After 广东省 the picker is at the city level, which lists two rows.
        assertEquals(2, count(picker, R.id.recyclerView));
        assertEquals(1f, App.rowShare(picker, R.id.recyclerView), 0f);
        picker.onBackPressed();
        App.idle();
        // Back returns to the province level, which lists four rows.
        assertEquals(4, count(picker, R.id.recyclerView));
        tapRow(picker, "香港特别行政区");
        // 香港特别行政区 has no cities, so the picker has finished and its result is handed to the form
        // here.
        result(form, picker);
        assertEquals("香港特别行政区", text(form, R.id.tv_city));
        // the second download lists each province once
        pick(form, "广东省", "广州市", "天河区");
        // The form joins province, city and district names with no separator.
        assertEquals("广东省广州市天河区", text(form, R.id.tv_city));
        save(form, "张三", "13800000001", "体育西路1号", true);

        click(contacts, R.id.tv_addContact);
        Activity second = App.next(contacts);
        pick(second, "北京市", "北京市", "东城区");
        save(second, "李四", "13800000002", "长安街2号", true);
        // one default address: the latest
        assertEquals("01", stored.get(0).get("defaultAddress") + stored.get(1).get("defaultAddress"));

        // Resuming the list makes it reload from the server, which should then show both rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        App.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(1f, App.rowShare(contacts, R.id.recycler), 0f);
        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        Activity edit = App.next(contacts);
        assertEquals("张三", text(edit, R.id.et_name));
        // a region without districts keeps none of the old one: a district is asked for
        pick(edit, "香港特别行政区");
        click(edit, R.id.btn_complete);
        // Completing with only a province set is refused with a toast asking for province, city
        // and district.
        assertEquals("请输入省份、城市、区县", ShadowToast.getTextOfLatestToast());
        pick(edit, "广东省", "广州市", "天河区");
        save(edit, "张三丰", "13800000001", "体育西路1号", false);
        // Editing changes the first stored record in place: its name is replaced and its area
        // holds only the district name.
        assertEquals("张三丰天河区", stored.get(0).get("contacts") + stored.get(0).get("area"));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contacts);
        App.waitFor(() -> "张三丰".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_userName)).getText().toString()));
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        App.idle();
        // The confirm dialog is added with an empty tag, which is how the test finds it.
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) contacts).getSupportFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.dialog_positive_button).performClick();
        App.waitFor(() -> count(contacts, R.id.recycler) == 1);
        // The row at index 1 was removed, leaving a single record on the server.
        assertEquals(1, stored.size());
    }

    @Test
    public void backFromADistrictWithPartsListsTheDistricts() {
        // Swaps the district route for a fixed list in which 西湖区 has a child, 北山街道, so the picker
        // goes one level below districts; the handler returned here is put back in finally so
        // later tests get the usual data.
        StandInServer.Handler regions = App.server().route("/user/districtList", r -> StandInServer.ok(Arrays.asList(
                new DistrictObj("330000", "浙江省", "0"), new DistrictObj("330100", "杭州市", "330000"),
                new DistrictObj("330106", "西湖区", "330100"), new DistrictObj("330108", "滨江区", "330100"),
                new DistrictObj("330106001", "北山街道", "330106"))));
        try {
            Activity contacts = open(R.id.tv_contacts);
            click(contacts, R.id.tv_addContact);
            Activity form = App.next(contacts);
            // Tapping 西湖区 opens its lower level instead of finishing, so the picker stays open for
            // the back press.
            Activity picker = pick(form, "浙江省", "杭州市", "西湖区");
            picker.onBackPressed();
            App.idle();
            // Back shows the two districts of 杭州市.
            assertEquals(2, count(picker, R.id.recyclerView));
            tapRow(picker, "滨江区");
            result(form, picker);
            assertEquals("浙江省杭州市滨江区", text(form, R.id.tv_city));
        } finally {
            App.server().route("/user/districtList", regions);
        }
    }

    /** The device's media store, holding one picture. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query reads its path for the single row.
         */
        static File picture;

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // The values fill the columns in the caller's projection order; a projection with a
            // different number of columns makes addRow throw.
            c.addRow(new Object[]{7, "1", "Camera", picture.getPath(), "sea", 1500000000000L, 1500000000L});
            return c;
        }
    }

    @Test
    public void avatarPickedCroppedUploadedAndNickNameSaved() throws Exception {
        Media.picture = new File(app().getExternalFilesDir(null), "sea.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", Media.picture);
        // Writes a 40 by 30 black PNG to the app's external files folder and registers Media under
        // the media store authority, so the photo picker lists that one picture.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity profile = open(R.id.ll_user_info);
        assertEquals("小明", text(profile, R.id.et_user_nick));
        click(profile, R.id.tv_complete);
        click(profile, R.id.tv_tip_change);
        Activity picker = App.next(profile);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.photoDisplayView);
        App.waitFor(() -> grid.getChildCount() == 3); // camera tile, date title, the picture
        // A laid-out height above zero shows that the thumbnail was given a size.
        assertTrue(grid.getChildAt(2).findViewById(R.id.iv_photo).getHeight() > 0);
        grid.getChildAt(2).performClick();
        // Picking finishes the picker, and its result makes the profile start the crop screen.
        result(profile, picker);
        Activity crop = App.next(profile);
        click(crop, R.id.iv_complete);
        App.waitFor(crop::isFinishing);
        result(profile, crop);

        type(profile, R.id.et_user_nick, "大明");
        click(profile, R.id.iv_complete);
        App.waitFor(() -> "大明".equals(text(centre, R.id.tv_nickname)));
        // The avatar URL saved in preferences must match the one the server recorded for this
        // user.
        assertEquals(UserPrefs.getAvatar(), UserRoutes.profiles.get(uid).get("avatar"));
        try (InputStream in = new URL(UserPrefs.getAvatar()).openStream()) {
            // The crop screen's result carries the cropped file's path under avatar; the bytes
            // served at the avatar URL must equal that file.
            File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("avatar"));
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        click(profile, R.id.iv_avatar);
        // Tapping the avatar opens it full size in BigPictureActivity.
        assertEquals(BigPictureActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
