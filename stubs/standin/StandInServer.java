/*
 * Stand-in for the servers the app talks to: the app's backend (api.PostcardApi), the SDK's book API
 * (cn.ixbetec.open.api.ApiService), the OSS object store with its STS token address, downloads of stored
 * files and WeChat's web calls. One HTTP server on 127.0.0.1 on a free port, keeping everything in memory;
 * each area adds its paths in its own *Routes class. start() sets the one setting, the JVM system property
 * "postcard.server", that every base address of the app and the SDK reads.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String SETTING = "postcard.server";
    public static final Gson GSON = new Gson();

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public interface Handler {
        /** Returns a {@link Reply}, or any other object, which goes out as JSON. */
        Object handle(Request request) throws Exception;
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(SETTING, instance.url());
        return instance;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        UserRoutes.install(this);
        OssRoutes.install(this);
        BookRoutes.install(this);
        AccountRoutes.install(this);
        CardRoutes.install(this);
        MakeCardRoutes.install(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A path ending in '/' matches every path below it; the longest match wins. Returns the handler replaced. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    public List<String> log() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = null;
        String match = "";
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String p = e.getKey();
            boolean hit = p.endsWith("/") ? request.path.startsWith(p) : request.path.equals(p);
            if (hit && p.length() > match.length()) {
                match = p;
                handler = e.getValue();
            }
        }
        Reply reply;
        try {
            if (handler == null) {
                reply = new Reply(404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out = handler.handle(request);
                reply = out instanceof Reply ? (Reply) out : Reply.json(out);
            }
        } catch (Exception e) {
            // Any exception a handler throws turns into a 500 reply whose plain-text body is the
            // exception's toString, so a failing route reports the error text rather than the
            // app's {"status":0,...} form.
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(request.method + " " + request.path + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean noBody = "HEAD".equals(request.method) || reply.body.length == 0;
        // A length of -1 tells HttpServer that no body follows. That is used for HEAD and for
        // empty bodies such as the PUT reply's.
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply.body);
            }
        }
        exchange.close();
    }

    /** The app's reply form: {"status":1,"info":...,"data":...}; status 0 is a failure. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("info", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("info", info);
        return m;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // A target such as "//dir/key" (the OSS SDK's, for an IP endpoint) parses with an authority.
            URI uri = exchange.getRequestURI();
            path = uri.getAuthority() == null ? uri.getPath() : "//" + uri.getAuthority() + uri.getPath();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                // Header names are lowercased and only the first value of a repeated header is
                // kept, so header() is case-insensitive but sees one value per name.
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = header("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // Form-encoded body fields go into the same map after the query string's, so a
                // body field replaces a query parameter of the same name.
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The signed-in user the app's client attaches to each request, or null. */
        public String uid() {
            String uid = header("uid");
            return uid == null || uid.isEmpty() ? null : uid;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(text(), type);
        }

        public JsonElement json() {
            return GSON.fromJson(text(), JsonElement.class);
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
