/*
 * Stand-in for the backend's user-centre calls (api.PostcardApi): profile edit, address book,
 * region list, feedback, the update check and the download of the latest APK. Kept in memory per
 * signed-in user (the "uid" header).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserRoutes {

    /** The latest published version and its APK, served by checkUpdate and the download path. */
    public static volatile int latestVersion = 20170801;
    /**
     * The download serves only the UTF-8 text "postcard " followed by the version number, unlike a
     * published APK, which is a ZIP-format package archive that Android can install.
     */
    public static volatile byte[] latestApk = ("postcard " + latestVersion).getBytes(StandardCharsets.UTF_8);

    /** uid -> {nickName, avatar} as last saved by editMine. */
    public static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    /** uid -> that user's contacts, each a map of ContactInfoObj's fields. */
    static final Map<String, List<Map<String, String>>> contacts = new ConcurrentHashMap<>();
    public static final List<String[]> feedback = new ArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger();

    /** Regions as {id, name, parent id}; provinces have parent "0". */
    static final String[][] DISTRICTS = {
            {"110000", "北京市", "0"}, {"110100", "北京市", "110000"},
            {"110101", "东城区", "110100"}, {"110102", "西城区", "110100"},
            {"440000", "广东省", "0"}, {"440100", "广州市", "440000"}, {"440300", "深圳市", "440000"},
            {"440106", "天河区", "440100"}, {"440104", "越秀区", "440100"}, {"440305", "南山区", "440300"},
            {"330000", "浙江省", "0"}, {"330100", "杭州市", "330000"}, {"330106", "西湖区", "330100"},
            {"810000", "香港特别行政区", "0"},
    };

    static void install(StandInServer s) {
        s.route("/user/editMine", r -> {
            if (r.uid() == null) return StandInServer.fail("请先登录");
            String nick = r.param("nickName");
            if (nick == null || nick.trim().isEmpty()) return StandInServer.fail("请输入姓名");
            Map<String, String> p = profiles.computeIfAbsent(r.uid(), k -> new ConcurrentHashMap<>());
            p.put("nickName", nick);
            p.put("avatar", r.param("avatar") == null ? "" : r.param("avatar"));
            return StandInServer.ok(null);
        });
        s.route("/user/contactList", r -> r.uid() == null ? StandInServer.fail("请先登录") : StandInServer.ok(contactsOf(r.uid())));
        s.route("/user/deleteContact", r -> {
            if (r.uid() == null) return StandInServer.fail("请先登录");
            boolean removed = contactsOf(r.uid()).removeIf(c -> c.get("id").equals(r.param("id")));
            return removed ? StandInServer.ok(null) : StandInServer.fail("联系人不存在");
        });
        s.route("/user/editContact", UserRoutes::editContact);
        s.route("/user/districtList", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] d : DISTRICTS) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("locationId", d[0]);
                m.put("locationName", d[1]);
                m.put("locationPid", d[2]);
                list.add(m);
            }
            return StandInServer.ok(list);
        });
        s.route("/user/feedback", r -> {
            if (blank(r.param("contact")) || blank(r.param("content"))) return StandInServer.fail("请填写反馈内容和联系方式");
            synchronized (feedback) {
                feedback.add(new String[]{r.uid(), r.param("contact"), r.param("content")});
            }
            return StandInServer.ok(null);
        });
        s.route("/user/checkUpdate", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", latestVersion);
            m.put("downUrl", s.url() + "download/postcard-" + latestVersion + ".apk");
            return StandInServer.ok(m);
        });
        s.route("/download/", r -> StandInServer.Reply.bytes("application/vnd.android.package-archive", latestApk));
    }

    private static Object editContact(StandInServer.Request r) {
        if (r.uid() == null) return StandInServer.fail("请先登录");
        String prov = name(r.param("provid")), city = name(r.param("cityid")), area = name(r.param("areaid"));
        if (blank(r.param("contacts")) || blank(r.param("contactsPhone")) || blank(r.param("address")) || prov == null) {
            return StandInServer.fail("联系人信息不完整");
        }
        List<Map<String, String>> list = contactsOf(r.uid());
        Map<String, String> c = null;
        for (Map<String, String> e : list) {
            if (e.get("id").equals(r.param("id"))) c = e;
        }
        if (r.param("id") != null && c == null) return StandInServer.fail("联系人不存在");
        if (c == null) {
            c = new ConcurrentHashMap<>();
            c.put("id", String.valueOf(ids.incrementAndGet()));
            list.add(c);
        }
        for (String k : new String[]{"contacts", "contactsPhone", "address", "provid", "cityid", "areaid"}) {
            c.put(k, r.param(k) == null ? "" : r.param(k));
        }
        c.put("prov", prov);
        c.put("city", city == null ? "" : city);
        c.put("area", area == null ? "" : area);
        // One default address per user.
        boolean isDefault = "1".equals(r.param("defaultAddress"));
        if (isDefault) {
            for (Map<String, String> e : list) e.put("defaultAddress", "0");
        }
        c.put("defaultAddress", isDefault ? "1" : "0");
        return StandInServer.ok(null);
    }

    public static List<Map<String, String>> contactsOf(String uid) {
        return contacts.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static String name(String id) {
        for (String[] d : DISTRICTS) {
            if (d[0].equals(id)) return d[1];
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
