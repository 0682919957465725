// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps the records of a JSON data file in memory and answers the app's routes from them on
 * 127.0.0.1:80 (HTTP) and :443 (HTTPS). Routes are "m/a" (or "m"); see {@link #addRoutes()}.
 */
public class Backend {

    /** A failed check: answered as {"retCode": code, "msg": msg} (HTTP 200). */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final File IMG = new File("stubs/server/img");

    /** The records: a JsonObject of record lists (and a few single objects such as "version"). */
    public final JsonObject data;
    /** route ("m/a" or "m") → handler; the handler's result is sent as JSON. */
    public final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** path → HTML page (see {@link #page}). */
    final Map<String, Function<Req, String>> pages = new HashMap<>();
    /** The routes asked for so far, in order (unknown ones too). */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());
    /** The routes of {@link #served} that came over https. */
    public final List<String> secure = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> tokens = new HashMap<>(); // token → user id
    /** Pictures sent by the app (avatars), served under /img/ by name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** What each reader was last sent, per route, for the "new since last time" counts. */
    private final Map<String, Map<String, ?>> seen = new HashMap<>();
    private File dataFile;
    private final boolean log = Boolean.getBoolean("backend.log");
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private Backend(JsonObject data) {
        this.data = data;
        readTokens();
        addRoutes();
    }

    private void readTokens() {
        for (JsonElement u : list("users")) {
            String t = str(u.getAsJsonObject(), "token");
            if (t != null) tokens.put(t, str(u.getAsJsonObject(), "id"));
        }
    }

    public static Backend start(File dataFile) throws Exception {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        Backend b = new Backend(data);
        b.dataFile = dataFile;
        SSLContext ssl = sslContext();
        b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        try {
            b.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (Exception e) {
            b.http.stop(0);
            throw e;
        }
        b.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        b.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        for (HttpServer s : new HttpServer[] {b.http, b.https}) {
            s.createContext("/", b::handle);
            s.setExecutor(b.pool);
            s.start();
        }
        return b;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** Forgets every change since the start: the records are read again from the data file. */
    public synchronized void reload() throws Exception {
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            JsonObject fresh = JsonParser.parseReader(in).getAsJsonObject();
            for (String k : new ArrayList<>(data.keySet())) data.remove(k);
            for (Map.Entry<String, JsonElement> e : fresh.entrySet()) data.add(e.getKey(), e.getValue());
        }
        tokens.clear();
        readTokens();
        seen.clear();
        served.clear();
        secure.clear();
    }

    /** The per-reader memory of one route. */
    @SuppressWarnings("unchecked")
    <T> Map<String, T> seen(String route) {
        return (Map<String, T>) seen.computeIfAbsent(route, k -> new HashMap<String, T>());
    }

    /** Adds or replaces a route. */
    public void route(String name, Function<Req, Object> handler) { routes.put(name, handler); }

    /** Adds or replaces an HTML page served at {@code path} (a path outside the app's endpoints). */
    public void page(String path, Function<Req, String> html) { pages.put(path, html); }

    // ---- the routes -------------------------------------------------------------------------
    private void addRoutes() {
        route("cate/cates", r -> ok("cates", pick(list("cates"), "id", "name"),
                "recommend", pick(list("recommend"), "id", "name")));
        route("index", r -> ok("user", userInfo(r.needUser())));
        route("user/newmsg", r -> {
            String uid = str(r.needUser(), "id");
            int n = 0;
            for (JsonElement e : list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (uid.equals(str(m, "user_id")) && "0".equals(str(m, "status"))) n++;
            }
            return ok("num", String.valueOf(n));
        });
        route("index/version", r -> {
            JsonObject v = obj("version");
            return ok("version", v.get("version"), "download", v.get("download"));
        });
        Articles.addRoutes(this);
        Events.addRoutes(this);
        Subscriptions.addRoutes(this);
        Custom.addRoutes(this);
        Quotes.addRoutes(this);
        Accounts.addRoutes(this);
        Invest.addRoutes(this);
        Search.addRoutes(this);
        Places.addRoutes(this);
        Headlines.addRoutes(this);
        Mine.addRoutes(this);
        PrivateFeed.addRoutes(this);
    }

    // ---- helpers for routes -----------------------------------------------------------------
    /** A reply {"retCode":"0", k1:v1, k2:v2, ...}; values may be JsonElements, lists, maps, strings. */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", "0");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Fail fail(String code, String msg) { return new Fail(code, msg); }

    /** The record list named {@code name} (empty and attached to the data if absent). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The single object named {@code name} (empty if absent). */
    public JsonObject obj(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    /** First record of list {@code name} whose {@code field} equals {@code value}, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name))
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    /** Copies of the records holding only the given fields. */
    public static JsonArray pick(JsonArray records, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject o = new JsonObject();
            for (String f : fields) if (e.getAsJsonObject().has(f)) o.add(f, e.getAsJsonObject().get(f));
            out.add(o);
        }
        return out;
    }

    /** A field as a string (numbers too), or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** {share_uid, display_name, share_avatar} of a user record. */
    public static Map<String, Object> userInfo(JsonObject u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("share_uid", str(u, "id"));
        m.put("display_name", str(u, "display_name"));
        m.put("share_avatar", str(u, "avatar"));
        return m;
    }

    /** Issues a new token for a user (login); the user is then found by it. */
    public synchronized String newToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, str(user, "id"));
        return t;
    }

    public synchronized void dropToken(String token) { tokens.remove(token); }

    synchronized JsonObject userByToken(String token) {
        return token == null ? null : find("users", "id", tokens.get(token));
    }

    // ---- HTTP -------------------------------------------------------------------------------
    private void handle(HttpExchange ex) {
        int status = 200;
        String type = "application/json; charset=utf-8", path = ex.getRequestURI().getRawPath();
        byte[] body;
        try {
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                File f = new File(IMG, name);
                byte[] upload;
                synchronized (this) { upload = uploads.get(name); }
                if (upload != null) {
                    body = upload;
                    type = "image/png";
                } else if (name.contains("/") || name.contains("..") || !f.isFile()) {
                    status = 404;
                    body = GSON.toJson(Map.of("retCode", "1", "msg", "no such image")).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(f.toPath());
                    type = name.matches(".*\\.jpe?g") ? "image/jpeg" : "image/png";
                }
            } else if (pages.containsKey(path)) {
                Req r = Req.parse(this, ex);
                String html;
                synchronized (this) { html = pages.get(path).apply(r); }
                type = "text/html; charset=utf-8";
                body = html.getBytes(StandardCharsets.UTF_8);
            } else {
                Req r = Req.parse(this, ex);
                Function<Req, Object> h = r.route == null ? null : routes.get(r.route);
                if (r.route != null) served.add(r.route);
                if (r.route != null && ex instanceof HttpsExchange) secure.add(r.route);
                Object reply;
                try {
                    if (r.route == null) { status = 404; throw fail("1", "no such path: " + path); }
                    if (h == null) throw fail("1", "unknown route: " + r.route);
                    synchronized (this) { reply = h.apply(r); }
                } catch (Fail f) {
                    reply = Map.of("retCode", f.code, "msg", String.valueOf(f.getMessage()));
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(Map.of("retCode", "1", "msg", "server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        if (log) System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + status + " " + (type.startsWith("image") ? type
                : new String(body, 0, Math.min(body.length, 300), StandardCharsets.UTF_8)));
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (Exception e) {
            if (log) e.printStackTrace();
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        if (file == null) throw new IllegalStateException("set -Djavax.net.ssl.trustStore to the backend's PKCS12 key");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
