package cn.ixbetec.postcard.ui.usercenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.service.UpdateApkService;
import cn.ixbetec.postcard.ui.MainActivity;
import standin.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's jobs, each from home with a signed-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void signIn() {
        App.server();
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"u7\",\"nickName\":\"小明\"}", UserObj.class));
    }

    /** Home, then the user centre, then the entry with the given id: the screen it opened. */
    static <T extends Activity> T open(int entry) {
        MainActivity home = App.launch(MainActivity.class);
        home.findViewById(R.id.tv_user_center).performClick();
        UserCenterActivity centre = App.next(home);
        assertEquals("小明", ((TextView) centre.findViewById(R.id.tv_nickname)).getText().toString());
        centre.findViewById(entry).performClick();
        return App.next(centre);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void feedbackIsSentThenConfirmed() {
        Activity feedback = open(R.id.tv_feedback);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("卡片很好看");
        ((EditText) feedback.findViewById(R.id.et_contact_style)).setText("13800000000");
        feedback.findViewById(R.id.btnAccept).performClick();
        App.waitFor(() -> shown(feedback, R.id.ll_confirm));
        assertTrue(UserRoutes.feedback.stream().anyMatch(f -> "卡片很好看".equals(f[2]) && "u7".equals(f[0])));
        feedback.findViewById(R.id.tv_confirm).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateCheckComparesVersionsAndDownloadsTheNewer() {
        UserRoutes.latestVersion = 20170707;
        Activity about = open(R.id.tv_about);
        about.findViewById(R.id.tv_check_version).performClick();
        App.waitFor(() -> shown(about, R.id.tv_is_newest));
        assertTrue(!shown(about, R.id.tv_online_update));

        UserRoutes.latestVersion = 20170808;
        Activity again = open(R.id.tv_about);
        again.findViewById(R.id.tv_check_version).performClick();
        App.waitFor(() -> shown(again, R.id.tv_online_update));
        assertEquals("最新版本为20170808", ((TextView) again.findViewById(R.id.tv_new_version)).getText().toString());
        again.findViewById(R.id.tv_online_update).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateApkService.class, service).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        App.waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(c.getColumnIndex("uri")).startsWith(System.getProperty("postcard.server") + "download/"));
        assertTrue(c.getString(c.getColumnIndex("local_uri")).endsWith("/EpForPhone.apk"));
    }

    @Test
    public void sentLettersPageReturnsToTheUserCentre() {
        Activity web = open(R.id.tv_sent_letters);
        assertEquals("我寄出的信", ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(UserCenterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tipsShowEveryImageAndTheFooter() {
        Activity tips = open(R.id.tv_use_tip);
        RecyclerView list = (RecyclerView) tips.findViewById(R.id.rv_tips);
        assertEquals(RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.ic_tip_images).length() + 1,
                list.getAdapter().getItemCount());
    }
}
