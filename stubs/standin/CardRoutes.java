/*
 * Stand-in for the backend's card and order calls (api.PostcardApi): saving a card record for a
 * book, listing and deleting the signed-in user's cards, creating an order from print items, and the
 * payment orders that Alipay (a signed order string) and WeChat (a signed pay request) are handed.
 * Payment itself is not rebuilt: nothing here marks an order paid. Kept in memory per user ("uid").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CardRoutes {

    /** The app's ids at the payment services, and the key the server signs WeChat requests with. */
    static final String ALIPAY_APP_ID = "2017070707000000";
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "1900000109";
    static final String WX_KEY = "standin-wx-key";
    /** Each copy costs 5 and an order adds 5 for posting, as the send box shows. */
    static final int COPY_PRICE = 5, POSTAGE = 5;

    /** uid -> that user's cards by card id, oldest first; each a map of CardMsgObj's fields and the rest saved. */
    public static final Map<String, Map<String, Map<String, Object>>> cards = new ConcurrentHashMap<>();
    /** order id -> {uid, partnerId, items (print items as sent), amount, paid}. */
    public static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(406600000000L);

    static void install(StandInServer s) {
        s.route("/card/save", r -> {
            if (r.uid() == null) return StandInServer.fail("请先登录");
            if (blank(r.param("bookId"))) return StandInServer.fail("卡片不存在");
            Map<String, Object> card = cardsOf(r.uid()).computeIfAbsent(r.param("bookId"), k -> new ConcurrentHashMap<>());
            card.putAll(r.params);
            card.put("cardId", r.param("bookId"));
            card.put("cardDate", Long.parseLong(r.param("time")));
            card.put("buyCount", 1);
            return StandInServer.ok(null);
        });
        s.route("/card/list", r -> r.uid() == null ? StandInServer.fail("请先登录") : StandInServer.ok(new ArrayList<>(cardsOf(r.uid()).values())));
        s.route("/card/delete", r -> {
            if (r.uid() == null) return StandInServer.fail("请先登录");
            int removed = 0;
            for (String id : (r.param("ids") == null ? "" : r.param("ids")).split(",")) {
                if (!id.isEmpty() && cardsOf(r.uid()).remove(id) != null) removed++;
            }
            return removed > 0 ? StandInServer.ok(null) : StandInServer.fail("卡片不存在");
        });
        s.route("/card/addOrders", r -> {
            if (r.uid() == null) return StandInServer.fail("请先登录");
            JsonArray items = StandInServer.GSON.fromJson(r.param("cards"), JsonArray.class);
            if (items == null || items.size() == 0) return StandInServer.fail("请选择要寄送的明信片");
            int amount = POSTAGE;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("cardId") || !cardsOf(r.uid()).containsKey(item.get("cardId").getAsString())) {
                    return StandInServer.fail("卡片不存在");
                }
                if (item.get("buyCount").getAsInt() < 1) return StandInServer.fail("数量有误");
                amount += COPY_PRICE * item.get("buyCount").getAsInt();
            }
            String orderId = String.valueOf(ids.incrementAndGet());
            Map<String, Object> order = new ConcurrentHashMap<>();
            order.put("uid", r.uid());
            order.put("partnerId", r.param("partnerId"));
            order.put("items", items);
            order.put("amount", amount);
            order.put("paid", false);
            orders.put(orderId, order);
            return StandInServer.ok(map("orderid", orderId));
        });
        s.route("/pay/alipay", r -> {
            Map<String, Object> order = unpaid(r.uid(), r.param("paymentDetailId"));
            if (order == null) return StandInServer.fail("订单不存在或已支付");
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", r.param("paymentDetailId"));
            biz.addProperty("total_amount", String.format(Locale.US, "%.2f", (double) (Integer) order.get("amount")));
            biz.addProperty("subject", "明信片");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", ALIPAY_APP_ID);
            params.put("biz_content", biz.toString());
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("sign_type", "RSA2");
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("version", "1.0");
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                info.append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8")).append('&');
            }
            // The sign here is a plain hex SHA-256 digest of the sorted, unencoded pairs and uses
            // no key, although sign_type says RSA2; Alipay expects an RSA2 (SHA256withRSA)
            // signature made with the app's private key and Base64-encoded, so Alipay would reject
            // this order string.
            info.append("sign=").append(hash("SHA-256", join(params)));
            return StandInServer.ok(map("orderInfo", info.toString()));
        });
        s.route("/pay/wxpay", r -> {
            Map<String, Object> order = unpaid(r.uid(), r.param("orderId"));
            if (order == null || !r.uid().equals(r.param("uid"))) return StandInServer.fail("订单不存在或已支付");
            Map<String, String> params = new TreeMap<>();
            params.put("appid", WX_APP_ID);
            params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            params.put("package", "Sign=WXPay");
            params.put("partnerid", WX_PARTNER_ID);
            // WeChat issues a prepay id only through its unified order call; this stub builds one
            // locally from "wx", the order id and the amount, so WeChat would not know it.
            params.put("prepayid", "wx" + r.param("orderId") + order.get("amount"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("appId", params.get("appid"));
            req.put("partnerId", params.get("partnerid"));
            req.put("prepayId", params.get("prepayid"));
            req.put("nonceStr", params.get("noncestr"));
            req.put("timeStamp", params.get("timestamp"));
            req.put("packageValue", params.get("package"));
            req.put("extData", r.param("orderId"));
            req.put("sign", hash("MD5", join(params) + "&key=" + WX_KEY).toUpperCase(Locale.US));
            return StandInServer.ok(req);
        });
    }

    static Map<String, Map<String, Object>> cardsOf(String uid) {
        return cards.computeIfAbsent(uid, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static Map<String, Object> unpaid(String uid, String orderId) {
        Map<String, Object> order = orderId == null ? null : orders.get(orderId);
        return order == null || uid == null || !uid.equals(order.get("uid")) || (Boolean) order.get("paid") ? null : order;
    }

    private static String join(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : sorted.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(p.getValue());
        }
        return sb.toString();
    }

    private static String hash(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
