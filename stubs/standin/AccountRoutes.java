/*
 * Stand-in for the backend's account calls (api.PostcardApi) and WeChat's sign-in web calls:
 * accounts by phone with their encoded passwords, SMS codes (written to the stand-in's log instead
 * of being sent), third-party identities, user detail and the launch stats. In memory.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountRoutes {

    /** How long an SMS code stays good; sending a new one to the same phone ends the old one. */
    static final long CODE_LIFE_MS = 5 * 60 * 1000;

    static class Account {
        String userId, phone, password, nickName, avatar = "";
    }

    static final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    static final Map<String, Account> byId = new ConcurrentHashMap<>();
    /** "type:openId" of a third-party sign-in -> its account. */
    static final Map<String, Account> byIdentity = new ConcurrentHashMap<>();
    /** phone -> {code, time sent} */
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Phones whose account was just made by a code and waits for its password, or passed the reset check. */
    static final Map<String, String> awaitingPassword = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> launches = new ArrayList<>();
    /** WeChat: authorization code -> its user; access token -> openid; openid -> user. */
    static final Map<String, Map<String, Object>> wxCodes = new ConcurrentHashMap<>();
    static final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> wxUsers = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(10000);
    private static final SecureRandom random = new SecureRandom();

    static void install(StandInServer s) {
        s.route("/app/firstRun", r -> {
            synchronized (launches) {
                launches.add(new LinkedHashMap<>(r.params));
            }
            return StandInServer.ok(null);
        });
        s.route("/sms/send", r -> {
            String phone = r.param("mobile");
            if (phone == null || !phone.matches("1\\d{10}")) return StandInServer.fail("请输入正确的手机号码");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            s.log("SMS " + phone + " code " + code);
            return info(StandInServer.ok(null), "验证码已发送");
        });
        s.route("/user/login", r -> {
            Account a = byPhone.get(String.valueOf(r.param("mobile")));
            if (a == null || a.password == null || !a.password.equals(r.param("password"))) {
                return StandInServer.fail("手机号或密码错误");
            }
            return StandInServer.ok(user(a));
        });
        s.route("/user/codeLogin", r -> {
            String phone = r.param("mobile");
            if (!useCode(phone, r.param("code"))) return StandInServer.fail("验证码错误或已过期");
            Account a = byPhone.get(phone);
            return StandInServer.ok(user(a != null ? a : create(phone, "用户" + phone.substring(7))));
        });
        s.route("/user/register", r -> {
            String phone = r.param("mobile");
            Account a = byPhone.get(String.valueOf(phone));
            if (a != null && a.password != null) {
                Map<String, Object> m = info(StandInServer.ok(null), "该手机号已注册，请直接登录");
                m.put("errorCode", 1002);
                return m;
            }
            if (!useCode(phone, r.param("code"))) return StandInServer.fail("验证码错误或已过期");
            if (a == null) create(phone, "用户" + phone.substring(7));
            awaitingPassword.put(phone, "register");
            return StandInServer.ok(null);
        });
        s.route("/user/verifyAccount", r -> {
            String phone = String.valueOf(r.param("mobile"));
            if (!byPhone.containsKey(phone)) return StandInServer.fail("该手机号未注册");
            if (!useCode(phone, r.param("code"))) return StandInServer.fail("验证码错误或已过期");
            awaitingPassword.put(phone, "reset");
            return StandInServer.ok(null);
        });
        s.route("/user/setPassword", r -> setPassword(r, "register"));
        s.route("/user/resetPassword", r -> setPassword(r, "reset"));
        s.route("/user/sdkLogin", r -> {
            String type = r.param("type"), openId = r.param("openId");
            if (blank(openId) || blank(r.param("accessToken"))) return StandInServer.fail("第三方授权无效");
            if ("3".equals(type) && !openId.equals(wxTokens.get(r.param("accessToken")))) {
                return StandInServer.fail("微信授权无效");
            }
            Account a = byIdentity.get(type + ":" + openId);
            if (a == null) {
                a = create(null, blank(r.param("nickName")) ? "用户" : r.param("nickName"));
                a.avatar = r.param("avatar") == null ? "" : r.param("avatar");
                byIdentity.put(type + ":" + openId, a);
            }
            return StandInServer.ok(user(a));
        });
        s.route("/user/detail", r -> {
            Account a = byId.get(String.valueOf(r.param("userId")));
            return a == null ? StandInServer.fail("用户不存在") : StandInServer.ok(user(a));
        });
        // WeChat's web calls: a code for a token, then the token for the user's info.
        s.route("/sns/oauth2/access_token", r -> {
            Map<String, Object> wx = r.param("code") == null ? null : wxCodes.remove(r.param("code"));
            if (wx == null) return wxError(40029, "invalid code");
            String token = UUID.randomUUID().toString();
            wxTokens.put(token, (String) wx.get("openid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            m.put("expires_in", 7200);
            m.put("openid", wx.get("openid"));
            m.put("scope", "snsapi_userinfo");
            m.put("unionid", wx.get("unionid"));
            return m;
        });
        s.route("/sns/userinfo", r -> {
            String openid = wxTokens.get(String.valueOf(r.param("access_token")));
            if (openid == null || !openid.equals(r.param("openid"))) return wxError(40001, "invalid credential");
            return wxUsers.get(openid);
        });
    }

    /**
     * Stands in for the WeChat app: the user agrees to sign in, and WeChat hands the app a code
     * for that user.
     */
    public static String wxAuthorize(String openid, String nickname) {
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("openid", openid);
        wx.put("nickname", nickname);
        wx.put("sex", 1);
        wx.put("headimgurl", "");
        wx.put("unionid", "union-" + openid);
        String code = UUID.randomUUID().toString();
        wxCodes.put(code, wx);
        wxUsers.put(openid, wx);
        return code;
    }

    private static Object setPassword(StandInServer.Request r, String purpose) {
        String phone = String.valueOf(r.param("mobile"));
        if (blank(r.param("password"))) return StandInServer.fail("请输入密码");
        if (!awaitingPassword.remove(phone, purpose)) return StandInServer.fail("请先验证手机号");
        Account a = byPhone.get(phone);
        a.password = r.param("password");
        return StandInServer.ok(user(a));
    }

    /** A code is good once, for its phone, until it ages or a newer one is sent. */
    private static boolean useCode(String phone, String code) {
        String[] sent = phone == null ? null : codes.get(phone);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE_MS) {
            return false;
        }
        return codes.remove(phone, sent);
    }

    private static Account create(String phone, String nickName) {
        Account a = new Account();
        a.userId = String.valueOf(ids.incrementAndGet());
        a.phone = phone;
        a.nickName = nickName;
        byId.put(a.userId, a);
        if (phone != null) byPhone.put(phone, a);
        return a;
    }

    /** The user as the app reads it; a nickname saved through the profile edit wins, and until then isActived is 1. */
    private static Map<String, Object> user(Account a) {
        Map<String, String> profile = UserRoutes.profiles.get(a.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.userId);
        m.put("nickName", profile != null ? profile.get("nickName") : a.nickName);
        m.put("avatar", profile != null ? profile.get("avatar") : a.avatar);
        m.put("phone", a.phone);
        m.put("isActived", profile != null ? 0 : 1);
        return m;
    }

    private static Map<String, Object> info(Map<String, Object> reply, String info) {
        reply.put("info", info);
        return reply;
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
