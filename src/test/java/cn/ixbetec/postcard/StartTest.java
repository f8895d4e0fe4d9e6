/*
 * Boots the app from its launcher through the splash to the screen that the stored preferences
 * select, and checks the three routes: first run to the guide and then login, signed out to login,
 * and signed in to home. Each test starts the local test server in setUp, then sets up what
 * UserPrefs holds before App.start, because the splash reads that state once its timer has passed.
 * The start test also serves as a manual tool: it signs in the user named by the start.user
 * property, if one is given, and screenshots each screen it lands on, going past the guide when
 * that appears.
 */
package cn.ixbetec.postcard;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.login.login.LoginActivity;
import cn.ixbetec.postcard.ui.usercenter.guide.UserGuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, and the start command: `mvn test -Dtest=StartTest#start [-Dstart.user=UID]` boots the app from
 * its launcher, lets the splash timer pass, prints the screen it lands on and writes its PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        // Started before every test so that the requests the app makes while starting have a
        // server to reach.
        App.server();
    }

    private static void signIn(String uid) {
        // The user is built from JSON through Gson, so only userId and nickName are set, both to
        // uid.
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"" + uid + "\",\"nickName\":\"" + uid + "\"}", UserObj.class));
    }

    @Test
    public void start() throws Exception {
        String uid = System.getProperty("start.user");
        // Only a non-empty property signs anyone in; otherwise the route depends on what UserPrefs
        // already holds.
        if (uid != null && !uid.isEmpty()) {
            signIn(uid);
        }
        Activity screen = App.start();
        report(screen);
        if (screen instanceof UserGuideActivity) {
            report(finishGuide(screen));
        }
    }

    /** Pages to the guide's last page and taps its button, which only that page shows. */
    private static Activity finishGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps straight to the last page, at index count minus one, instead of swiping page by
        // page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        App.idle();
        // The pager's children are every page it keeps attached, not just the current one, so each
        // page is searched and only a button that is visible gets clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_over);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        return App.next(guide);
    }

    private static void report(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("Landed on " + name + ": " + App.screenshot(screen, "start-" + name).getPath());
    }

    @Test
    public void firstRunOpensGuideThenLogin() {
        Activity guide = App.start();
        assertEquals(UserGuideActivity.class, guide.getClass());
        assertEquals(LoginActivity.class, finishGuide(guide).getClass());
        // Finishing the guide has to clear the first-run flag, or every later start would go back
        // to the guide.
        assertTrue(!UserPrefs.isFirstRun());
    }

    @Test
    public void signedOutOpensLogin() {
        UserPrefs.setFirstRun(false);
        assertEquals(LoginActivity.class, App.start().getClass());
    }

    @Test
    public void signedInOpensHome() {
        signIn("u1");
        assertEquals(MainActivity.class, App.start().getClass());
    }
}
