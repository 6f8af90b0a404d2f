// Part of the backend stand-in (see Backend.java): the home page's digest (notices, videos, attendance, admission
// counts), the notice board, a user's notifications, the video list (added to and named by addVideoDetails) with
// watch statuses (and which of the client's students has seen a video) and deletion, the YouTube key, and the
// YouTube replacement's video-details call (youtube/v3/videos) answered from the videos held here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    static void register(Backend b) {
        b.seed("/seed-home.json");

        b.on("getRecentData", r -> {
            JsonObject u = b.session(r);
            if (u == null) return Backend.expired();
            String cuid = u.get("client_user_id").getAsString(), client = u.get("client_client_id").getAsString();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("notice", first(notices(b, u, r.get("is_admin")), 3));
            res.put("video", first(newest(b.where("videos", "client_client_id", client), "created_at"), 3));
            List<Object> batches = new ArrayList<>(), seen = new ArrayList<>();
            if (!role(u).equals("1.0"))
                for (JsonObject a : newest(b.where("attendance", "client_client_id", client), "date"))
                    if ((admin(u) || Backend.same(a.get("taken_by"), cuid)) && !seen.contains(a.get("client_batch_id"))) {
                        seen.add(a.get("client_batch_id"));
                        batches.add(Map.of("batch_name", a.get("batch_name").getAsString(), "client_batch_id",
                                a.get("client_batch_id").getAsInt()));
                    }
            res.put("attendance", first(batches, 5));
            Map<String, Integer> counts = new LinkedHashMap<>();
            String[][] kinds = {{"1.0", "students"}, {"3.0", "teachers"}, {"4.0", "admins"}};
            for (String[] k : kinds) {
                counts.put("active_" + k[1], 0);
                counts.put("pending_" + k[1], 0);
            }
            for (JsonObject x : b.where("users", "client_client_id", client))
                for (String[] k : kinds)
                    if (role(x).equals(k[0])) counts.merge((active(x) ? "active_" : "pending_") + k[1], 1, Integer::sum);
            res.put("admission", counts);
            return Backend.ok(res);
        });
        b.on("getAllNoticesOfUser", r -> {
            JsonObject u = b.session(r);
            return u == null ? Backend.expired() : Backend.ok(notices(b, u, r.get("is_admin")));
        });
        b.on("getAllNotificationsOfUser", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : b.where("notifications", "client_client_id", r.get("client_client_id")))
                if (contains(n.getAsJsonArray("to_client_user_ids"), r.get("client_user_id"))
                        || inBatch(b, r.get("client_user_id"), n.getAsJsonArray("batch_ids"))) {
                    JsonObject row = n.deepCopy(), sender = b.one("users", "client_user_id", n.get("client_user_id").getAsString());
                    row.add("first_name", sender.get("first_name"));
                    row.add("last_name", sender.get("last_name"));
                    out.add(row);
                }
            List<JsonObject> oldestFirst = newest(out, "time_of_notification");
            java.util.Collections.reverse(oldestFirst);
            return Backend.ok(oldestFirst);
        });
        b.on("getGCPCredentials", r -> Backend.ok(b.db.get("gcp_credentials")));
        b.on("getAllVideos", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : b.table("videos")) all.add(e.getAsJsonObject());
            return Backend.ok(newest(all, "created_at"));
        });
        b.on("addVideoDetails", r -> {
            for (JsonElement e : JsonParser.parseString(r.get("all_videos_json")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject(), v = d.has("video_id") ? b.one("videos", "video_id", d.get("video_id").getAsString()) : null;
                JsonObject u = d.has("client_user_id") ? b.one("users", "client_user_id", d.get("client_user_id").getAsString()) : null;
                if (v == null && (u == null || !d.has("video_link"))) return Backend.fail("unknown video or user");
                if (v == null) {
                    v = new JsonObject();
                    v.addProperty("video_id", b.nextId("videos", "video_id"));
                    v.add("client_client_id", u.get("client_client_id"));
                    v.add("video_link", d.get("video_link"));
                    v.add("uploaded_by", u.get("client_user_id"));
                    v.addProperty("created_at", System.currentTimeMillis() / 1000);
                    b.table("videos").add(v);
                }
                for (String k : new String[]{"video_name", "video_thumbnail"}) if (d.has(k)) v.add(k, d.get(k));
            }
            return Backend.ok(null);
        });
        b.on("addVideoStatus", r -> {
            JsonObject v = b.one("videos", "video_id", r.get("video_id_database"));
            if (v == null || b.one("users", "client_user_id", r.get("client_user_id")) == null) return Backend.fail("unknown video or user");
            JsonObject s = videoStatus(b, r.get("video_id_database"), r.get("client_user_id"));
            if (s == null) {
                s = new JsonObject();
                s.add("video_id", v.get("video_id"));
                s.addProperty("client_user_id", (int) Double.parseDouble(r.get("client_user_id")));
                b.table("video_status").add(s);
            }
            s.addProperty("status", "seen");
            s.addProperty("watched_at", String.valueOf(System.currentTimeMillis() / 1000));
            return Backend.ok(null);
        });
        b.on("getVideoAnalysis", r -> {
            JsonObject u = b.session(r);
            if (u == null) return Backend.expired();
            if (b.one("videos", "video_id", r.get("video_id_database")) == null) return Backend.fail("unknown video");
            // each student of the user's client, with "seen" and watched_at once addVideoStatus recorded it
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonObject x : b.where("users", "client_client_id", u.get("client_client_id").getAsString()))
                if (role(x).equals("1.0")) {
                    JsonObject s = videoStatus(b, r.get("video_id_database"), x.get("client_user_id").getAsString());
                    Map<String, String> row = person(x);
                    row.put("status", s == null ? "not seen" : s.get("status").getAsString());
                    row.put("watched_at", s == null ? "" : s.get("watched_at").getAsString());
                    out.add(row);
                }
            return Backend.ok(out);
        });
        b.on("deleteVideo", r -> {
            JsonObject v = b.one("videos", "video_id", r.get("video_id_database"));
            if (v == null) return Backend.fail("unknown video");
            b.table("videos").remove(v);
            b.where("video_status", "video_id", r.get("video_id_database")).forEach(b.table("video_status")::remove);
            return Backend.ok(null);
        });
        // Answers the YouTube Data API's videos.list call, but never reads a part argument, which
        // the real service requires. Each item carries only kind, id and a snippet with a title
        // and one medium thumbnail, where YouTube also sends etag, pageInfo and further snippet
        // fields such as the channel and publish time.
        b.on("youtube/v3/videos", r -> {
            List<Object> items = new ArrayList<>();
            boolean keyOk = r.get("key").equals(b.db.getAsJsonObject("gcp_credentials").get("key").getAsString());
            // Ids are matched only against the video_link of rows held here. The thumbnail URL is
            // a path on the answering host ("/vi/<id>/mqdefault.jpg"), while YouTube gives a full
            // URL on its own image host; the 320 by 180 size matches YouTube's medium thumbnail.
            for (String id : r.get("id").split(","))
                for (JsonObject v : keyOk ? b.where("videos", "video_link", id) : List.<JsonObject>of())
                    items.add(Map.of("kind", "youtube#video", "id", id, "snippet", Map.of("title", v.get("video_name").getAsString(),
                            "thumbnails", Map.of("medium", Map.of("url", "/vi/" + id + "/mqdefault.jpg", "width", 320, "height", 180)))));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("kind", "youtube#videoListResponse");
            // A rejected key still gives a body with kind and an empty items list beside the
            // error. YouTube's error body holds only the error object, with further fields such as
            // errors and status, and has no kind or items.
            if (!keyOk) res.put("error", Map.of("code", 400, "message", "API key not valid"));
            res.put("items", items);
            return res;
        });
    }

    /** Notices of the user's client the user may read, newest first: an admin asking as admin reads all; others
     *  read their own, those to everyone (no batches) and those to a batch they belong to. */
    static List<JsonObject> notices(Backend b, JsonObject u, String isAdmin) {
        String cuid = u.get("client_user_id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : b.where("notices", "client_client_id", u.get("client_client_id").getAsString())) {
            JsonArray to = n.getAsJsonArray("batch_ids");
            if ((isAdmin.equalsIgnoreCase("true") && admin(u)) || Backend.same(n.get("client_user_client_user_id"), cuid)
                    || to == null || to.size() == 0 || inBatch(b, cuid, to)) {
                JsonObject row = n.deepCopy();
                row.add("profile_image", picture(b.one("users", "client_user_id", n.get("client_user_client_user_id").getAsString())));
                out.add(row);
            }
        }
        return newest(out, "time_of_notice");
    }

    /** A student's watch status of a video, or null while none is recorded. */
    static JsonObject videoStatus(Backend b, String videoId, String cuid) {
        for (JsonObject x : b.where("video_status", "video_id", videoId))
            if (Backend.same(x.get("client_user_id"), cuid)) return x;
        return null;
    }

    /** An analysis row's start: the user's first_name, last_name and client_user_id, all as text. */
    static Map<String, String> person(JsonObject u) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("first_name", u.get("first_name").getAsString());
        row.put("last_name", u.get("last_name").getAsString());
        row.put("client_user_id", u.get("client_user_id").getAsString());
        return row;
    }

    static boolean inBatch(Backend b, String cuid, JsonArray batchIds) {
        for (JsonObject m : b.where("user_batches", "client_user_id", cuid))
            if (contains(batchIds, m.get("client_batch_id").getAsString())) return true;
        return false;
    }

    static boolean contains(JsonArray a, String v) {
        if (a != null) for (JsonElement e : a) if (Backend.same(e, v)) return true;
        return false;
    }

    /** A user's picture, or null (no picture) where the user has none. */
    static JsonElement picture(JsonObject u) {
        return u == null || u.get("profile_image").getAsString().isEmpty() ? JsonNull.INSTANCE : u.get("profile_image");
    }

    static String role(JsonObject u) { return u.get("role_role_id").getAsString(); }

    static boolean admin(JsonObject u) { return role(u).equals("4.0") || u.get("isAdmin").getAsString().equalsIgnoreCase("true"); }

    static boolean active(JsonObject u) { return u.get("user_status").getAsString().equals("active"); }

    static List<JsonObject> newest(List<JsonObject> rows, String timeField) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble((JsonObject o) -> o.get(timeField).getAsDouble()).reversed());
        return out;
    }

    static <T> List<T> first(List<T> l, int n) { return l.subList(0, Math.min(n, l.size())); }
}
