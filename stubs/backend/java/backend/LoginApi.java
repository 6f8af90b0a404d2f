// Part of the backend stand-in (see Backend.java): start-up texts, the client's ad, login by number and OTP,
// accounts and passwords, the enquiry chat and the admission form. OTPs go to the log, the SMS channel's stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginApi {
    static final String[] SESSION_KEYS = {"client_user_id", "client_client_id", "user_id", "token", "role_role_id",
            "isAdmin", "isTeacher", "isParent", "first_name", "last_name", "username", "profile_image", "gender",
            "birthdate", "email", "address", "contact", "user_user_id", "pin", "white_list_id", "parent_name",
            "parent_contact"};
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.on("getActivityText", r -> {
            JsonObject texts = b.db.getAsJsonObject("texts");
            return Backend.ok(texts.has(r.get("language_id")) ? texts.get(r.get("language_id")) : new JsonObject());
        });
        b.on("getAdsForClient", r -> {
            JsonObject c = b.one("clients", "client_id", r.get("client_id"));
            return c == null ? Backend.fail("unknown client") : Backend.ok(c.get("ad"));
        });
        b.on("loginWithNumber", r -> {
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (JsonObject u : accounts(b, r.get("mobile"), r.get("client_id"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.get("user_id").getAsInt());
                m.put("username", u.get("username").getAsString());
                m.put("user_status", u.get("user_status").getAsString());
                accounts.add(m);
            }
            if (accounts.isEmpty()) sendOtp(b, r.get("mobile"));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("is_user", !accounts.isEmpty());
            res.put("user_info", accounts);
            return Backend.ok(res);
        });
        b.on("resendOtp", r -> {
            sendOtp(b, r.get("mobile"));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("is_user", !accounts(b, r.get("mobile"), r.get("client_id")).isEmpty());
            return Backend.ok(res);
        });
        b.on("verifyOtpWithNumber", r -> {
            Map<String, Object> res = new LinkedHashMap<>();
            if (!otpMatches(b, r.get("mobile"), r.get("otp"))) {
                res.put("verification_status", "Invalid OTP");
                return Backend.ok(res);
            }
            JsonObject crm = b.one("crm_users", "contact", r.get("mobile"));
            if (crm == null) {
                crm = new JsonObject();
                crm.addProperty("user_id", Math.max(b.nextId("users", "user_id"), b.nextId("crm_users", "user_id")));
                crm.addProperty("client_user_id", Math.max(b.nextId("users", "client_user_id"), b.nextId("crm_users", "client_user_id")));
                crm.addProperty("client_client_id", Integer.parseInt(r.get("client_id")));
                crm.addProperty("contact", r.get("mobile"));
                crm.addProperty("first_name", "");
                crm.addProperty("last_name", "");
                crm.addProperty("user_status", "visitor");
                crm.addProperty("created_at", System.currentTimeMillis() / 1000);
                crm.add("responses", new JsonObject());
                b.table("crm_users").add(crm);
            }
            res.put("verification_status", "OTP verified");
            res.put("user_id", crm.get("user_id").getAsInt());
            res.put("client_user_id", crm.get("client_user_id").getAsInt());
            res.put("user_status", crm.get("user_status").getAsString());
            return Backend.ok(res);
        });
        b.on("verifyOTPOld", r -> {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("verification_status", otpMatches(b, r.get("mobile"), r.get("otp")) ? "OTP verified" : "Invalid OTP");
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("success", 1);
            res.put("msg", msg);
            return res;
        });
        b.on("forgotUserName", r -> {
            List<String> names = new ArrayList<>();
            for (JsonObject u : accounts(b, r.get("mobile"), r.get("client_id"))) names.add(u.get("username").getAsString());
            if (names.isEmpty()) return Backend.fail("no account");
            System.out.println("[backend] SMS to " + r.get("mobile") + ": your usernames are " + names);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("success", 1);
            res.put("result", "success");
            return res;
        });
        b.on("loginWithPassword", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u == null || r.get("password").isEmpty()) return Backend.fail("wrong password");
            String pw = u.get("password").getAsString();
            if (pw.isEmpty()) u.addProperty("password", r.get("password"));
            else if (!pw.equals(r.get("password"))) return Backend.fail("wrong password");
            return Backend.ok(session(b, u));
        });
        b.on("setNewPassword", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u == null || r.get("password").isEmpty()) return Backend.fail("unknown user");
            u.addProperty("password", r.get("password"));
            return Backend.ok(session(b, u));
        });
        b.on("forgotPassword", r -> {
            JsonObject u = b.one("users", "user_id", r.get("user_id"));
            if (u == null) return Backend.fail("unknown user");
            sendOtp(b, u.get("contact").getAsString());
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("mobile", u.get("contact").getAsString());
            return Backend.ok(res);
        });
        b.on("getCRMQuestion", r -> {
            JsonObject crm = b.one("crm_users", "client_user_id", r.get("client_user_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("crm_questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                String id = q.get("crm_question_id").getAsString();
                if (crm != null && crm.getAsJsonObject("responses").has(id)) q.add("response", crm.getAsJsonObject("responses").get(id));
                out.add(q);
            }
            return Backend.ok(out);
        });
        b.on("addCRMQuestionResponse", r -> {
            JsonObject crm = b.one("crm_users", "client_user_id", r.get("client_user_id"));
            if (crm == null) return Backend.fail("unknown user");
            for (JsonElement e : JsonParser.parseString(r.get("json")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                crm.getAsJsonObject("responses").add(a.get("crm_question_id").getAsString(), a.get("response"));
            }
            if (crm.get("user_status").getAsString().equals("visitor")) crm.addProperty("user_status", "inquiry");
            return Backend.ok(null);
        });
        b.on("getInquiryForm", r -> Backend.ok(b.table("inquiry_form")));
        b.on("addInquiryFormResponse", r -> {
            JsonObject crm = b.one("crm_users", "client_user_id", r.get("client_user_id"));
            if (crm == null) return Backend.fail("unknown user");
            crm.add("admission_form", JsonParser.parseString(r.get("json")));
            crm.addProperty("user_status", "admission");
            return Backend.ok(null);
        });
    }

    static List<JsonObject> accounts(Backend b, String mobile, String clientId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : b.where("users", "contact", mobile))
            if (Backend.same(u.get("client_client_id"), clientId)) out.add(u);
        return out;
    }

    static void sendOtp(Backend b, String mobile) {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        if (!b.db.has("otps")) b.db.add("otps", new JsonObject());
        b.db.getAsJsonObject("otps").addProperty(mobile, otp);
        System.out.println("[backend] SMS to " + mobile + ": your OTP is " + otp);
    }

    static boolean otpMatches(Backend b, String mobile, String otp) {
        JsonObject otps = b.db.getAsJsonObject("otps");
        return otps != null && otps.has(mobile) && otps.get(mobile).getAsString().equals(otp);
    }

    /** Issues a new token (the old one expires) and returns the keys the app keeps for the session. */
    static Map<String, Object> session(Backend b, JsonObject u) {
        u.addProperty("token", b.newToken());
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : SESSION_KEYS) m.put(k, u.has(k) ? Backend.GSON.fromJson(u.get(k), Object.class) : "");
        return m;
    }
}
