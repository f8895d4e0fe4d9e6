/*
 * Drives the sign-in screens end to end under Robolectric against the local server that
 * App.server() starts: registration, password and code sign-in, password reset and third-party
 * sign-in, then the refusals for bad input. Each test reaches the login screen through login(),
 * fills fields with type and presses buttons with click or clicked, which also drain the main
 * looper. Verification codes are read back from the server's log through sendCode and smsAfter.
 * signedIn is the shared end check: the screen finishes, the next screen is MainActivity and
 * UserPrefs holds a uid. Phone numbers come from one shared counter, so each call gets a different
 * number.
 */
package cn.ixbetec.postcard.ui.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.login.forget.ForgetPwActivity;
import cn.ixbetec.postcard.ui.login.login.LoginActivity;
import cn.ixbetec.postcard.ui.login.register.RegisterModel;
import cn.sharesdk.tencent.qq.QQ;
import standin.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Seeded from the clock and kept below 10,000,000, so separate runs start from different
     * numbers; phone() increments it on every call.
     */
    private static int phones = (int) (System.nanoTime() % 10000000);

    @Before
    public void setUp() {
        // Called before each test so the server is up before any screen makes a request.
        App.server();
    }

    // ---- the jobs ----

    @Test
    public void registerThenSetNickname() {
        // The register link on the login screen starts the register screen, and App.next hands
        // back that started activity.
        Activity register = App.next(clicked(login(), R.id.tv_register));
        String phone = phone();
        // sendCode types the phone and taps the send-code button, then returns the code the server
        // logged for that phone, which is typed straight into the code field.
        type(register, R.id.et_verify_code, sendCode(register, R.id.et_phone, phone));
        type(register, R.id.et_pw_1, "secret1");
        type(register, R.id.et_pw_2, "secret1");
        ((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
        // Registration only goes through with the agree box checked and both password fields
        // equal.
        FragmentActivity main = signedIn(clicked(register, R.id.btn_register));

        // A new account has no nickname yet, so home shows the dialog tagged "nickname"; the test
        // fills it in through the dialog's own view.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("nickname");
        type(dialog.getView(), R.id.et_user_name, "小明");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // The nickname call runs off the main thread, so the test polls until UserPrefs shows the
        // account as activated.
        App.waitFor(() -> UserPrefs.getIsActived() == 0);
        assertEquals("小明", UserPrefs.getUsername());
        // The terms link opens the bundled page.
        Activity terms = App.next(clicked(register, R.id.tv_agreement_detail));
        // The register screen is still alive after sign-in, so its terms link can be tested last.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("file:///android_asset/service/ServiceAgreement.html"));
    }

    @Test
    public void signInByPassword() {
        // The account is made through RegisterModel's calls, not the screens, so this test covers
        // only the login form.
        String phone = account("secret1");
        LoginActivity login = login();
        type(login, R.id.et_phone_in_by_pw, phone);
        type(login, R.id.et_pw, "secret1");
        signedIn(clicked(login, R.id.btn_login));
        // Example: phone 13901234567 gives "4567", and the default username must be two characters
        // followed by those same last four digits.
        assertEquals(phone.substring(7), UserPrefs.getUsername().substring(2));
    }

    @Test
    public void signInByCode() {
        LoginActivity login = login();
        // Switches the form to code login, which uses its own phone field, et_phone_in_vc.
        click(login, R.id.rb_login_by_verify_code);
        type(login, R.id.et_verify_code, sendCode(login, R.id.et_phone_in_vc, phone()));
        // Waits for the send-code button to be disabled, which the test takes as the code request
        // having been handled and its countdown started.
        App.waitFor(() -> !login.findViewById(R.id.tv_get_num).isEnabled());
        signedIn(clicked(login, R.id.btn_login));
    }

    @Test
    public void resetPasswordThenSignIn() {
        String phone = account("secret1");
        LoginActivity login = login();
        // The forget screen is built from the intent the login screen started, through an
        // ActivityController, so the test can drive its lifecycle to destroy below.
        ActivityController<ForgetPwActivity> forget = Robolectric.buildActivity(ForgetPwActivity.class,
                shadowOf(clicked(login, R.id.tv_forget_password)).getNextStartedActivity()).setup();
        Activity f = forget.get();
        type(f, R.id.et_verify_code, sendCode(f, R.id.et_phone_in_vc, phone));
        // The new-password fields do not exist until the code is accepted, hence the poll for
        // et_pw1.
        click(f, R.id.btn_next_step);
        App.waitFor(() -> f.findViewById(R.id.et_pw1) != null);
        type(f, R.id.et_pw1, "secret2");
        type(f, R.id.et_pw2, "secret2");
        click(f, R.id.btn_login);
        App.waitFor(f::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The code countdown must not touch the closed screen's views.
        forget.pause().stop().destroy();
        // Real time has to pass so that any delayed countdown work is due when the looper is
        // drained after the screen is destroyed.
        sleep(1200);
        App.idle();

        // The login screen stays open under the reset flow, so the same instance is used to prove
        // that the old password now fails and the new one works.
        type(login, R.id.et_phone_in_by_pw, phone);
        type(login, R.id.et_pw, "secret1");
        click(login, R.id.btn_login);
        App.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_pw, "secret2");
        signedIn(clicked(login, R.id.btn_login));
    }

    @Test
    public void signInWithQqAndWeChat() {
        Bundle data = new Bundle();
        data.putString("nickname", "QQ用户");
        data.putString("token", "qq-token");
        // Puts an account of type QQ.NAME on the device with a nickname and token in its user
        // data; the QQ button signs in with it, and the asserted username comes from that
        // nickname.
        AccountManager.get(ctx).addAccountExplicitly(new Account("qq-openid", QQ.NAME), null, data);
        signedIn(clicked(login(), R.id.iv_qq));
        assertEquals("QQ用户", UserPrefs.getUsername());

        // A platform with no account on the device cancels, and the buttons work again.
        LoginActivity login = login();
        // No account of the Sina type is added, so this sign-in is cancelled and the asserted
        // state is the buttons after the cancel.
        click(login, R.id.iv_sina);
        App.idle();
        assertTrue(login.findViewById(R.id.iv_qq).isEnabled());

        // WeChat answers the app's entry screen with a code for its user.
        SendAuth.Resp resp = new SendAuth.Resp();
        // wxAuthorize gives back a code that the server maps to this openid and nickname; the app
        // exchanges that code during sign-in.
        resp.code = AccountRoutes.wxAuthorize("wx-openid", "微信用户");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = ctx.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The response is written into the same bundle as the token key, and MMessageActV2.send
        // delivers it to this package the way WeChat would.
        resp.toBundle(args.bundle);
        MMessageActV2.send(login, args);
        // Moves on to the activity that received the response; signedIn then checks that the login
        // screen finished and that home started.
        App.next(login);
        signedIn(login);
        assertEquals("微信用户", UserPrefs.getUsername());
    }

    // ---- the rules ----

    @Test
    public void loginRefusesEmptyFieldsBadPhoneAndWrongPassword() {
        String phone = account("secret1");
        LoginActivity login = login();
        click(login, R.id.btn_login);
        // With both fields empty the login is refused at once with the wrong_psw_or_code text,
        // before any request is made.
        assertEquals(ctx.getString(R.string.wrongpsw_or_code), ShadowToast.getTextOfLatestToast());
        // Swapping the leading 1 for a 2 keeps the length but breaks the phone format, which shows
        // the inline tip rather than a toast.
        type(login, R.id.et_phone_in_by_pw, "2" + phone.substring(1));
        type(login, R.id.et_pw, "secret1");
        click(login, R.id.btn_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_tip_wrong_input).getVisibility());
        type(login, R.id.et_phone_in_by_pw, phone);
        type(login, R.id.et_pw, "secret9");
        click(login, R.id.btn_login);
        // Only the wrong password reaches the server, so this toast is polled for instead of read
        // right after the click.
        App.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login leaves no uid saved; getUserUid gives "" when none is set.
        assertEquals("", UserPrefs.getUserUid());
    }

    @Test
    public void codesAreRefusedWhenWrongOrStale() throws Exception {
        LoginActivity login = login();
        click(login, R.id.rb_login_by_verify_code);
        String phone = phone();
        String stale = sendCode(login, R.id.et_phone_in_vc, phone);
        // The log size is taken before the second request, so smsAfter finds only the fresh code
        // and not the stale one.
        int n = App.server().log().size();
        // A second code for the same phone is requested outside the screen so that the first one
        // becomes stale.
        new RegisterModel().getVerifyCode(phone).toBlocking().first();
        String fresh = smsAfter(n, phone);
        // Both tries are made to differ from the fresh code: a stale code equal to fresh becomes
        // "x", and "000000" becomes "1" if fresh is "000000". Example: stale "482913" and fresh
        // "107355" try "482913" and then "000000".
        for (String code : new String[]{stale.equals(fresh) ? "x" : stale, "000000".equals(fresh) ? "1" : "000000"}) {
            type(login, R.id.et_verify_code, code);
            click(login, R.id.btn_login);
            // The refusal comes back asynchronously, so real time passes and the looper is drained
            // before checking that the screen is still open.
            sleep(500);
            App.idle();
            assertFalse(login.isFinishing());
        }
        // Registering with a wrong code, or a phone that has an account, is refused with the reason.
        Activity register = App.next(clicked(login, R.id.tv_register));
        ((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
        type(register, R.id.et_phone, phone);
        // "123" cannot match any code the server sent, so it gets the wrong-or-expired toast.
        type(register, R.id.et_verify_code, "123");
        type(register, R.id.et_pw_1, "secret1");
        type(register, R.id.et_pw_2, "secret1");
        click(register, R.id.btn_register);
        App.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // account() registers this new phone first, so the second attempt is refused as already
        // registered even with the other fields unchanged.
        type(register, R.id.et_phone, account("secret1"));
        click(register, R.id.btn_register);
        App.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The app's start, signed out after the first run, lands on the login screen. */
    private LoginActivity login() {
        // Removes the saved uid so the start screen sees a signed-out user; commit writes
        // synchronously, before App.start reads it.
        ctx.getSharedPreferences("postcard", Context.MODE_PRIVATE).edit().remove("uid").commit();
        UserPrefs.setFirstRun(false);
        return App.start();
    }

    private static String phone() {
        // Example: counter 1234567 gives "13901234567"; the %08d padding keeps every number at 11
        // digits.
        return "139" + String.format("%08d", phones++ % 100000000);
    }

    /** A new account with this password, made through the app's register calls. */
    private static String account(String pw) {
        String phone = phone();
        RegisterModel model = new RegisterModel();
        int n = App.server().log().size();
        // Each call is blocked on so the code exists before registering and the account exists
        // before its password is set.
        model.getVerifyCode(phone).toBlocking().first();
        model.registerUserAccount(phone, smsAfter(n, phone)).toBlocking().first();
        model.setUserPassWord(phone, pw).toBlocking().first();
        return phone;
    }

    private static String sendCode(Activity a, int phoneField, String phone) {
        // The log size is read before typing and clicking, so an older code for the same phone is
        // skipped.
        int n = App.server().log().size();
        type(a, phoneField, phone);
        click(a, R.id.tv_get_num);
        return smsAfter(n, phone);
    }

    /** The code the stand-in "sent" to the phone after log line n. */
    private static String smsAfter(int n, String phone) {
        // A one-element array lets the polling lambda hand its result out, since the lambda can
        // only capture effectively final locals.
        String[] code = new String[1];
        App.waitFor(() -> {
            List<String> log = App.server().log();
            // Only lines after index n are scanned; if several codes went to the phone, the last
            // one wins, and the code is the text after the line's last space.
            for (String line : log.subList(n, log.size())) {
                if (line.startsWith("SMS " + phone + " code ")) code[0] = line.substring(line.lastIndexOf(' ') + 1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Home is up after a sign-in. */
    private static FragmentActivity signedIn(Activity from) {
        // Polls until the screen closes, so any asynchronous sign-in request has finished before
        // home is looked up.
        App.waitFor(from::isFinishing);
        Activity main = App.next(from);
        assertTrue(main instanceof MainActivity);
        assertFalse(UserPrefs.getUserUid().isEmpty());
        return (FragmentActivity) main;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void type(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    private static Activity clicked(Activity a, int id) {
        click(a, id);
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper after each click runs any posted UI work before the next step.
        App.idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than carrying on with too little time
            // having passed.
            throw new AssertionError(e);
        }
    }
}
