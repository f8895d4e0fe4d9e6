/*
 * Stand-in for the OSS object store and its STS token address. Objects are read at /bucket/key
 * (the app's image host) and by the OSS SDK, which sends an IP endpoint's requests to "//key" with
 * "bucket.host" as Host; so every path no other route takes is an object. The served OSS SDK puts, reads and asks for objects there, signed with a temporary
 * token that the token address issued. Objects are kept in memory.
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssRoutes {

    /** "bucket/key" -> the stored bytes and their type. */
    public static final Map<String, StandInServer.Reply> objects = new ConcurrentHashMap<>();
    /** Issued security token -> its expiry in epoch seconds. */
    static final Map<String, Long> tokens = new ConcurrentHashMap<>();

    static void install(StandInServer s) {
        s.route("/oss/token", r -> {
            String token = UUID.randomUUID().toString();
            long expiration = System.currentTimeMillis() / 1000 + 3600;
            tokens.put(token, expiration);
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("tempAK", "STS." + UUID.randomUUID().toString().substring(0, 8));
            m.put("tempSK", UUID.randomUUID().toString());
            m.put("token", token);
            m.put("expiration", expiration);
            return m;
        });
        s.route("/", OssRoutes::object);
    }

    private static Object object(StandInServer.Request r) {
        String host = String.valueOf(r.header("host"));
        String key = r.path.startsWith("//") ? host.substring(0, host.indexOf('.') + 1).replace('.', '/') + r.path.substring(2) : r.path.substring(1);
        if ("PUT".equals(r.method)) {
            Long expiry = tokens.get(String.valueOf(r.header("x-oss-security-token")));
            if (expiry == null || expiry < System.currentTimeMillis() / 1000) {
                return new StandInServer.Reply(403, "application/xml", error("InvalidAccessKeyId", key));
            }
            String type = r.header("content-type");
            objects.put(key, StandInServer.Reply.bytes(type == null ? "application/octet-stream" : type, r.body));
            StandInServer.Reply ok = new StandInServer.Reply(200, "text/plain", new byte[0]);
            ok.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
            return ok;
        }
        // A read may ask for a resized copy, "key@...": the stand-in serves the stored picture as it is.
        if (!objects.containsKey(key) && key.indexOf('@') > 0) {
            key = key.substring(0, key.indexOf('@'));
        }
        StandInServer.Reply stored = objects.get(key);
        return stored != null ? stored : new StandInServer.Reply(404, "application/xml", error("NoSuchKey", key));
    }

    private static byte[] error(String code, String key) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>" + key + "</HostId></Error>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
