// Part of the backend stand-in (see Backend.java): courses per client (tags, sections and their content, price,
// publishing to batches), coupons, free subscriptions and Razorpay course orders. Nothing here marks an order paid:
// an order stays "created" until something outside the app (only a test, here) sets its status to "paid"; a paid
// order then counts as a subscription and uses up one of its coupon's count.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CourseApi {

    static void register(Backend b) {
        b.seed("/seed-courses.json");

        // ---- building a course ----
        b.on("getCoursesOfCoaching", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject c : b.where("courses", "client_client_id", r.get("client_id")))
                out.add(0, map("course_id", c.get("course_id").getAsInt(), "course_title", str(c, "course_title"),
                        "created_at", str(c, "created_at"), "course_status", str(c, "course_status"),
                        "course_display_image", str(c, "course_display_image"), "current_batch", batches(b, c)));
            return Backend.ok(out);
        });
        b.on("addCourse", r -> {
            JsonObject u = b.one("users", "client_user_id", r.get("client_user_id"));
            if (u == null || r.get("course_title").isBlank()) return Backend.fail("title and user required");
            JsonObject c = new JsonObject();
            c.addProperty("course_id", b.nextId("courses", "course_id"));
            c.add("client_client_id", u.get("client_client_id"));
            c.addProperty("course_title", r.get("course_title").trim());
            c.addProperty("created_by", u.get("client_user_id").getAsInt());
            c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("course_status", "Incomplete");
            for (String k : new String[]{"course_type", "course_description", "course_display_image", "course_preview_video"})
                c.addProperty(k, "");
            c.add("course_price", JsonNull.INSTANCE);
            c.add("discount_price", JsonNull.INSTANCE);
            c.addProperty("course_rating", "0");
            c.addProperty("total_votes", 0);
            c.addProperty("bestseller_tag", "false");
            c.addProperty("is_public", false);
            c.addProperty("assigned", false);
            c.add("current_batch", new JsonArray());
            c.add("tags", new JsonArray());
            b.table("courses").add(c);
            return map("success", 1, "course_id", c.get("course_id").getAsInt());
        });
        b.on("getCourseDetails", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null || !Backend.same(c.get("client_client_id"), r.get("client_id"))) return Backend.fail("unknown course");
            Map<String, Object> m = map("course_id", c.get("course_id").getAsInt(), "course_title", str(c, "course_title"),
                    "course_type", str(c, "course_type"), "course_preview_video", str(c, "course_preview_video"),
                    "course_rating", str(c, "course_rating"), "total_votes", c.get("total_votes").getAsInt(),
                    "bestseller_tag", str(c, "bestseller_tag"), "course_description", str(c, "course_description"),
                    "course_display_image", str(c, "course_display_image"), "course_price", c.get("course_price"),
                    "discount_price", c.get("discount_price"), "tag_array", tags(c));
            List<Map<String, Object>> sections = new ArrayList<>();
            for (JsonObject s : b.where("course_sections", "course_id", r.get("course_id")))
                sections.add(map("section_id", str(s, "section_id"), "section_name", str(s, "section_name")));
            m.put("section_array", sections);
            m.put("current_batch", batches(b, c));
            return Backend.ok(m);
        });
        b.on("addCourseTagsAndPreRequisites", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            JsonArray tags = c.getAsJsonArray("tags");
            for (JsonElement e : JsonParser.parseString(r.get("delete_tags_json")).getAsJsonArray())
                for (int i = tags.size() - 1; i >= 0; i--)
                    if (str(tags.get(i).getAsJsonObject(), "course_tag_id").equals(str(e.getAsJsonObject(), "course_tag_id"))) tags.remove(i);
            for (JsonElement e : JsonParser.parseString(r.get("tag_list_json")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                String name = str(in, "tag_name").trim(), id = str(in, "course_tag_id");
                if (name.isEmpty()) continue; // the empty row the screen keeps for typing
                JsonObject t = null;
                for (JsonElement old : tags) if (!id.isEmpty() && str(old.getAsJsonObject(), "course_tag_id").equals(id)) t = old.getAsJsonObject();
                if (t == null) {
                    t = new JsonObject();
                    int next = 1;
                    for (JsonElement other : b.table("courses"))
                        for (JsonElement ot : other.getAsJsonObject().getAsJsonArray("tags"))
                            next = Math.max(next, Integer.parseInt(str(ot.getAsJsonObject(), "course_tag_id")) + 1);
                    t.addProperty("course_tag_id", String.valueOf(next));
                    tags.add(t);
                }
                t.addProperty("tag_name", name);
                t.addProperty("tag_type", "learning".equals(str(in, "tag_type")) ? "learning" : "prerequisite");
            }
            return Backend.ok(map("tag_array", tags(c)));
        });
        b.on("addSectionToCourse", r -> {
            if (b.one("courses", "course_id", r.get("course_id")) == null || r.get("section_name").isBlank()) return Backend.fail("course and name required");
            JsonObject s = new JsonObject();
            s.addProperty("section_id", b.nextId("course_sections", "section_id"));
            s.addProperty("course_id", Integer.parseInt(r.get("course_id")));
            s.addProperty("section_name", r.get("section_name").trim());
            s.addProperty("section_description", r.get("section_description"));
            b.table("course_sections").add(s);
            return map("success", 1, "section_id", s.get("section_id").getAsInt());
        });
        b.on("getSectionContent", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject i : b.where("section_content", "section_id", r.get("section_id"))) {
                boolean test = str(i, "content_type").equals("test");
                out.add(map("id", (test ? i.get("test_id") : i.get("content_id")).getAsInt(), "name", str(i, "name"),
                        "content_type", str(i, "content_type"), "test_type", str(i, "test_type"), "file_type", str(i, "file_type"),
                        "file_link", str(i, "file_link"), "language_type", str(i, "language_type"), "is_draft", str(i, "is_draft")));
            }
            return Backend.ok(out);
        });
        b.on("addSectionContent", r -> {
            String sid = r.get("section_id");
            if (b.one("course_sections", "section_id", sid) == null) return Backend.fail("unknown section");
            // Files already in the section are not added again.
            for (JsonElement e : JsonParser.parseString(r.get("attachment_json")).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                boolean known = false;
                for (JsonObject i : b.where("section_content", "section_id", sid))
                    known |= str(i, "file_link").equals(str(f, "file_url")) && str(i, "file_type").equals(str(f, "file_type"));
                if (!known) addContent(b, sid, "file", str(f, "file_name"), str(f, "file_type"), str(f, "file_url"), null);
            }
            for (JsonElement e : JsonParser.parseString(r.get("assignment_json")).getAsJsonArray()) {
                String tid = e.getAsString();
                JsonObject t = b.one("hw_tests", "test_id", tid); // the homework area's tests
                boolean known = false;
                for (JsonObject i : b.where("section_content", "section_id", sid)) known |= Backend.same(i.get("test_id"), tid);
                if (!known) addContent(b, sid, "test", t == null ? "Test " + tid : str(t, "test_name"), "", "", t == null ? null : t);
            }
            return Backend.ok(null);
        });
        b.on("changeCourseDisplayPicture", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null || r.get("course_name").isBlank()) return Backend.fail("course and name required");
            c.addProperty("course_title", r.get("course_name").trim());
            c.addProperty("course_description", r.get("description"));
            if (!r.get("img_url").isEmpty()) c.addProperty("course_display_image", r.get("img_url"));
            if (!r.get("video_url").isEmpty()) c.addProperty("course_preview_video", r.get("video_url"));
            return Backend.ok(null);
        });
        b.on("addCourseFee", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            if (r.get("price").equals("free") && r.get("discounted_price").equals("free")) {
                c.addProperty("course_type", "free");
                c.addProperty("course_price", 0);
                c.addProperty("discount_price", 0);
                return Backend.ok(null);
            }
            int price, discounted;
            try {
                price = Integer.parseInt(r.get("price").trim());
                discounted = Integer.parseInt(r.get("discounted_price").trim());
            } catch (NumberFormatException e) {
                return Backend.fail("prices must be whole rupees");
            }
            if (discounted <= 0 || discounted >= price) return Backend.fail("discounted price must be above 0 and below the price");
            c.addProperty("course_type", "paid");
            c.addProperty("course_price", price);
            c.addProperty("discount_price", discounted);
            return Backend.ok(null);
        });
        b.on("assignCourse", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            JsonArray ids = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.get("batch_ids_json")).getAsJsonArray()) ids.add((int) e.getAsDouble());
            c.add("current_batch", ids);
            c.addProperty("is_public", Boolean.parseBoolean(r.get("is_public")));
            c.addProperty("assigned", true);
            if (str(c, "course_status").equals("Incomplete")) c.addProperty("course_status", "Published");
            return Backend.ok(null);
        });
        b.on("completeCourse", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            c.addProperty("course_status", "completed");
            return Backend.ok(null);
        });
        b.on("deleteCourse", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            b.table("courses").remove(c);
            for (JsonObject s : b.where("course_sections", "course_id", r.get("course_id"))) {
                b.table("course_sections").remove(s);
                for (JsonObject i : b.where("section_content", "section_id", str(s, "section_id"))) b.table("section_content").remove(i);
            }
            return Backend.ok(null);
        });

        // ---- coupons: a client's coupon is good for all its courses, or for the one course it names ----
        b.on("addCoupon", r -> {
            JsonObject u = b.one("users", "client_user_id", r.get("client_user_id"));
            String code = r.get("code").trim(), validTill = r.get("valid_till"), count = r.get("no_of_coupon");
            if (u == null || code.isEmpty()) return Backend.fail("code and user required");
            for (JsonObject k : b.where("coupons", "client_client_id", u.get("client_client_id").getAsString()))
                if (str(k, "coupon_code").equalsIgnoreCase(code)) return Backend.fail("code already used");
            try {
                if (Double.parseDouble(r.get("discount_amount")) <= 0) return Backend.fail("amount must be above 0");
                if (!count.equals("unlimited") && Integer.parseInt(count) <= 0) return Backend.fail("count must be above 0");
                if (!validTill.equals("forever")) // the last day the coupon is good for, "yyyy-MM-dd HH:mm:ss.f"
                    validTill = String.valueOf(LocalDateTime.parse(validTill.substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                            .atZone(ZoneId.systemDefault()).toEpochSecond());
            } catch (RuntimeException e) {
                return Backend.fail("amount, validity or count not valid");
            }
            JsonObject k = new JsonObject();
            k.addProperty("coupon_id", b.nextId("coupons", "coupon_id"));
            k.add("client_client_id", u.get("client_client_id"));
            k.add("course_id", JsonNull.INSTANCE);
            k.addProperty("coupon_code", code);
            k.addProperty("price", r.get("discount_amount").trim());
            k.addProperty("valid_till", validTill);
            k.addProperty("no_of_coupon", count);
            b.table("coupons").add(k);
            return Backend.ok(null);
        });
        b.on("getCouponsOfCoaching", r -> Backend.ok(coupons(b, r.get("client_client_id"), null)));
        b.on("getCouponsOfCourse", r -> Backend.ok(coupons(b, r.get("client_client_id"), r.get("course_id"))));
        b.on("checkCouponCode", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null) return Backend.fail("unknown course");
            JsonObject k = null;
            for (JsonObject x : b.where("coupons", "client_client_id", r.get("client_id")))
                if (str(x, "coupon_code").equalsIgnoreCase(r.get("code").trim()) && appliesTo(x, r.get("course_id"))) k = x;
            String why = k == null ? "Invalid coupon code" : couponProblem(b, k, c);
            if (why != null) return Backend.ok(map("coupon_status", "false", "message", why, "coupon_id", null, "price", ""));
            return Backend.ok(map("coupon_status", "true", "message", "Coupon applied: Rs " + str(k, "price") + " off",
                    "coupon_id", k.get("coupon_id").getAsInt(), "price", str(k, "price")));
        });

        // ---- buying and studying ----
        b.on("getRecentCourses", r -> {
            JsonObject u = b.one("users", "client_user_id", r.get("client_user_id"));
            List<Map<String, Object>> offered = new ArrayList<>(), bought = new ArrayList<>();
            if (u != null)
                for (JsonObject c : b.where("courses", "client_client_id", u.get("client_client_id").getAsString())) {
                    Map<String, Object> card = map("course_id", c.get("course_id").getAsInt(), "course_title", str(c, "course_title"),
                            "course_rating", str(c, "course_rating"), "total_votes", c.get("total_votes").getAsInt(),
                            "bestseller_tag", str(c, "bestseller_tag"), "course_price", c.get("course_price"),
                            "discount_price", c.get("discount_price"), "course_display_image", str(c, "course_display_image"));
                    if (subscribed(b, r.get("client_user_id"), c)) bought.add(card);
                    else if (offeredTo(b, r.get("client_user_id"), c)) offered.add(card);
                }
            return Backend.ok(map("assigned_courses", offered, "subscribed_courses", bought));
        });
        b.on("subscribeStudentToCourse", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null || !offeredTo(b, r.get("client_user_id"), c)) return Backend.fail("course not offered to this user");
            if (!str(c, "course_type").equals("free")) return Backend.fail("a paid course is bought, not subscribed");
            if (!subscribed(b, r.get("client_user_id"), c)) {
                JsonObject s = new JsonObject();
                s.addProperty("client_user_id", Integer.parseInt(r.get("client_user_id").replaceAll("\\.0$", "")));
                s.add("course_id", c.get("course_id"));
                b.table("course_subscriptions").add(s);
            }
            return Backend.ok(null);
        });
        b.on("createRazorpayCourseOrder", r -> {
            JsonObject c = b.one("courses", "course_id", r.get("course_id"));
            if (c == null || !offeredTo(b, r.get("client_user_id"), c)) return Backend.fail("course not offered to this user");
            if (!str(c, "course_type").equals("paid")) return Backend.fail("course has no price");
            if (subscribed(b, r.get("client_user_id"), c)) return Backend.fail("course already bought");
            double due = c.get("discount_price").getAsDouble();
            JsonObject k = r.get("coupon_id").isEmpty() ? null : b.one("coupons", "coupon_id", r.get("coupon_id"));
            if (!r.get("coupon_id").isEmpty()) {
                if (k == null || !appliesTo(k, r.get("course_id")) || couponProblem(b, k, c) != null) return Backend.fail("coupon not valid");
                due -= Double.parseDouble(str(k, "price"));
            }
            double amount;
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                return Backend.fail("amount not valid");
            }
            if (Math.abs(amount - due) > 0.001) return Backend.fail("amount does not match the price");
            JsonObject o = new JsonObject();
            o.addProperty("course_order_id", b.nextId("course_orders", "course_order_id"));
            o.addProperty("order_id", "order_" + b.newToken().replace("-", "").substring(0, 14));
            o.add("course_id", c.get("course_id"));
            o.addProperty("client_user_id", Integer.parseInt(r.get("client_user_id").replaceAll("\\.0$", "")));
            o.add("coupon_id", k == null ? JsonNull.INSTANCE : k.get("coupon_id"));
            o.addProperty("amount", due);
            o.addProperty("status", "created");
            b.table("course_orders").add(o);
            return Backend.ok(map("order_id", str(o, "order_id"), "course_order_id", str(o, "course_order_id")));
        });
        b.on("getRazorPayCredentials", r -> {
            JsonObject keys = b.db.getAsJsonObject("razorpay");
            return keys.has(r.get("production_or_development")) ? Backend.ok(keys.get(r.get("production_or_development"))) : Backend.fail("unknown mode");
        });
        b.on("fetchOrderByIDForCourse", r -> {
            JsonObject o = b.one("course_orders", "course_order_id", r.get("course_order_id"));
            if (o == null || !str(o, "order_id").equals(r.get("razorpay_order_id"))) return Backend.fail("unknown order");
            if (!str(o, "status").equals("paid")) return Backend.fail("payment not received");
            JsonObject c = b.one("courses", "course_id", str(o, "course_id"));
            return Backend.ok(map("order_id", str(o, "order_id"), "course_title", c == null ? "" : str(c, "course_title"),
                    "amount", str(o, "amount"), "status", "paid"));
        });
    }

    static void addContent(Backend b, String sid, String type, String name, String fileType, String link, JsonObject test) {
        JsonObject i = new JsonObject();
        i.addProperty("content_id", b.nextId("section_content", "content_id"));
        i.addProperty("section_id", Integer.parseInt(sid));
        i.addProperty("content_type", type);
        i.addProperty("name", name);
        i.addProperty("file_type", fileType);
        i.addProperty("file_link", link);
        if (test != null || type.equals("test")) {
            i.addProperty("test_id", test == null ? 0 : test.get("test_id").getAsInt());
            i.addProperty("test_type", test == null ? "homework" : str(test, "test_type"));
            i.addProperty("language_type", test == null ? "english" : str(test, "language_type"));
            i.addProperty("is_draft", "false");
        }
        b.table("section_content").add(i);
    }

    static List<Map<String, Object>> tags(JsonObject c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            out.add(map("course_tag_id", str(t, "course_tag_id"), "tag_name", str(t, "tag_name"), "tag_type", str(t, "tag_type")));
        }
        return out;
    }

    static List<Map<String, Object>> batches(Backend b, JsonObject c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("current_batch")) {
            JsonObject bt = b.one("batches", "client_batch_id", id.getAsString());
            out.add(map("client_batch_id", id.getAsInt(), "batch_name", bt == null ? "Batch " + id.getAsInt() : str(bt, "batch_name")));
        }
        return out;
    }

    /** A course is offered to a user of its client once published: to everyone if public, else to its batches' students. */
    static boolean offeredTo(Backend b, String clientUserId, JsonObject c) {
        JsonObject u = b.one("users", "client_user_id", clientUserId);
        if (u == null || !Backend.same(c.get("client_client_id"), u.get("client_client_id").getAsString()) || !c.get("assigned").getAsBoolean())
            return false;
        if (c.get("is_public").getAsBoolean()) return true;
        for (JsonObject m : b.where("user_batches", "client_user_id", clientUserId)) // the batches area's memberships
            for (JsonElement id : c.getAsJsonArray("current_batch")) if (Backend.same(m.get("client_batch_id"), id.getAsString())) return true;
        return false;
    }

    static boolean subscribed(Backend b, String clientUserId, JsonObject c) {
        for (JsonObject s : b.where("course_subscriptions", "course_id", c.get("course_id").getAsString()))
            if (Backend.same(s.get("client_user_id"), clientUserId)) return true;
        for (JsonObject o : b.where("course_orders", "course_id", c.get("course_id").getAsString()))
            if (Backend.same(o.get("client_user_id"), clientUserId) && str(o, "status").equals("paid")) return true;
        return false;
    }

    static boolean appliesTo(JsonObject k, String courseId) {
        return k.get("course_id").isJsonNull() || Backend.same(k.get("course_id"), courseId);
    }

    /** Why the coupon can't be used now (on this course, if given), or null if it can. */
    static String couponProblem(Backend b, JsonObject k, JsonObject course) {
        String till = str(k, "valid_till"), count = str(k, "no_of_coupon");
        // valid through the whole of its last day
        if (!till.equals("forever") && System.currentTimeMillis() / 1000 >= Long.parseLong(till) + 86400) return "Coupon has expired";
        if (!count.equals("unlimited") && b.where("course_orders", "coupon_id", str(k, "coupon_id")).stream()
                .filter(o -> str(o, "status").equals("paid")).count() >= Integer.parseInt(count)) return "Coupon limit reached";
        if (course != null && (!str(course, "course_type").equals("paid")
                || Double.parseDouble(str(k, "price")) >= course.get("discount_price").getAsDouble())) return "Coupon not valid for this course";
        return null;
    }

    static List<Map<String, Object>> coupons(Backend b, String clientId, String courseId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject k : b.where("coupons", "client_client_id", clientId))
            if (courseId == null || appliesTo(k, courseId))
                out.add(map("coupon_id", k.get("coupon_id").getAsInt(), "coupon_code", str(k, "coupon_code"),
                        "valid_till", str(k, "valid_till"), "price", str(k, "price"),
                        "status", couponProblem(b, k, null) == null ? "current" : "expired"));
        return out;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
