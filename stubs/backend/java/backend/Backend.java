// Stand-in for the coaching centre's server, which can't be had here: a small HTTP server on 127.0.0.1 that keeps
// its data in memory, starts from seed.json, and answers each ApiService call at the path ApiService declares
// (the method's name, form fields as its parameters), computing every answer from its data and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class Backend {
    public static final int DEFAULT_PORT = 18088;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request: its form (or query) fields. */
    public static class Req {
        public final Map<String, String> f;
        Req(Map<String, String> f) { this.f = f; }
        public String get(String k) { return f.getOrDefault(k, ""); }
    }

    public final JsonObject db;
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private HttpServer server;

    public Backend() {
        db = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Api.register(this);
    }

    /** Merges an area's seed file into the data: arrays are appended, objects and values set. */
    public void seed(String resource) {
        JsonObject more = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            if (e.getValue().isJsonArray() && db.has(e.getKey())) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else db.add(e.getKey(), e.getValue());
        }
    }

    public void on(String path, Function<Req, Object> handler) { routes.put(path, handler); }

    public Backend start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (ex.getRequestURI().getRawQuery() != null) raw = ex.getRequestURI().getRawQuery() + "&" + raw;
            Function<Req, Object> h = routes.get(path);
            byte[] out;
            int code = 200;
            if (h == null) {
                code = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object body;
                synchronized (this) { body = h.apply(new Req(form(raw))); }
                out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("[backend] " + path + " -> " + code);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return this;
    }

    public void stop() { if (server != null) server.stop(0); }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- data helpers shared by the handlers ----

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The rows of a table whose field equals the value (compared as text, so 3 and 3.0 and "3" match). */
    public java.util.List<JsonObject> where(String table, String field, String value) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && same(o.get(field), value)) out.add(o);
        }
        return out;
    }

    public JsonObject one(String table, String field, String value) {
        java.util.List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean same(JsonElement e, String v) {
        if (e == null || e.isJsonNull() || v == null) return false;
        String s = e.getAsString();
        if (s.equals(v)) return true;
        try { return Double.parseDouble(s) == Double.parseDouble(v); } catch (NumberFormatException x) { return false; }
    }

    /** Next id of a table's id field. */
    public int nextId(String table, String idField) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField)) max = Math.max(max, (int) o.get(idField).getAsDouble());
        }
        return max + 1;
    }

    public String newToken() { return UUID.randomUUID().toString(); }

    /** The user whose current token this is, or null (expired or unknown). */
    public JsonObject session(Req r) {
        String t = r.get("token");
        return t.isEmpty() ? null : one("users", "token", t);
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", 1);
        m.put("session_status", true);
        m.put("result", result);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", 0);
        m.put("session_status", true);
        m.put("message", message);
        return m;
    }

    public static Map<String, Object> expired() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", 0);
        m.put("session_status", false);
        return m;
    }

    public static void main(String[] a) throws Exception {
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        new Backend().start(port);
        new S3().start(S3.DEFAULT_PORT);
        System.out.println("[backend] listening on 127.0.0.1:" + port);
    }
}
