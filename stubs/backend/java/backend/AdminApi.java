// Part of the backend stand-in (see Backend.java): classes and subjects, batches and their members, adding users
// (also from CRM enquiries), profiles, notices to batches and to their students' parents, offline tests, the CRM
// lists and the fees (plans, payments, fee notifications). SMS go to the log and to the sms_log table, the SMS
// channel's stand-in.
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

final class AdminApi {

    static void register(Backend b) {
        b.seed("/seed-admin.json");

        // ---- classes, subjects, batches ----
        b.on("getAllClassesWithSubjects", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("classes")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("subject_array", subjectsOfClass(b, c.get("class_id").getAsString()));
                out.add(c);
            }
            return Backend.ok(out);
        });
        b.on("getSubjectsOfClass", r -> Backend.ok(subjectsOfClass(b, r.get("class_id"))));
        b.on("createBatch", r -> {
            JsonArray classes = JsonParser.parseString(r.get("class_array_json")).getAsJsonArray();
            JsonArray subjects = ids(r.get("subject_array_json"));
            if (r.get("batch_name").trim().isEmpty() || classes.size() == 0 || subjects.size() == 0)
                return Backend.fail("batch name, class and subjects are required");
            JsonObject batch = new JsonObject();
            batch.addProperty("client_batch_id", b.nextId("batches", "client_batch_id"));
            batch.addProperty("client_client_id", num(r.get("client_client_id")));
            batch.addProperty("batch_name", r.get("batch_name").trim());
            batch.addProperty("description", r.get("batch_description"));
            batch.addProperty("class_id", num(classes.get(0).getAsString()));
            batch.add("subject_ids", subjects);
            batch.addProperty("class_subject_id", num(r.get("class_subject_id")));
            batch.addProperty("created_by", num(r.get("client_user_id")));
            batch.addProperty("created_at", now());
            if (!r.get("batch_session_end_date").isEmpty()) batch.addProperty("session_end_date", num(r.get("batch_session_end_date")));
            b.table("batches").add(batch);
            return Backend.ok(null);
        });
        b.on("getAllBatchesOfCoaching", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject batch : b.where("batches", "client_client_id", r.get("client_client_id"))) out.add(batchRow(b, batch));
            return Backend.ok(out);
        });
        b.on("getAllBatchesOfTeacherAdmin", r -> {
            JsonArray out = new JsonArray();
            boolean admin = r.get("is_admin").equalsIgnoreCase("true");
            for (JsonObject batch : b.where("batches", "client_client_id", r.get("client_client_id")))
                if (admin || member(b, r.get("client_user_id"), batch) != null) out.add(batchRow(b, batch));
            return Backend.ok(out);
        });
        b.on("EditBatch", r -> {
            JsonObject batch = b.one("batches", "client_batch_id", r.get("client_batch_id"));
            if (batch == null || r.get("batch_name").trim().isEmpty()) return Backend.fail("unknown batch or empty name");
            batch.addProperty("batch_name", r.get("batch_name").trim());
            return Backend.ok(null);
        });

        // ---- users ----
        b.on("addMultipleUsersInWhitelist", r -> addUsers(b, r, r.get("client_client_id"), false));
        b.on("addMultipleUsersFromCRM", r -> addUsers(b, r, r.get("client_client_id"), true));
        b.on("addMultipleTeacherOrAdminInWhitelist", r -> addUsers(b, r, r.get("client_client_id"), false));
        b.on("getBatchInformationOfUser", r -> {
            if (b.session(r) == null) return Backend.expired();
            JsonArray current = new JsonArray(), other = new JsonArray();
            for (JsonObject batch : b.where("batches", "client_client_id", r.get("client_client_id"))) {
                JsonObject m = member(b, r.get("client_user_id"), batch);
                JsonObject row = new JsonObject();
                row.add("client_batch_id", batch.get("client_batch_id"));
                row.add("batch_name", batch.get("batch_name"));
                if (m != null) row.add("user_batch_id", m.get("user_batch_id"));
                else row.add("class_subject_class_subject_id", batch.get("class_subject_id"));
                (m != null ? current : other).add(row);
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("final_batch", other);
            res.put("current_batch", current);
            return Backend.ok(res);
        });
        b.on("changeBatchOfUser", r -> {
            JsonObject u = b.one("users", "client_user_id", r.get("client_user_id"));
            if (u == null) return Backend.fail("unknown user");
            for (JsonElement e : JsonParser.parseString(r.get("added_json")).getAsJsonArray()) {
                JsonObject batch = b.one("batches", "client_batch_id", e.getAsJsonObject().get("client_batch_id").getAsString());
                if (batch != null && member(b, r.get("client_user_id"), batch) == null) join(b, u, batch.get("client_batch_id").getAsString());
            }
            for (JsonElement e : JsonParser.parseString(r.get("removed_json")).getAsJsonArray()) {
                JsonObject batch = b.one("batches", "client_batch_id", e.getAsJsonObject().get("client_batch_id").getAsString());
                if (batch != null) b.table("user_batches").remove(member(b, r.get("client_user_id"), batch));
            }
            return Backend.ok(null);
        });
        b.on("deleteUser", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u != null) {
                b.table("users").remove(u);
                for (JsonObject m : b.where("user_batches", "client_user_id", u.get("client_user_id").getAsString()))
                    b.table("user_batches").remove(m);
                return Backend.ok(null);
            }
            JsonObject crm = b.one("crm_users", "user_id", r.get("user_id"));
            if (crm == null) return Backend.fail("unknown user");
            b.table("crm_users").remove(crm);
            return Backend.ok(null);
        });
        b.on("getLanguages", r -> Backend.ok(b.table("languages")));
        b.on("editProfileByAdmin", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u == null || r.get("first_name").trim().isEmpty()) return Backend.fail("unknown user or no name");
            String[][] fields = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"contact", "mobile_number"},
                    {"email", "email_id"}, {"address", "address"}, {"birthdate", "birthdate"}, {"gender", "gender"},
                    {"parent_contact", "parent_mobile_number"}, {"parent_name", "parent_name"}};
            for (String[] f : fields) u.addProperty(f[0], r.get(f[1]));
            return Backend.ok(userMap(b, u));
        });
        b.on("editUserWhitelistData", r -> {
            // The invitation of a user who came in without one ("null") has nothing to update.
            for (JsonObject u : b.where("users", "white_list_id", r.get("white_list_id"))) {
                if (!Backend.same(u.get("client_client_id"), r.get("client_client_id"))) continue;
                u.addProperty("first_name", r.get("first_name"));
                u.addProperty("contact", r.get("mobile_number"));
                u.addProperty("parent_contact", r.get("parent_mobile_number"));
            }
            return Backend.ok(null);
        });
        b.on("editProfilePicture", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u == null) return Backend.fail("unknown user");
            u.addProperty("profile_image", r.get("url"));
            return Backend.ok(null);
        });
        if (!b.routes.containsKey("getTimeStamp")) b.on("getTimeStamp", r -> Backend.ok(Map.of("time_stamp", now())));

        // ---- notices and offline tests for batches ----
        b.on("sendNoticeToBatch", r -> {
            JsonObject sender = b.one("users", "client_user_id", r.get("client_user_id"));
            JsonArray batchIds = ids(r.get("id_array"));
            if (sender == null || r.get("notice_message").trim().isEmpty() || batchIds.size() == 0)
                return Backend.fail("sender, text and batches are required");
            JsonObject n = new JsonObject();
            n.addProperty("notice_id", b.nextId("notices", "notice_id"));
            n.addProperty("client_client_id", num(r.get("client_client_id")));
            n.add("client_user_client_user_id", sender.get("client_user_id"));
            for (String k : new String[]{"first_name", "last_name", "profile_image"}) n.add(k, sender.get(k));
            n.addProperty("notice_text", r.get("notice_message"));
            n.addProperty("time_of_notice", String.valueOf(now()));
            n.addProperty("type", r.get("type"));
            n.add("batch_ids", batchIds);
            JsonArray sent = new JsonArray();
            for (JsonElement id : batchIds) {
                JsonObject batch = b.one("batches", "client_batch_id", id.getAsString());
                JsonObject to = new JsonObject();
                to.addProperty("name", batch == null ? id.getAsString() : batch.get("batch_name").getAsString());
                sent.add(to);
            }
            n.add("sent_array", sent);
            b.table("notices").add(n);
            return Backend.ok(Map.of("notice_id", n.get("notice_id").getAsInt()));
        });
        b.on("sendNotificationForBatch", r -> {
            JsonObject sender = b.one("users", "client_user_id", r.get("client_user_id"));
            if (sender == null) return Backend.fail("unknown sender");
            JsonObject n = new JsonObject();
            n.addProperty("notification_id", b.nextId("notifications", "notification_id"));
            n.addProperty("client_client_id", num(r.get("client_client_id")));
            n.addProperty("notification_title", r.get("title"));
            n.addProperty("notification_text", r.get("notice_message"));
            n.addProperty("type", r.get("type"));
            n.add("client_user_id", sender.get("client_user_id"));
            n.addProperty("sender_name", sender.get("first_name").getAsString() + " " + sender.get("last_name").getAsString());
            n.addProperty("time_of_notification", String.valueOf(now()));
            n.add("batch_ids", ids(r.get("id_array")));
            n.add("topics", JsonParser.parseString(r.get("batch_array_json")));
            b.table("notifications").add(n);
            return Backend.ok(null);
        });
        b.on("sendNoticeMessageToStudents", r -> {
            int sent = 0;
            for (JsonElement id : ids(r.get("id_array_json")))
                for (JsonObject u : students(b, id.getAsString())) {
                    sms(b, u.get("contact").getAsString(), r.get("app_name") + ": " + r.get("notice_message"));
                    sent++;
                }
            return sent == 0 ? Backend.fail("no students in these batches") : Backend.ok(null);
        });
        b.on("getParentsOfBatches", r -> Backend.ok(parents(b, ids(r.get("id_array")))));
        b.on("sendNoticeMessageToParents", r -> {
            List<JsonObject> parents = parents(b, ids(r.get("id_array")));
            for (JsonObject p : parents) sms(b, p.get("parent_contact").getAsString(), r.get("app_name") + ": " + r.get("notice_message"));
            return parents.isEmpty() ? Backend.fail("no parents in these batches") : Backend.ok(null);
        });
        b.on("addOfflineTest", r -> {
            JsonArray batchIds = ids(r.get("id_array"));
            if (r.get("assignment_name").trim().isEmpty() || batchIds.size() == 0) return Backend.fail("name and batches are required");
            JsonObject t = new JsonObject();
            t.addProperty("test_id", b.nextId("offline_tests", "test_id"));
            t.addProperty("test_name", r.get("assignment_name"));
            t.addProperty("total_marks", r.get("total_marks"));
            t.addProperty("description", r.get("description"));
            t.addProperty("test_date", r.get("test_date"));
            t.addProperty("created_by", num(r.get("client_user_id")));
            t.add("batch_ids", batchIds);
            t.add("subjects", JsonParser.parseString(r.get("sub_list_string")));
            JsonArray students = new JsonArray();
            for (JsonElement id : batchIds)
                for (JsonObject u : students(b, id.getAsString())) students.add(userMap(b, u));
            t.add("students", students);
            b.table("offline_tests").add(t);
            return Backend.ok(t);
        });

        // ---- CRM ----
        b.on("getCRMUsersUsingFilter", r -> {
            if (b.session(r) == null) return Backend.expired();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : b.where("crm_users", "client_client_id", r.get("client_client_id"))) {
                if (c.get("user_status").getAsString().equals("converted")) continue;
                JsonObject row = c.deepCopy();
                row.remove("responses");
                row.remove("admission_form");
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("created_at").getAsDouble()).reversed());
            return Backend.ok(rows);
        });
        b.on("getPublicTestAnalysisUsingFilter", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : b.where("public_test_results", "client_client_id", r.get("client_client_id"))) {
                JsonObject row = t.deepCopy();
                JsonObject who = b.one("crm_users", "client_user_id", t.get("client_user_id").getAsString());
                if (who == null) who = b.one("users", "client_user_id", t.get("client_user_id").getAsString());
                for (String k : new String[]{"first_name", "last_name", "contact"}) row.add(k, who == null ? JsonNull.INSTANCE : who.get(k));
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("created_at").getAsDouble()).reversed());
            return Backend.ok(rows);
        });

        // ---- fees ----
        b.on("getFilters", r -> {
            JsonArray classes = new JsonArray(), subjects = new JsonArray();
            for (JsonObject batch : b.where("batches", "client_client_id", r.get("client_id"))) {
                JsonObject c = null;
                for (JsonElement e : classes) if (e.getAsJsonObject().get("class_id").equals(batch.get("class_id"))) c = e.getAsJsonObject();
                if (c == null) {
                    c = b.one("classes", "class_id", batch.get("class_id").getAsString()).deepCopy();
                    c.add("subject", new JsonArray());
                    classes.add(c);
                }
                for (JsonElement s : batch.getAsJsonArray("subject_ids")) {
                    JsonObject subject = b.one("subjects", "subject_id", s.getAsString());
                    if (!c.getAsJsonArray("subject").contains(subject)) c.getAsJsonArray("subject").add(subject);
                    if (!subjects.contains(subject)) subjects.add(subject);
                }
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("class", classes);
            res.put("subject", subjects);
            return Backend.ok(res);
        });
        b.on("getFeeDataForBatchesUsingFilter", r -> {
            JsonObject staff = b.one("users", "client_user_id", r.get("client_user_id"));
            if (staff == null) return Backend.fail("unknown user");
            JsonArray out = new JsonArray();
            for (JsonObject batch : b.where("batches", "client_client_id", staff.get("client_client_id").getAsString())) {
                JsonObject plan = b.one("fee_plans", "client_batch_id", batch.get("client_batch_id").getAsString());
                if (plan == null) continue;
                if (!r.get("class_id").isEmpty() && !Backend.same(batch.get("class_id"), r.get("class_id"))) continue;
                if (!r.get("subject_id").isEmpty() && !hasId(batch.getAsJsonArray("subject_ids"), r.get("subject_id"))) continue;
                double total = 0, paid = 0;
                for (JsonObject s : students(b, batch.get("client_batch_id").getAsString())) {
                    total += planTotal(plan, Double.MAX_VALUE);
                    paid += paid(b, s, batch);
                }
                JsonObject row = new JsonObject();
                row.add("client_batch_id", batch.get("client_batch_id"));
                row.add("batch_name", batch.get("batch_name"));
                row.addProperty("total_amount", total);
                row.addProperty("paid_amount", paid);
                row.addProperty("due_amount", total - paid);
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.on("getFeeDataForBatch", r -> {
            JsonObject batch = b.one("batches", "client_batch_id", r.get("batch_id"));
            JsonObject plan = b.one("fee_plans", "client_batch_id", r.get("batch_id"));
            if (batch == null) return Backend.fail("unknown batch");
            JsonArray out = new JsonArray();
            for (JsonObject s : students(b, batch.get("client_batch_id").getAsString())) {
                double total = plan == null ? 0 : planTotal(plan, Double.MAX_VALUE), paid = paid(b, s, batch);
                JsonObject row = new JsonObject();
                for (String k : new String[]{"client_user_id", "first_name", "last_name", "contact"}) row.add(k, s.get(k));
                row.addProperty("total_amount", total);
                row.addProperty("paid_amount", paid);
                row.addProperty("due_amount", total - paid);
                out.add(row);
            }
            return Backend.ok(out);
        });
        b.on("getFeeNotificationsForCoaching", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : b.where("fee_notifications", "client_client_id", r.get("client_id"))) {
                JsonObject u = b.one("users", "client_user_id", n.get("client_user_id").getAsString());
                JsonObject batch = b.one("batches", "client_batch_id", n.get("client_batch_id").getAsString());
                JsonObject plan = b.one("fee_plans", "client_batch_id", n.get("client_batch_id").getAsString());
                if (u == null || batch == null || plan == null) continue;
                JsonObject inst = null;
                for (JsonElement e : plan.getAsJsonArray("installments"))
                    if (e.getAsJsonObject().get("installment_id").equals(n.get("installment_id"))) inst = e.getAsJsonObject();
                if (inst == null) continue;
                // Due by this installment's date: every installment up to it, less what was paid.
                double due = planTotal(plan, inst.get("due_date").getAsDouble()) - paid(b, u, batch);
                if (due <= 0) continue;
                JsonObject row = new JsonObject();
                row.add("fee_notification_id", n.get("fee_notification_id"));
                for (String k : new String[]{"client_user_id", "first_name", "last_name"}) row.add(k, u.get(k));
                row.add("batch_name", batch.get("batch_name"));
                row.addProperty("due_amount", due);
                row.add("due_date", inst.get("due_date"));
                out.add(row);
            }
            return Backend.ok(out);
        });
    }

    // ---- helpers ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static Number num(String s) {
        double d = Double.parseDouble(s);
        return d == Math.rint(d) ? (Number) (long) d : d;
    }

    /** Ids from the forms the app sends: a JSON array ("[12.0, 7.0]" or ["12.0"]), or such an array inside a JSON string. */
    static JsonArray ids(String s) {
        if (s == null || s.trim().isEmpty()) return new JsonArray();
        JsonElement e = JsonParser.parseString(s);
        if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        JsonArray out = new JsonArray();
        for (JsonElement id : e.getAsJsonArray()) out.add(num(id.getAsString()));
        return out;
    }

    /** The SMS channel's stand-in: the message goes to the log and to the sms_log table. */
    static void sms(Backend b, String contact, String text) {
        JsonObject sms = new JsonObject();
        sms.addProperty("contact", contact);
        sms.addProperty("text", text);
        b.table("sms_log").add(sms);
        System.out.println("[backend] SMS to " + contact + ": " + text);
    }

    /** The parents (name and number, each number once) of the students in these batches; none without a number. */
    static List<JsonObject> parents(Backend b, JsonArray batchIds) {
        List<JsonObject> out = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (JsonElement id : batchIds)
            for (JsonObject u : students(b, id.getAsString())) {
                String number = u.get("parent_contact").getAsString();
                if (number.isEmpty() || numbers.contains(number)) continue;
                numbers.add(number);
                JsonObject p = new JsonObject();
                p.add("parent_name", u.get("parent_name"));
                p.addProperty("parent_contact", number);
                out.add(p);
            }
        return out;
    }

    static boolean hasId(JsonArray ids, String id) {
        for (JsonElement e : ids) if (Backend.same(e, id)) return true;
        return false;
    }

    static JsonArray subjectsOfClass(Backend b, String classId) {
        JsonArray out = new JsonArray();
        for (JsonObject cs : b.where("class_subjects", "class_id", classId)) {
            JsonObject s = b.one("subjects", "subject_id", cs.get("subject_id").getAsString()).deepCopy();
            s.add("class_subject_id", cs.get("class_subject_id"));
            out.add(s);
        }
        return out;
    }

    static JsonObject member(Backend b, String clientUserId, JsonObject batch) {
        for (JsonObject m : b.where("user_batches", "client_user_id", clientUserId))
            if (m.get("client_batch_id").equals(batch.get("client_batch_id"))) return m;
        return null;
    }

    static void join(Backend b, JsonObject u, String batchId) {
        JsonObject m = new JsonObject();
        m.addProperty("user_batch_id", b.nextId("user_batches", "user_batch_id"));
        m.add("client_user_id", u.get("client_user_id"));
        m.addProperty("client_batch_id", num(batchId));
        b.table("user_batches").add(m);
    }

    /** The roles as the app's user_map carries them: "1" student, "3" teacher, "4" admin, comma-joined. */
    static String roleId(JsonObject u) {
        if (u.has("roles")) {
            List<String> roles = new ArrayList<>();
            for (JsonElement e : u.getAsJsonArray("roles")) roles.add(e.getAsString());
            return String.join(",", roles);
        }
        String role = u.get("role_role_id").getAsString();
        if (role.startsWith("1")) return "1";
        if (role.startsWith("4")) return "4";
        return u.get("isAdmin").getAsString().equals("true") ? "3,4" : "3";
    }

    /** A user as the profile screens read it (the map that ActivityUserProfile and its editor get). */
    static JsonObject userMap(Backend b, JsonObject u) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"user_id", "client_user_id", "client_client_id", "user_user_id", "white_list_id",
                "first_name", "last_name", "username", "profile_image", "gender", "contact", "email", "address",
                "parent_name", "parent_contact", "user_status"}) m.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        String pin = u.has("pin") ? u.get("pin").getAsString() : "";
        m.add("pin", pin.matches("\\d+") ? new com.google.gson.JsonPrimitive(Long.parseLong(pin)) : JsonNull.INSTANCE);
        m.add("birthday", u.get("birthdate"));
        m.addProperty("role_id", roleId(u));
        return m;
    }

    /** A batch as the batch lists read it: its details, and its students, teachers and admins, active and pending. */
    static JsonObject batchRow(Backend b, JsonObject batch) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"client_batch_id", "batch_name", "description", "class_id"}) row.add(k, batch.get(k));
        JsonObject c = b.one("classes", "class_id", batch.get("class_id").getAsString());
        row.add("class", c == null ? JsonNull.INSTANCE : c.get("class_name"));
        JsonArray subjects = new JsonArray();
        for (JsonElement s : batch.getAsJsonArray("subject_ids")) subjects.add(b.one("subjects", "subject_id", s.getAsString()));
        row.add("subject", subjects);
        JsonObject creator = b.one("users", "client_user_id", batch.get("created_by").getAsString());
        row.addProperty("created_by", creator == null ? null : creator.get("first_name").getAsString() + " " + creator.get("last_name").getAsString());
        row.addProperty("created_at", batch.get("created_at").getAsString());
        row.addProperty("session_end_date", batch.has("session_end_date") ? batch.get("session_end_date").getAsString() : null);
        String[][] groups = {{"students", "1"}, {"teachers", "3"}, {"admins", "4"}};
        for (String[] g : groups) {
            JsonObject group = new JsonObject();
            group.add("active", new JsonArray());
            group.add("pending", new JsonArray());
            for (JsonObject m : b.where("user_batches", "client_batch_id", batch.get("client_batch_id").getAsString())) {
                JsonObject u = b.one("users", "client_user_id", m.get("client_user_id").getAsString());
                if (u == null || !List.of(roleId(u).split(",")).contains(g[1])) continue;
                group.getAsJsonArray(u.get("user_status").getAsString().equals("pending") ? "pending" : "active").add(userMap(b, u));
            }
            row.add(g[0], group);
        }
        return row;
    }

    /** The students of the batch with this id. */
    static List<JsonObject> students(Backend b, String batchId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : b.where("user_batches", "client_batch_id", batchId)) {
            JsonObject u = b.one("users", "client_user_id", m.get("client_user_id").getAsString());
            if (u != null && roleId(u).contains("1")) out.add(u);
        }
        return out;
    }

    /** The plan's installments due on or before the date. */
    static double planTotal(JsonObject plan, double until) {
        double total = 0;
        for (JsonElement e : plan.getAsJsonArray("installments"))
            if (e.getAsJsonObject().get("due_date").getAsDouble() <= until) total += e.getAsJsonObject().get("amount").getAsDouble();
        return total;
    }

    static double paid(Backend b, JsonObject u, JsonObject batch) {
        double paid = 0;
        for (JsonObject p : b.where("payments", "client_user_id", u.get("client_user_id").getAsString()))
            if (p.get("client_batch_id").equals(batch.get("client_batch_id"))) paid += p.get("amount").getAsDouble();
        return paid;
    }

    /** Adds the people of user_details_json with the given roles to the batches; from CRM, their enquiries are closed. */
    static Map<String, Object> addUsers(Backend b, Backend.Req r, String clientId, boolean fromCrm) {
        JsonArray details = JsonParser.parseString(r.get("user_details_json")).getAsJsonArray();
        JsonArray roles = JsonParser.parseString(r.get("roles_json")).getAsJsonArray();
        JsonArray batchIds = ids(r.get("batches_json"));
        if (details.size() == 0 || roles.size() == 0 || batchIds.size() == 0) return Backend.fail("users, roles and batches are required");
        List<String> roleList = new ArrayList<>();
        for (JsonElement e : roles) if (!roleList.contains(e.getAsString())) roleList.add(e.getAsString());
        JsonArray added = new JsonArray();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            String name = d.get("name").getAsString().trim(), contact = d.get("contact").getAsString().trim();
            JsonObject crm = null;
            if (fromCrm) {
                crm = d.has("client_user_id") ? b.one("crm_users", "client_user_id", d.get("client_user_id").getAsString()) : null;
                if (crm == null) crm = b.one("crm_users", "contact", contact);
            }
            int id = Math.max(b.nextId("users", "user_id"), b.nextId("crm_users", "user_id"));
            int clientUserId = Math.max(b.nextId("users", "client_user_id"), b.nextId("crm_users", "client_user_id"));
            JsonObject u = new JsonObject();
            u.addProperty("user_id", crm != null ? crm.get("user_id").getAsInt() : id);
            u.addProperty("client_user_id", crm != null ? crm.get("client_user_id").getAsInt() : clientUserId);
            u.addProperty("client_client_id", num(clientId));
            u.addProperty("role_role_id", roleList.contains("1") ? "1.0" : roleList.contains("3") ? "3.0" : "4.0");
            u.addProperty("isAdmin", String.valueOf(roleList.contains("4")));
            u.addProperty("isTeacher", String.valueOf(roleList.contains("3")));
            u.addProperty("isParent", "false");
            u.add("roles", roles.deepCopy());
            u.addProperty("username", name.toLowerCase().replaceAll("[^a-z]", "") + u.get("client_user_id").getAsInt());
            u.addProperty("password", "");
            int space = name.indexOf(' ');
            u.addProperty("first_name", space < 0 ? name : name.substring(0, space));
            u.addProperty("last_name", space < 0 ? "" : name.substring(space + 1).trim());
            u.addProperty("contact", contact);
            for (String k : new String[]{"gender", "birthdate", "email", "address", "pin", "token"}) u.addProperty(k, "");
            u.add("profile_image", b.db.get("default_profile_image"));
            u.add("user_user_id", u.get("user_id"));
            u.addProperty("white_list_id", b.nextId("users", "white_list_id"));
            u.addProperty("parent_name", d.has("parent_name") ? d.get("parent_name").getAsString() : "");
            u.addProperty("parent_contact", d.has("parent_contact") ? d.get("parent_contact").getAsString() : "");
            u.addProperty("user_status", "pending");
            if (!r.get("class_id").isEmpty()) {
                u.addProperty("class_id", num(r.get("class_id")));
                u.add("subject_ids", ids(r.get("subject_array")));
                u.addProperty("plan_type", r.get("plan_type"));
                u.add("fee_plan", JsonParser.parseString(r.get("array_plan_json").isEmpty() ? "[]" : r.get("array_plan_json")));
            }
            b.table("users").add(u);
            for (JsonElement batchId : batchIds) join(b, u, batchId.getAsString());
            if (crm != null) crm.addProperty("user_status", "converted");
            added.add(userMap(b, u));
        }
        return Backend.ok(Map.of("users", added));
    }
}
