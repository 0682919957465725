// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Quote (语录) routes, comment likes and phone login. Records: "quotes" {id, content, name,
 * position, add_time, qrcode, post_id}, "quote_likes" {quote_id, user_id (null when anonymous)},
 * "comment_likes" {comment_id, user_id}, "sms_codes" {phone, code}, and "users" and "comments"
 * (a quote's comments have post_id = the quote's id).
 */
class Quotes {

    private static final Random RANDOM = new Random();

    static void addRoutes(Backend b) {
        b.route("quotation/getLasted", r -> {
            JsonArray page = new JsonArray();
            for (JsonElement e : r.page(b.list("quotes"))) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                String id = Backend.str(q, "id");
                q.addProperty("top_comm_count", String.valueOf(count(b, "comments", "post_id", id)));
                q.addProperty("zan_num", String.valueOf(count(b, "quote_likes", "quote_id", id)));
                q.addProperty("is_zan", r.user != null && like(b, "quote_likes", "quote_id", id, r.user) != null ? "1" : "0");
                page.add(q);
            }
            return Backend.ok("data", page);
        });
        b.route("quotation/yuludig", r -> {
            JsonObject quote = b.find("quotes", "id", r.need("id"));
            if (quote == null) throw Backend.fail("404", "no such quote");
            String id = Backend.str(quote, "id");
            if (r.user != null && like(b, "quote_likes", "quote_id", id, r.user) != null)
                throw Backend.fail("2", "已经点过赞啦！");
            JsonObject like = new JsonObject();
            like.addProperty("quote_id", id);
            like.addProperty("user_id", r.user == null ? null : Backend.str(r.user, "id"));
            b.list("quote_likes").add(like);
            return Backend.ok("zan_num", String.valueOf(count(b, "quote_likes", "quote_id", id)));
        });
        b.route("article/dig", r -> {
            JsonObject comment = b.find("comments", "id", r.need("id"));
            if (comment == null) throw Backend.fail("404", "no such comment");
            JsonObject user = r.needUser();
            String id = Backend.str(comment, "id");
            if (like(b, "comment_likes", "comment_id", id, user) != null) throw Backend.fail("2", "已经赞过了");
            JsonObject like = new JsonObject();
            like.addProperty("comment_id", id);
            like.addProperty("user_id", Backend.str(user, "id"));
            b.list("comment_likes").add(like);
            String n = String.valueOf(count(b, "comment_likes", "comment_id", id));
            comment.addProperty("dig_count", n);
            return Backend.ok("dig_count", n);
        });
        b.route("user/register", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw Backend.fail("1", "手机号格式错误");
            JsonObject old = b.find("sms_codes", "phone", phone);
            if (old != null) b.list("sms_codes").remove(old);
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            b.list("sms_codes").add(sms);
            if (Boolean.getBoolean("backend.log"))
                System.out.println("[backend] sms code for " + phone + ": " + Backend.str(sms, "code"));
            return Backend.ok();
        });
        b.route("user/sign", r -> {
            JsonObject user;
            String phone = r.get("phone");
            if (phone != null) {
                String code = r.need("code");
                JsonObject sms = b.find("sms_codes", "phone", phone);
                if (sms == null || !code.equals(Backend.str(sms, "code"))) throw Backend.fail("1", "验证码错误");
                b.list("sms_codes").remove(sms);
                user = b.find("users", "phone", phone);
                if (user == null) user = newUser(b, phone);
            } else {
                String username = r.need("username"), password = r.need("password");
                user = b.find("users", "username", username);
                if (user == null || !password.equals(Backend.str(user, "password")))
                    throw Backend.fail("1", "用户名或密码错误");
            }
            return Backend.ok("share_uid", Backend.str(user, "id"), "ctt_token", b.newToken(user),
                    "user", Backend.userInfo(user));
        });
    }

    /** A user signing in with a phone number for the first time. */
    private static JsonObject newUser(Backend b, String phone) {
        long max = 0;
        for (JsonElement e : b.list("users")) {
            try { max = Math.max(max, Long.parseLong(Backend.str(e.getAsJsonObject(), "id"))); }
            catch (RuntimeException ignored) { }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(max + 1));
        u.addProperty("phone", phone);
        u.addProperty("username", phone);
        u.addProperty("display_name", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("avatar", "http://www.newsapp.example/img/avatar.png");
        b.list("users").add(u);
        return u;
    }

    /** Number of records of list {@code name} whose {@code field} equals {@code value}. */
    private static int count(Backend b, String name, String field, String value) {
        int n = 0;
        for (JsonElement e : b.list(name))
            if (value != null && value.equals(Backend.str(e.getAsJsonObject(), field))) n++;
        return n;
    }

    /** The like in list {@code name} by {@code user} on the thing whose {@code field} is {@code id}, or null. */
    private static JsonObject like(Backend b, String name, String field, String id, JsonObject user) {
        String uid = Backend.str(user, "id");
        for (JsonElement e : b.list(name)) {
            JsonObject l = e.getAsJsonObject();
            if (uid != null && uid.equals(Backend.str(l, "user_id")) && id.equals(Backend.str(l, field))) return l;
        }
        return null;
    }
}
