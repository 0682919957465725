// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as the routes see it: route, parameters (query + form body) and the user. */
public class Req {
    public static final int PAGE = 10;

    public final Backend backend;
    public final String method;
    /** The host the request was sent to (its Host header without the port), or "" without one. */
    public final String host;
    /** "m/a" or "m" ("" without m), or null when the path is not an app endpoint. */
    public final String route;
    /** Decoded parameters; "" and "null" values are left out. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The user found by parameter {@code token}, or null. */
    public final JsonObject user;

    private Req(Backend backend, String method, String host, String path, String query, String form) {
        this.backend = backend;
        this.method = method;
        this.host = host;
        decode(query);
        decode(form);
        if (path.equals("/appv2.php") || path.equals("/appv2.2.php")) {
            String m = get("m"), a = get("a");
            route = m == null ? "" : a == null ? m : m + "/" + a;
        } else if (path.startsWith("/api/app/v1/")) {
            String rest = path.substring("/api/app/v1/".length()).replaceAll("/+$", "");
            route = rest.isEmpty() ? null : rest;
        } else {
            route = null;
        }
        user = backend.userByToken(get("token"));
    }

    static Req parse(Backend b, HttpExchange ex) throws java.io.IOException {
        String form = null;
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (ct == null || ct.toLowerCase().startsWith("application/x-www-form-urlencoded"))
                form = new String(raw, StandardCharsets.UTF_8);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        return new Req(b, ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(), form);
    }

    private void decode(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : dec(pair.substring(i + 1));
            if (k.isEmpty()) continue;
            if (v.isEmpty() || v.equals("null")) params.remove(k); else params.put(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** The parameter, or null when absent. */
    public String get(String name) { return params.get(name); }

    public String get(String name, String def) { String v = get(name); return v == null ? def : v; }

    public int getInt(String name, int def) {
        try { return Integer.parseInt(get(name, "").trim()); } catch (NumberFormatException e) { return def; }
    }

    /** The parameter, or a failed check (retCode "1") when absent. */
    public String need(String name) {
        String v = get(name);
        if (v == null) throw Backend.fail("1", "missing parameter " + name);
        return v;
    }

    /** The logged-in user, or a failed check (retCode "401"). */
    public JsonObject needUser() {
        if (user == null) throw Backend.fail("401", "not logged in");
        return user;
    }

    /** Values of name[0], name[1], ... (also name[] and name), in order. */
    public List<String> values(String name) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals(name) || k.equals(name + "[]") || k.matches(java.util.regex.Pattern.quote(name) + "\\[\\d+\\]"))
                out.add(e.getValue());
        }
        return out;
    }

    /** Page {@code p} (from 1, default 1) of the records, {@link #PAGE} per page. */
    public JsonArray page(JsonArray records) {
        int p = Math.max(1, getInt("p", 1));
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(records.size(), p * PAGE); i++) out.add(records.get(i));
        return out;
    }
}
