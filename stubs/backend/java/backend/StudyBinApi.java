// Part of the backend stand-in (see Backend.java): the study bin, a tree of folders and files per client.
// Staff see every item that is not deleted (inactive ones too); a student sees the active items shared with
// one of his batches at the top, and the active items inside a folder. Each item carries the client's
// batches split into those it is shared with (current_batch, with the link's id) and the rest (final_batch).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class StudyBinApi {
    static final String FOLDERS = "study_bin_folders", FILES = "study_bin_files", BATCHES = "study_bin_batches";

    static void register(Backend b) {
        b.seed("/seed-studybin.json");
        b.on("getPrimaryFoldersAndFiles", r -> {
            if (b.session(r) == null) return Backend.expired();
            JsonObject root = null;
            for (JsonObject f : b.where(FOLDERS, "client_client_id", r.get("client_id")))
                if (f.get("parent_folder_id").isJsonNull()) root = f;
            if (root == null) return Backend.fail("no study bin");
            Map<String, Object> res = contents(b, root, false);
            res.put("client_folder_id", root.get("folder_id"));
            return Backend.ok(res);
        });
        b.on("getFoldersAndFilesForStudent", r -> {
            if (b.session(r) == null) return Backend.expired();
            JsonArray folders = new JsonArray(), files = new JsonArray();
            for (JsonObject f : b.where(FOLDERS, "client_client_id", r.get("client_id")))
                if (active(f) && shared(b, "study_bin_batch_folders", "folder_id", f, r.get("client_user_id"))) folders.add(folder(b, f));
            for (JsonElement e : b.table(FILES)) {
                JsonObject f = e.getAsJsonObject();
                if (Backend.same(clientOf(b, f, "file_id"), r.get("client_id")) && active(f)
                        && shared(b, "study_bin_batch_files", "file_id", f, r.get("client_user_id"))) files.add(file(b, f));
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("key", key(b, r.get("client_id")));
            res.put("folders", folders);
            res.put("files", files);
            return Backend.ok(res);
        });
        b.on("getFoldersAndFilesOfFolder", r -> {
            JsonObject user = b.session(r);
            if (user == null) return Backend.expired();
            JsonObject f = b.one(FOLDERS, "folder_id", r.get("folder_id"));
            if (f == null || deleted(f)) return Backend.fail("unknown folder");
            return Backend.ok(contents(b, f, user.get("role_role_id").getAsString().equals("1.0")));
        });
        b.on("addFolder", r -> {
            JsonObject parent = b.one(FOLDERS, "folder_id", r.get("parent_folder_id"));
            if (parent == null || r.get("folder_name").isBlank()) return Backend.fail("no such folder or no name");
            JsonObject f = new JsonObject();
            f.addProperty("folder_id", b.nextId(FOLDERS, "folder_id"));
            f.add("client_client_id", parent.get("client_client_id"));
            f.add("parent_folder_id", parent.get("folder_id"));
            f.addProperty("folder_name", r.get("folder_name"));
            f.addProperty("status", "active");
            b.table(FOLDERS).add(f);
            return Backend.ok(folder(b, f));
        });
        b.on("addFile", r -> {
            JsonObject parent = b.one(FOLDERS, "folder_id", r.get("folder_id"));
            if (parent == null || r.get("file_link").isBlank()) return Backend.fail("no such folder or no link");
            JsonObject f = new JsonObject();
            f.addProperty("file_id", b.nextId(FILES, "file_id"));
            f.add("folder_id", parent.get("folder_id"));
            for (String k : new String[]{"file_name", "file_type", "file_link"}) f.addProperty(k, r.get(k));
            f.addProperty("status", "active");
            b.table(FILES).add(f);
            return Backend.ok(file(b, f));
        });
        for (String kind : new String[]{"Folder", "File"}) {
            String table = kind.equals("Folder") ? FOLDERS : FILES, id = kind.toLowerCase() + "_id";
            b.on("change" + kind + "Status", r -> {
                JsonObject f = b.one(table, id, r.get(id));
                if (f == null || !Arrays.asList("active", "inactive", "deleted").contains(r.get("status"))) return Backend.fail("bad item or status");
                f.addProperty("status", r.get("status"));
                return Backend.ok(null);
            });
            b.on("change" + kind + "Name", r -> {
                JsonObject f = b.one(table, id, r.get(id));
                if (f == null || r.get("name").isBlank()) return Backend.fail("bad item or name");
                f.addProperty(kind.toLowerCase() + "_name", r.get("name"));
                return Backend.ok(null);
            });
            String links = "study_bin_batch_" + kind.toLowerCase() + "s", linkId = "batch_" + id;
            b.on("add" + kind + "ToBatch", r -> {
                JsonObject f = b.one(table, id, r.get(id));
                if (f == null) return Backend.fail("unknown item");
                for (JsonElement e : JsonParser.parseString(r.get("selected_batches_json")).getAsJsonArray()) {
                    String batch = e.getAsJsonObject().get("client_batch_id").getAsString();
                    if (link(b, links, id, f, batch) == null) {
                        JsonObject l = new JsonObject();
                        l.addProperty(linkId, b.nextId(links, linkId));
                        l.addProperty("client_batch_id", (int) Double.parseDouble(batch));
                        l.add(id, f.get(id));
                        b.table(links).add(l);
                    }
                }
                for (JsonElement e : JsonParser.parseString(r.get("unselected_batches_json")).getAsJsonArray()) {
                    JsonObject l = e.getAsJsonObject().has(linkId) ? b.one(links, linkId, e.getAsJsonObject().get(linkId).getAsString()) : null;
                    if (l != null && Backend.same(l.get(id), r.get(id))) b.table(links).remove(l);
                }
                JsonObject item = new JsonObject();
                batches(b, item, f, links, id);
                return Backend.ok(item.get("current_batch"));
            });
        }
    }

    /** The folders and files directly in a folder: the active ones only for a student, all but deleted for staff. */
    static Map<String, Object> contents(Backend b, JsonObject folder, boolean student) {
        JsonArray folders = new JsonArray(), files = new JsonArray();
        for (JsonObject f : b.where(FOLDERS, "parent_folder_id", folder.get("folder_id").getAsString()))
            if (student ? active(f) : !deleted(f)) folders.add(folder(b, f));
        for (JsonObject f : b.where(FILES, "folder_id", folder.get("folder_id").getAsString()))
            if (student ? active(f) : !deleted(f)) files.add(file(b, f));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("key", key(b, folder.get("client_client_id").getAsString()));
        res.put("folders", folders);
        res.put("files", files);
        return res;
    }

    static JsonObject folder(Backend b, JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"folder_id", "folder_name", "status"}) o.add(k, f.get(k));
        batches(b, o, f, "study_bin_batch_folders", "folder_id");
        return o;
    }

    static JsonObject file(Backend b, JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"file_id", "file_name", "file_type", "file_link", "status"}) o.add(k, f.get(k));
        batches(b, o, f, "study_bin_batch_files", "file_id");
        return o;
    }

    /** Splits the client's batches into those the item is shared with (with the link id) and the others. */
    static void batches(Backend b, JsonObject out, JsonObject item, String links, String id) {
        String client = clientOf(b, item, id).getAsString();
        JsonArray current = new JsonArray(), rest = new JsonArray();
        for (JsonObject batch : b.where(BATCHES, "client_client_id", client)) {
            JsonObject m = new JsonObject();
            m.add("client_batch_id", batch.get("client_batch_id"));
            m.add("batch_name", batch.get("batch_name"));
            JsonObject l = link(b, links, id, item, batch.get("client_batch_id").getAsString());
            if (l != null) m.add("batch_" + id, l.get("batch_" + id));
            (l != null ? current : rest).add(m);
        }
        out.add("current_batch", current);
        out.add("final_batch", rest);
    }

    static JsonObject link(Backend b, String links, String id, JsonObject item, String batch) {
        for (JsonObject l : b.where(links, id, item.get(id).getAsString()))
            if (Backend.same(l.get("client_batch_id"), batch)) return l;
        return null;
    }

    /** Whether the item is shared with a batch that has this student. */
    static boolean shared(Backend b, String links, String id, JsonObject item, String clientUserId) {
        for (JsonObject l : b.where(links, id, item.get(id).getAsString()))
            for (JsonElement u : b.one(BATCHES, "client_batch_id", l.get("client_batch_id").getAsString()).getAsJsonArray("client_user_ids"))
                if (Backend.same(u, clientUserId)) return true;
        return false;
    }

    static JsonElement clientOf(Backend b, JsonObject item, String id) {
        JsonObject folder = id.equals("file_id") ? b.one(FOLDERS, "folder_id", item.get("folder_id").getAsString()) : item;
        return folder.get("client_client_id");
    }

    static boolean active(JsonObject f) { return f.get("status").getAsString().equals("active"); }

    static boolean deleted(JsonObject f) { return f.get("status").getAsString().equals("deleted"); }

    static String key(Backend b, String client) {
        JsonObject keys = b.db.getAsJsonObject("youtube_keys");
        return keys.has(client) ? keys.get(client).getAsString() : "";
    }
}
