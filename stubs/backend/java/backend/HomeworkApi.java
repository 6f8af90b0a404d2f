// Part of the backend stand-in (see Backend.java): the question bank (classes with their subjects, chapters,
// questions with options and answers), tests built by the homework creator or seeded with their type, duration,
// window and the batches they were sent to, attachments sent to batches, and students' attempts: their timing,
// status and the answers graded here against the bank, and who of a test's batches attempted it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

final class HomeworkApi {
    static void register(Backend b) {
        b.seed("/seed-homework.json");
        b.on("getChaptersOfClassSubject", r -> Backend.ok(b.where("hw_chapters", "class_subject_id", r.get("class_subject_id"))));
        b.on("getQuestionsForChapters", r -> {
            List<String> chapters = ids(r.get("chap_array"));
            long n = num(r.get("no_of_que"));
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("hw_questions"))
                if (out.size() < n && chapters.contains(id(e.getAsJsonObject().get("chapter_id")))) out.add(e);
            return Backend.ok(out);
        });
        b.on("addTestFromHomeWorkCreator", r -> {
            List<String> names = new ArrayList<>();
            for (String c : ids(r.get("chap_array"))) names.add(b.one("hw_chapters", "chapter_id", c).get("chapter_name").getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("test_id", b.nextId("hw_tests", "test_id"));
            t.addProperty("test_name", String.join(", ", names) + " homework");
            t.addProperty("test_type", "homework");
            t.addProperty("language_type", r.get("language"));
            t.addProperty("duration", 0);
            t.addProperty("is_draft", "true");
            t.addProperty("created_by", num(r.get("client_user_id")));
            t.addProperty("created_at", String.valueOf(now()));
            t.add("question_ids", new JsonArray());
            b.table("hw_tests").add(t);
            return addQuestions(b, t, r.get("ques_id"));
        });
        b.on("addTestFromHomeWorkCreator2", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            return t == null ? Backend.fail("unknown test") : addQuestions(b, t, r.get("ques_id"));
        });
        b.on("deleteQuestionFromTest", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            JsonArray qs = t.getAsJsonArray("question_ids");
            for (int i = qs.size() - 1; i >= 0; i--) if (Backend.same(qs.get(i), r.get("question_id"))) qs.remove(i);
            return Backend.ok(qs);
        });
        b.on("addQuestionReport", r -> {
            if (b.one("hw_questions", "question_id", r.get("question_id")) == null) return Backend.fail("unknown question");
            JsonObject report = new JsonObject();
            report.addProperty("question_id", num(r.get("question_id")));
            report.addProperty("client_user_id", num(r.get("client_user_id")));
            report.add("reasons", JsonParser.parseString(r.get("json")));
            report.addProperty("created_at", now());
            b.table("hw_question_reports").add(report);
            return Backend.ok(null);
        });
        b.on("getSavedOrSentList", r -> {
            JsonObject u = b.session(r);
            if (u == null) return Backend.expired();
            String me = u.get("client_user_id").getAsString();
            boolean draft = r.get("draftOrSent").equals("draft"), student = "1.0".equals(u.get("role_role_id").getAsString());
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : b.table(r.get("attachmentOrHomework").equals("homework") ? "hw_tests" : "hw_attachments")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                JsonArray names = new JsonArray();
                boolean toMe = false;
                if (t.has("batch_ids")) for (JsonElement batch : t.getAsJsonArray("batch_ids")) {
                    names.add(b.one("batches", "client_batch_id", batch.getAsString()).get("batch_name").getAsString());
                    toMe |= b.where("user_batches", "client_batch_id", batch.getAsString()).stream().anyMatch(m -> Backend.same(m.get("client_user_id"), me));
                }
                // drafts: the user's own; sent: those that went to batches, for a student only those sent to the student's batches
                if (draft ? !(t.has("is_draft") && t.get("is_draft").getAsString().equals("true") && Backend.same(t.get("created_by"), me))
                        : names.size() == 0 || student && !toMe) continue;
                JsonObject by = b.one("users", "client_user_id", t.get("created_by").getAsString());
                t.addProperty("first_name", by.get("first_name").getAsString());
                t.addProperty("last_name", by.get("last_name").getAsString());
                t.add("batch_array", names);
                out.add(t);
            }
            return Backend.ok(out);
        });
        b.on("getTestQuestionList", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            Map<String, JsonArray> bySubject = new LinkedHashMap<>();
            for (JsonElement id : t.getAsJsonArray("question_ids")) {
                JsonObject q = b.one("hw_questions", "question_id", id.getAsString());
                bySubject.computeIfAbsent(subjectOf(b, q), k -> new JsonArray()).add(q);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : bySubject.entrySet()) {
                Map<String, Object> subject = new LinkedHashMap<>();
                subject.put("subject", e.getKey());
                subject.put("question_list", e.getValue());
                out.add(subject);
            }
            return Backend.ok(out);
        });
        b.on("getTestStatusForStudent", r -> {
            JsonObject a = attempt(b, r.get("client_user_id"), r.get("test_id"), false);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("is_attempt", a != null && a.get("status").getAsString().equals("submitted") ? 1 : 0);
            return Backend.ok(res);
        });
        b.on("getTestAnalysis", r -> {
            if (b.session(r) == null) return Backend.expired();
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            // each student of the batches the test was sent to, once, with the score of a submitted attempt
            List<Map<String, String>> out = new ArrayList<>();
            List<String> listed = new ArrayList<>();
            if (t.has("batch_ids")) for (JsonElement batch : t.getAsJsonArray("batch_ids"))
                for (JsonObject s : AdminApi.students(b, batch.getAsString())) {
                    String cuid = s.get("client_user_id").getAsString();
                    if (listed.contains(cuid)) continue;
                    listed.add(cuid);
                    JsonObject a = attempt(b, cuid, r.get("test_id"), false);
                    boolean done = a != null && a.get("status").getAsString().equals("submitted");
                    Map<String, String> row = HomeApi.person(s);
                    row.put("status", done ? "attempted" : "not attempted");
                    row.put("score", done ? a.get("score").getAsString() : "");
                    out.add(row);
                }
            return Backend.ok(out);
        });
        b.on("getDemoTestEndTime", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            JsonObject a = attempt(b, r.get("client_user_id"), r.get("test_id"), false);
            long duration = t.get("duration").getAsLong();
            Map<String, Object> res = new LinkedHashMap<>();
            // Once started, a demo test stays "started" (also after it expired), so its end time cannot be moved.
            res.put("status", a != null && a.has("started_at") ? "started" : "not started");
            if (a != null && a.has("started_at")) res.put("test_end_time", a.get("started_at").getAsLong() + duration);
            res.put("current_time", now());
            // The app counts this value down as milliseconds (the other times are in seconds).
            res.put("duration", duration * 1000);
            return Backend.ok(res);
        });
        Function<Backend.Req, Object> status = r -> {
            if (b.one("hw_tests", "test_id", r.get("test_id")) == null) return Backend.fail("unknown test");
            JsonObject a = attempt(b, r.get("client_user_id"), r.get("test_id"), true);
            String s = r.get("status");
            if (s.equals("started") && !a.has("started_at")) a.addProperty("started_at", now());
            if (s.equals("submitted")) a.addProperty("submitted_at", now());
            a.addProperty("status", s);
            return Backend.ok(a);
        };
        b.on("submitTest", status);
        b.on("updateTestStatus", status);
        b.on("getTestAvailability", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            long now = now(), end = t.get("end_time").getAsLong();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("status", t.get("start_time").getAsLong() <= now && now <= end ? "1" : "0");
            res.put("test_end_time", end);
            res.put("current_time", now);
            return Backend.ok(res);
        });
        b.on("studentTestActivity", r -> {
            JsonObject t = b.one("hw_tests", "test_id", r.get("test_id"));
            if (t == null) return Backend.fail("unknown test");
            JsonObject reports = JsonParser.parseString(r.get("reports_json")).getAsJsonObject(), answers = new JsonObject();
            int score = 0;
            for (JsonElement id : t.getAsJsonArray("question_ids")) {
                JsonObject q = b.one("hw_questions", "question_id", id.getAsString());
                JsonObject a = reports.has(id.getAsString()) ? reports.getAsJsonObject(id.getAsString()) : new JsonObject();
                boolean right = correct(q, a.has("finalAnswer") && !a.get("finalAnswer").isJsonNull() ? a.get("finalAnswer").getAsString() : "");
                a.addProperty("result", right ? "1" : "0");
                answers.add(id.getAsString(), a);
                if (right) score++;
            }
            JsonObject a = attempt(b, r.get("client_user_id"), r.get("test_id"), true);
            a.add("answers", answers);
            a.addProperty("score", score);
            a.addProperty("max_score", answers.size());
            return Backend.ok(a);
        });
    }

    static long num(String s) {
        return (long) Double.parseDouble(s);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** An id as the app sends it ("57", "57.0" or 57.0 inside JSON), as a whole number's text. */
    static String id(JsonElement e) {
        return String.valueOf(num(e.getAsString()));
    }

    /** The ids in a JSON array such as [1.0,2.0] or ["57.0"]. */
    static List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) out.add(id(e));
        return out;
    }

    /** Adds the questions of ques_id (a JSON array of ids) to the test once each; answers the test's id and name. */
    static Object addQuestions(Backend b, JsonObject t, String quesId) {
        JsonArray qs = t.getAsJsonArray("question_ids");
        for (String q : ids(quesId)) {
            if (b.one("hw_questions", "question_id", q) == null) return Backend.fail("unknown question");
            boolean has = false;
            for (JsonElement e : qs) has |= Backend.same(e, q);
            if (!has) qs.add(Long.parseLong(q));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", 1);
        m.put("test_id", t.get("test_id"));
        m.put("test_name", t.get("test_name"));
        return m;
    }

    static String subjectOf(Backend b, JsonObject q) {
        String classSubject = b.one("hw_chapters", "chapter_id", q.get("chapter_id").getAsString()).get("class_subject_id").getAsString();
        String subject = b.one("class_subjects", "class_subject_id", classSubject).get("subject_id").getAsString();
        return b.one("subjects", "subject_id", subject).get("subject_name").getAsString();
    }

    /** The student's attempt of the test; with create, a new one ("not started") if there is none. */
    static JsonObject attempt(Backend b, String clientUserId, String testId, boolean create) {
        for (JsonObject a : b.where("hw_attempts", "test_id", testId))
            if (Backend.same(a.get("client_user_id"), clientUserId)) return a;
        if (!create) return null;
        JsonObject a = new JsonObject();
        a.addProperty("client_user_id", num(clientUserId));
        a.addProperty("test_id", num(testId));
        a.addProperty("status", "not started");
        b.table("hw_attempts").add(a);
        return a;
    }

    /**
     * Grades an answer as the app writes it: "single" is right when its letter is one of the key's ("[A]"),
     * "multiple" when it has exactly the key's letters ("[A,C]"), any other type when the text matches the key,
     * ignoring case and surrounding spaces. An empty answer is never right.
     */
    static boolean correct(JsonObject q, String answer) {
        String type = q.get("question_type").getAsString(), key = q.get("question_answer").getAsString();
        TreeSet<String> given = letters(answer), keys = letters(key);
        if (type.equals("single")) return given.size() == 1 && keys.containsAll(given);
        if (type.equals("multiple")) return !given.isEmpty() && given.equals(keys);
        return !answer.trim().isEmpty() && answer.trim().equalsIgnoreCase(key.trim());
    }

    static TreeSet<String> letters(String answer) {
        TreeSet<String> out = new TreeSet<>(Arrays.asList(answer.replaceAll("[\\[\\] ]", "").toUpperCase().split(",")));
        out.remove("");
        return out;
    }
}
