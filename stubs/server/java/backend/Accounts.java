// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;

/**
 * Account routes: third-party login, registration, the logged-in user and the new avatar that
 * user sends (kept in {@link Backend#uploads}), password reset by email and logout (password and
 * phone login, user/sign, are in {@link Quotes}). Records: "users" {id, username, password, email,
 * display_name, avatar, phone, token}; third-party users also carry reg_type (qq, weibo, weixin),
 * connectid and gender.
 */
class Accounts {

    private static final String AVATAR = "http://www.newsapp.example/img/avatar.png";
    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

    static void addRoutes(Backend b) {
        b.route("user/login", r -> {
            String regType = r.need("regType"), connectid = r.need("connectid");
            if (!Arrays.asList("qq", "weibo", "weixin").contains(regType)) throw Backend.fail("1", "未知的登录方式");
            JsonObject user = null;
            for (JsonElement e : b.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (regType.equals(Backend.str(u, "reg_type")) && connectid.equals(Backend.str(u, "connectid"))) user = u;
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", nextId(b));
                user.addProperty("reg_type", regType);
                user.addProperty("connectid", connectid);
                user.addProperty("username", regType + "_" + connectid);
                user.addProperty("display_name", r.get("username", regType + "用户"));
                user.addProperty("avatar", r.get("avatar_img", AVATAR));
                user.addProperty("gender", r.get("gender", "2"));
                b.list("users").add(user);
            }
            return Backend.ok("share_uid", Backend.str(user, "id"), "ctt_token", b.newToken(user),
                    "user", Backend.userInfo(user));
        });
        b.route("user/reg", r -> {
            String username = r.need("username"), email = r.need("email");
            String password = r.need("password"), repassword = r.need("repassword");
            if (!email.matches(EMAIL)) throw Backend.fail("1", "邮箱格式错误");
            if (!password.equals(repassword)) throw Backend.fail("1", "两次密码不相同");
            if (b.find("users", "username", username) != null) throw Backend.fail("1", "用户名已存在");
            if (byEmail(b, email) != null) throw Backend.fail("1", "邮箱已注册");
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId(b));
            user.addProperty("username", username);
            user.addProperty("password", password);
            user.addProperty("email", email);
            user.addProperty("display_name", username);
            user.addProperty("avatar", AVATAR);
            b.list("users").add(user);
            return Backend.ok("share_uid", Backend.str(user, "id"), "ctt_token", b.newToken(user),
                    "user", Backend.userInfo(user));
        });
        b.route("user/get", r -> Backend.ok("user", Backend.userInfo(r.needUser())));
        b.route("user/modifyPersonal", r -> {
            JsonObject user = r.needUser();
            byte[] png;
            try { png = Base64.getDecoder().decode(r.need("avatar")); }
            catch (IllegalArgumentException e) { throw Backend.fail("1", "图片格式错误"); }
            String name = "avatar-" + Backend.str(user, "id") + "-" + b.uploads.size() + ".png";
            b.uploads.put(name, png);
            user.addProperty("avatar", "http://www.newsapp.example/img/" + name);
            return Backend.ok("user", Backend.userInfo(user));
        });
        b.route("user/forgot", r -> {
            String email = r.need("email");
            JsonObject user = byEmail(b, email);
            if (user == null) throw Backend.fail("401", "邮箱未注册");
            if (Boolean.getBoolean("backend.log"))
                System.out.println("[backend] password reset mail for user " + Backend.str(user, "id") + " to " + email);
            return Backend.ok();
        });
        b.route("user/logout", r -> {
            String token = r.get("token");
            if (token != null) b.dropToken(token);
            return Backend.ok();
        });
    }

    /** The user with this email (ignoring case), or null. */
    private static JsonObject byEmail(Backend b, String email) {
        for (JsonElement e : b.list("users")) {
            String m = Backend.str(e.getAsJsonObject(), "email");
            if (m != null && m.equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest numeric user id. */
    private static String nextId(Backend b) {
        long max = 0;
        for (JsonElement e : b.list("users")) {
            try { max = Math.max(max, Long.parseLong(Backend.str(e.getAsJsonObject(), "id"))); }
            catch (RuntimeException ignored) { }
        }
        return String.valueOf(max + 1);
    }
}
