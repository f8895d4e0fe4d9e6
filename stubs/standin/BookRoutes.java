/*
 * Stand-in for the SDK's book API (cn.ixbetec.open.api.ApiService): authorising an app, creating a
 * book of a book type from its template and the caller's pictures, reading it back, and applying
 * page, text and layout edits to the stored book. Books are kept in memory per authorised user.
 * Templates, layouts, fonts and print options are data held here; the template of the postcard
 * type (110) is the card model the app ships (src/main/assets/book_model.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class BookRoutes {

    /** Book type -> file of its template book. */
    static final Map<Long, String> TEMPLATES = new HashMap<>();
    /** Page layouts: {id, name, page colour, mirrored (1) or as the template (0)}. */
    static final String[][] LAYOUTS = {
            {"1", "经典", "#FFFFFF", "0"}, {"2", "对称", "#FFFFFF", "1"}, {"3", "暖色", "#FFF3E0", "0"},
    };
    /** Fonts: {name, value}. */
    static final String[][] FONTS = {{"默认", "default"}, {"黑体", "sans-serif"}, {"宋体", "serif"}, {"等宽", "monospace"}};
    /** Cover templates: {id, name, page colour}. */
    static final String[][] COVERS = {{"1", "经典", "#FFFFFF"}, {"2", "海蓝", "#E3F2FD"}, {"3", "暖阳", "#FFF3E0"}};
    static final String[] COLOURS = {"#FFFFFF", "#E3F2FD", "#FFF3E0", "#E8F5E9"};
    static final String[][] PRINT = {{"color", "彩色"}, {"paper", "铜版纸"}, {"bind", "无装订"}, {"size", "148x100mm"}};

    /** access token -> union id. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** book id -> book; book id -> owner's union id. */
    static final Map<String, JsonObject> books = new ConcurrentHashMap<>();
    static final Map<String, String> owners = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1000);

    static {
        TEMPLATES.put(110L, "src/main/assets/book_model.json");
    }

    static StandInServer server;

    static void install(StandInServer s) {
        server = s;
        s.route("/api/authorize", r -> {
            if (blank(r.param("app_id")) || blank(r.param("app_secret"))) return StandInServer.fail("应用未授权");
            JsonObject user = StandInServer.GSON.fromJson(r.param("user_object"), JsonObject.class);
            String unionId = "union_" + (user == null || !user.has("user_id") ? r.param("app_id") : user.get("user_id").getAsString());
            String token = UUID.randomUUID().toString();
            tokens.put(token, unionId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", token);
            data.put("expires_in", 7200);
            data.put("unionid", unionId);
            return StandInServer.ok(data);
        });
        s.route("/pod/pod2", authed((r, user) -> {
            String bookId = r.param("book_id");
            if (!blank(bookId) && books.containsKey(bookId)) {
                return user.equals(owners.get(bookId)) ? StandInServer.ok(books.get(bookId)) : StandInServer.fail("无权查看此书");
            }
            if (!"1".equals(r.param("rebuild"))) return StandInServer.fail("书本不存在");
            return create(r, user);
        }));
        s.route("/pod/editpod", authed((r, user) -> editPod(r, user, false)));
        s.route("/pod/editpodv2", authed((r, user) -> editPod(r, user, true)));
        s.route("/pod/edittextlist", authed((r, user) -> {
            JsonArray elements = StandInServer.GSON.fromJson(r.param("element_list"), JsonArray.class);
            JsonArray out = new JsonArray();
            for (JsonElement e : elements) {
                if (e.isJsonObject()) out.add(editText(user, null, e.getAsJsonObject(), null));
            }
            return StandInServer.ok(map("element_list", out));
        }));
        s.route("/pod/edittext", authed((r, user) -> {
            JsonObject element = StandInServer.GSON.fromJson(r.param("element_model"), JsonObject.class);
            return StandInServer.ok(map("element_model", editText(user, r.param("book_id"), element, r.param("text"))));
        }));
        s.route("/order/printinfo", authed((r, user) -> {
            if (!TEMPLATES.containsKey(Long.parseLong(r.param("book_type")))) return StandInServer.fail("不支持的书本类型");
            Map<String, Object> info = new LinkedHashMap<>();
            for (int i = 0; i < PRINT.length; i++) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("id", i + 1);
                option.put("name", PRINT[i][1]);
                info.put(PRINT[i][0], Collections.singletonList(option));
            }
            return StandInServer.ok(info);
        }));
        s.route("/api/getFontList", authed((r, user) -> {
            List<Map<String, Object>> fonts = new ArrayList<>();
            for (int i = 0; i < FONTS.length; i++) {
                Map<String, Object> font = new LinkedHashMap<>();
                font.put("font_name", FONTS[i][0]);
                font.put("font_value", FONTS[i][1]);
                font.put("font_image", server.url() + "tfo/img/font_" + i + ".png");
                fonts.add(font);
            }
            return StandInServer.ok(fonts);
        }));
        s.route("/api/pagetemplate", authed((r, user) -> {
            JsonArray contentIds = StandInServer.GSON.fromJson(r.param("content_ids"), JsonArray.class);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] layout : LAYOUTS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("template_id", Integer.parseInt(layout[0]));
                m.put("template_name", layout[1]);
                m.put("template_cover", server.url() + "tfo/img/layout_" + layout[0] + ".png");
                m.put("single_template", contentIds == null || contentIds.size() <= 1 ? 1 : 0);
                list.add(m);
            }
            return StandInServer.ok(list);
        }));
        s.route("/api/reformatv2", authed((r, user) -> {
            String[] layout = layout(r.param("template_id"));
            if (layout == null) return StandInServer.fail("版式不存在");
            JsonObject book = books.get(r.param("book_id"));
            if (book == null || !user.equals(owners.get(r.param("book_id")))) return StandInServer.fail("书本不存在");
            JsonArray pages = new JsonArray();
            for (JsonElement p : StandInServer.GSON.fromJson(r.param("content_list"), JsonArray.class)) if (!p.isJsonNull()) pages.add(p);
            float width = book.get("book_width").getAsFloat();
            for (JsonElement p : pages) {
                JsonObject page = p.getAsJsonObject();
                String[] old = layout(page.has("template_id") ? page.get("template_id").getAsString() : "1");
                if (old == null || !old[3].equals(layout[3])) {
                    for (JsonElement e : page.getAsJsonArray("element_list")) {
                        JsonObject element = e.getAsJsonObject();
                        element.addProperty("element_left", width - f(element, "element_left") - f(element, "element_width"));
                    }
                }
                page.addProperty("template_id", layout[0]);
                page.addProperty("page_color", layout[2]);
            }
            if ("1".equals(r.param("is_save"))) replacePages(book, pages);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content_list", pages);
            data.put("add_content_list", new JsonArray());
            return StandInServer.ok(data);
        }));
        s.route("/api/templatelist", authed((r, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] cover : COVERS) {
                Map<String, Object> m = map("template_id", Integer.parseInt(cover[0]));
                m.put("thumbnail", server.url() + "tfo/img/cover_" + cover[0] + ".png");
                list.add(m);
            }
            return StandInServer.ok(list);
        }));
        s.route("/api/templateinfo", authed((r, user) -> {
            String[] cover = null;
            for (String[] c : COVERS) if (c[0].equals(r.param("template_id"))) cover = c;
            if (cover == null) return StandInServer.fail("模板不存在");
            JsonObject book = books.get(r.param("book_id"));
            if (book == null || !user.equals(owners.get(r.param("book_id")))) return StandInServer.fail("书本不存在");
            String front = book.getAsJsonArray("content_list").get(0).getAsJsonObject().get("content_id").getAsString();
            JsonArray pages = StandInServer.GSON.fromJson(r.param("content_list"), JsonArray.class);
            for (JsonElement p : pages) {
                JsonObject page = p.getAsJsonObject();
                page.addProperty("right_page", front.equals(page.get("content_id").getAsString()));
                page.addProperty("template_id", cover[0]);
                page.addProperty("page_color", blank(r.param("background_color")) ? cover[2] : r.param("background_color"));
                for (JsonElement e : page.getAsJsonArray("element_list")) {
                    JsonObject element = e.getAsJsonObject();
                    int flag = element.has("element_flag") ? element.get("element_flag").getAsInt() : 0;
                    if (flag == 1 || flag == 2) element.addProperty("element_content", r.param(flag == 1 ? "book_title" : "book_author"));
                }
            }
            return StandInServer.ok(map("content_list", pages));
        }));
        s.route("/api/attachlist", authed((r, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= ("3".equals(r.param("request_type")) ? COLOURS.length : 2); i++) {
                if ("3".equals(r.param("request_type"))) list.add(map("cover_background_color", COLOURS[i - 1]));
                else if ("1".equals(r.param("request_type"))) list.add(map("background_left", server.url() + "tfo/img/bg_" + i + ".png"));
                else {
                    Map<String, Object> m = map("image_url", server.url() + "tfo/img/pendant_" + i + ".png");
                    m.put("image_width", 240);
                    m.put("image_height", 240);
                    list.add(m);
                }
            }
            return StandInServer.ok(list);
        }));
        s.route("/api/newpage", authed((r, user) -> {
            JsonObject book = books.get(r.param("book_id"));
            if (book == null || !user.equals(owners.get(r.param("book_id")))) return StandInServer.fail("书本不存在");
            int at = indexOf(book.getAsJsonArray("content_list"), r.param("front_content_id"));
            if (at < 0) return StandInServer.fail("页面不存在");
            JsonArray pages = new JsonArray();
            for (int i = 0; i < 2; i++) {
                JsonObject page = new JsonObject();
                page.addProperty("content_id", "content" + ids.incrementAndGet());
                page.addProperty("content_type", 2);
                page.addProperty("template_id", "1");
                page.addProperty("page_color", "#FFFFFF");
                page.addProperty("right_page", i == 1);
                page.add("element_list", new JsonArray());
                pages.add(page);
                if ("1".equals(r.param("is_save"))) insert(book.getAsJsonArray("content_list"), at + 1 + i, page);
            }
            return StandInServer.ok(map("content_list", pages));
        }));
        s.route("/api/removepage", authed((r, user) -> {
            JsonObject book = books.get(r.param("book_id"));
            if (book == null || !user.equals(owners.get(r.param("book_id")))) return StandInServer.fail("书本不存在");
            for (JsonElement id : StandInServer.GSON.fromJson(r.param("content_ids"), JsonArray.class)) {
                int at = indexOf(book.getAsJsonArray("content_list"), id.getAsString());
                if (at >= 0) book.getAsJsonArray("content_list").remove(at);
            }
            return StandInServer.ok(r.param("content_ids"));
        }));
        s.route("/api/editbookcover", authed((r, user) -> {
            JsonObject book = books.get(r.param("book_id"));
            if (book == null || !user.equals(owners.get(r.param("book_id")))) return StandInServer.fail("书本不存在");
            replacePages(book, StandInServer.GSON.fromJson(r.param("content_list"), JsonArray.class));
            book.addProperty("book_title", r.param("book_title"));
            book.addProperty("book_author", r.param("book_auth"));
            book.addProperty("template_id", Integer.parseInt(r.param("template_id")));
            return StandInServer.ok(map("book_id", r.param("book_id")));
        }));
        s.route("/pod/editInsetText", authed((r, user) -> {
            JsonObject page = StandInServer.GSON.fromJson(r.param("page_model"), JsonObject.class);
            int flag = "1".equals(r.param("flag")) ? 4 : 5;
            for (JsonElement e : page.getAsJsonArray("element_list")) {
                JsonObject element = e.getAsJsonObject();
                if (element.has("element_flag") && element.get("element_flag").getAsInt() == flag) return StandInServer.ok(editText(user, null, element, r.param("text")));
            }
            return StandInServer.fail("插页没有此文字");
        }));
        s.route("/pod/editremark", authed((r, user) -> {
            JsonObject parent = StandInServer.GSON.fromJson(r.param("element_parent_model"), JsonObject.class);
            return StandInServer.ok(editText(user, r.param("book_id"), parent, null));
        }));
        s.route("/tfo/img/", r -> StandInServer.Reply.bytes("image/png", png(r.path)));
    }

    interface UserHandler {
        Object handle(StandInServer.Request request, String unionId) throws Exception;
    }

    /** Every call but authorize needs a token that authorize gave. */
    static StandInServer.Handler authed(UserHandler handler) {
        return r -> {
            String user = r.param("access_token") == null ? null : tokens.get(r.param("access_token"));
            return user == null ? StandInServer.fail("授权无效") : handler.handle(r, user);
        };
    }

    /**
     * A new book from the type's template: fresh book, page and element ids (children follow their
     * parents), the title and author given, and the pictures of the publish objects in the image
     * elements of the first page, in order.
     */
    static Object create(StandInServer.Request r, String user) throws Exception {
        long bookType = Long.parseLong(r.param("book_type"));
        if (!TEMPLATES.containsKey(bookType)) return StandInServer.fail("不支持的书本类型");
        JsonObject book = StandInServer.GSON.fromJson(new String(Files.readAllBytes(Paths.get(TEMPLATES.get(bookType))), StandardCharsets.UTF_8), JsonObject.class);
        String bookId = "book" + ids.incrementAndGet();
        book.addProperty("book_id", bookId);
        book.addProperty("book_type", bookType);
        if (!blank(r.param("book_title"))) book.addProperty("book_title", r.param("book_title"));
        if (!blank(r.param("book_author"))) book.addProperty("book_author", r.param("book_author"));
        for (JsonElement p : book.getAsJsonArray("content_list")) {
            JsonObject page = p.getAsJsonObject();
            page.addProperty("content_id", "content" + ids.incrementAndGet());
            Map<Long, Long> newIds = new HashMap<>();
            JsonArray elements = page.getAsJsonArray("element_list");
            for (JsonElement e : elements) {
                long id = ids.incrementAndGet();
                newIds.put(e.getAsJsonObject().has("element_id") ? e.getAsJsonObject().get("element_id").getAsLong() : id, id);
                e.getAsJsonObject().addProperty("element_id", id);
            }
            for (JsonElement e : elements) {
                JsonObject element = e.getAsJsonObject();
                if (element.has("element_parent_id") && newIds.containsKey(element.get("element_parent_id").getAsLong())) {
                    element.addProperty("element_parent_id", newIds.get(element.get("element_parent_id").getAsLong()));
                }
            }
        }
        List<JsonObject> pictures = new ArrayList<>();
        JsonArray publishes = blank(r.param("content_list")) ? new JsonArray() : StandInServer.GSON.fromJson(r.param("content_list"), JsonArray.class);
        for (JsonElement publish : publishes) {
            for (JsonElement content : publish.getAsJsonObject().getAsJsonArray("content_list")) {
                for (JsonElement resource : content.getAsJsonObject().getAsJsonArray("resource_list")) {
                    pictures.add(resource.getAsJsonObject());
                }
            }
        }
        JsonArray firstPage = book.getAsJsonArray("content_list").get(0).getAsJsonObject().getAsJsonArray("element_list");
        int next = 0;
        for (JsonElement e : firstPage) {
            JsonObject element = e.getAsJsonObject();
            if (element.get("element_type").getAsInt() != 1 || next >= pictures.size()) continue;
            JsonObject picture = pictures.get(next++);
            String url = picture.get("image_url").getAsString();
            float w = picture.get("image_width").getAsFloat(), h = picture.get("image_height").getAsFloat();
            JsonObject image = element.has("image_content_expand") ? element.getAsJsonObject("image_content_expand") : new JsonObject();
            image.addProperty("image_url", url);
            image.addProperty("image_content", url);
            image.addProperty("image_width", w);
            image.addProperty("image_height", h);
            image.addProperty("image_orientation", picture.get("image_orientation").getAsInt());
            image.addProperty("image_start_point_x", 0);
            image.addProperty("image_start_point_y", 0);
            if (w > 0 && h > 0) image.addProperty("image_scale", Math.max(f(element, "content_width") / w, f(element, "content_height") / h));
            element.add("image_content_expand", image);
            element.addProperty("element_content", url);
        }
        books.put(bookId, book);
        owners.put(bookId, user);
        return StandInServer.ok(book);
    }

    /** Replaces the pages sent; v2 also inserts added pages after their group's page and deletes pages. */
    static Object editPod(StandInServer.Request r, String user, boolean v2) {
        String bookId = r.param("book_id");
        JsonObject book = books.get(bookId);
        if (book == null || !user.equals(owners.get(bookId))) return StandInServer.fail("书本不存在");
        if (!blank(r.param("content_list"))) replacePages(book, StandInServer.GSON.fromJson(r.param("content_list"), JsonArray.class));
        JsonArray pages = book.getAsJsonArray("content_list");
        if (v2 && !blank(r.param("add_content_list"))) {
            for (JsonElement add : StandInServer.GSON.fromJson(r.param("add_content_list"), JsonArray.class)) {
                int at = indexOf(pages, add.getAsJsonObject().get("group_id").getAsString());
                for (JsonElement page : add.getAsJsonObject().getAsJsonArray("content_list")) {
                    if (!page.getAsJsonObject().has("content_id")) page.getAsJsonObject().addProperty("content_id", "content" + ids.incrementAndGet());
                    at = at < 0 ? pages.size() : at + 1;
                    insert(pages, at, page);
                }
            }
        }
        if (v2 && !blank(r.param("delete_content_ids"))) {
            for (JsonElement id : StandInServer.GSON.fromJson(r.param("delete_content_ids"), JsonArray.class)) {
                int at = indexOf(pages, id.getAsString());
                if (at >= 0) pages.remove(at);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("book_id", bookId);
        List<String> cover = new ArrayList<>();
        for (JsonElement e : pages.get(0).getAsJsonObject().getAsJsonArray("element_list")) {
            if (e.getAsJsonObject().get("element_type").getAsInt() == 1) cover.add(e.getAsJsonObject().get("element_content").getAsString());
        }
        data.put("book_cover", cover);
        return StandInServer.ok(data);
    }

    /**
     * Sets the text (or the element's own content when no text is sent) and its text style on the
     * stored element of the same id, in the given book or any of the user's books, or of the same
     * name in the given book (the SDK renumbers the elements at each fetch), and returns the element
     * sent with them.
     */
    static JsonObject editText(String user, String bookId, JsonObject element, String text) {
        if (text != null) element.addProperty("element_content", text);
        long id = element.get("element_id").getAsLong();
        JsonElement name = bookId == null ? null : element.get("element_name");
        for (Map.Entry<String, JsonObject> book : books.entrySet()) {
            if (!user.equals(owners.get(book.getKey())) || (bookId != null && !bookId.equals(book.getKey()))) continue;
            for (JsonElement p : book.getValue().getAsJsonArray("content_list")) {
                for (JsonElement e : p.getAsJsonObject().getAsJsonArray("element_list")) {
                    JsonObject stored = e.getAsJsonObject();
                    if (stored.get("element_id").getAsLong() != id && (name == null || !name.equals(stored.get("element_name")))) continue;
                    stored.add("element_content", element.get("element_content"));
                    if (element.has("text_content_expand")) stored.add("text_content_expand", element.get("text_content_expand"));
                    return element;
                }
            }
        }
        return element;
    }

    static void replacePages(JsonObject book, JsonArray pages) {
        JsonArray stored = book.getAsJsonArray("content_list");
        for (JsonElement page : pages) {
            if (page.isJsonNull()) continue;
            int at = indexOf(stored, page.getAsJsonObject().get("content_id").getAsString());
            if (at >= 0) stored.set(at, page);
        }
    }

    static int indexOf(JsonArray pages, String contentId) {
        for (int i = 0; i < pages.size(); i++) {
            if (contentId.equals(pages.get(i).getAsJsonObject().get("content_id").getAsString())) return i;
        }
        return -1;
    }

    static void insert(JsonArray array, int at, JsonElement element) {
        array.add(element);
        for (int i = array.size() - 1; i > at; i--) array.set(i, array.get(i - 1));
        array.set(at, element);
    }

    static String[] layout(String id) {
        for (String[] layout : LAYOUTS) {
            if (layout[0].equals(id)) return layout;
        }
        return null;
    }

    /** A plain picture for a font or layout thumbnail, its colour taken from its name. */
    static byte[] png(String name) throws Exception {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static float f(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsFloat() : 0;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
