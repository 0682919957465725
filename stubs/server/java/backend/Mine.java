// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The account area (我的): the user's messages (list, read, delete), the user's comments with the
 * replies to them, and feedback. Records: "messages" {id, user_id, status ("0" unread, "1" read),
 * from_user, dateline, title, message}; "comments" (see {@link Articles}; a reply is a comment
 * whose reply_to is the id of the comment it answers); "feedback" {user_id, phone, content, time}.
 */
class Mine {

    static void addRoutes(Backend b) {
        b.route("user/msg", r -> {
            String uid = Backend.str(r.needUser(), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.list("messages"))
                if (uid.equals(Backend.str(e.getAsJsonObject(), "user_id"))) mine.add(e.getAsJsonObject());
            mine.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Backend.str(m, "dateline"))).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject m : mine) {
                JsonObject item = new JsonObject();
                for (String f : new String[] {"id", "from_user", "dateline", "title", "message"})
                    item.addProperty(f, Backend.str(m, f));
                item.addProperty("status", "1".equals(Backend.str(m, "status")) ? "1" : "0");
                all.add(item);
            }
            return Backend.ok("data", r.page(all));
        });
        b.route("user/rdmsg", r -> {
            JsonObject m = message(b, r.needUser(), r.need("id"));
            if (m == null) throw Backend.fail("404", "no such message");
            m.addProperty("status", "1");
            return Backend.ok();
        });
        b.route("user/rmmsg", r -> {
            JsonObject user = r.needUser();
            for (String id : r.values("ids")) {
                JsonObject m = message(b, user, id);
                if (m != null) b.list("messages").remove(m);
            }
            return Backend.ok();
        });
        b.route("user/user_comment", r -> {
            String uid = Backend.str(r.needUser(), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.list("comments"))
                if (uid.equals(Backend.str(e.getAsJsonObject(), "user_id"))) mine.add(e.getAsJsonObject());
            mine.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Backend.str(c, "comment_date"))).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject c : mine) {
                String on = Backend.str(c, "post_id");
                JsonObject post = b.find("posts", "ID", on), quote = b.find("quotes", "id", on);
                if (post == null && quote == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("ID", on);
                item.addProperty("type", post != null ? "1" : "2");
                item.addProperty("post_title", post != null ? Backend.str(post, "post_title") : Backend.str(quote, "content"));
                item.addProperty("comment_content", Backend.str(c, "comment_content"));
                item.addProperty("comment_date", Backend.str(c, "comment_date"));
                JsonObject reply = latestReply(b, Backend.str(c, "id"));
                if (reply != null) {
                    JsonObject rep = new JsonObject();
                    rep.addProperty("user_id", Backend.str(reply, "user_id"));
                    rep.addProperty("comment_author", Backend.str(reply, "comment_author"));
                    rep.addProperty("comment_content", Backend.str(reply, "comment_content"));
                    item.add("reply", rep);
                }
                all.add(item);
            }
            return Backend.ok("data", r.page(all));
        });
        b.route("user/sgt", r -> {
            String phone = r.need("phone"), content = r.get("content");
            if (content == null || content.trim().isEmpty()) throw Backend.fail("1", "反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.user == null ? null : Backend.str(r.user, "id"));
            f.addProperty("phone", phone);
            f.addProperty("content", content);
            f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("feedback").add(f);
            return Backend.ok();
        });
    }

    /** The user's message with this id, or null. */
    private static JsonObject message(Backend b, JsonObject user, String id) {
        for (JsonElement e : b.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(Backend.str(m, "id")) && Backend.str(user, "id").equals(Backend.str(m, "user_id"))) return m;
        }
        return null;
    }

    /** The newest comment answering comment {@code id}, or null. */
    private static JsonObject latestReply(Backend b, String id) {
        JsonObject latest = null;
        for (JsonElement e : b.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && id.equals(Backend.str(c, "reply_to")) && (latest == null
                    || String.valueOf(Backend.str(c, "comment_date")).compareTo(String.valueOf(Backend.str(latest, "comment_date"))) > 0))
                latest = c;
        }
        return latest;
    }
}
