// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The headline page (头条): its mixed feed, its focus cards and "not interested". Records:
 * "headlines" {type 1 article / 2 quote / 3 topic / 4 event, id (of a "posts" ID, "quotes",
 * "subjects" or "activities" id), time (when it went up)}, "focus" {id (a post ID), tag 1 独家 /
 * 2 热门 / 3 专访, and optionally title and thumbnail, else the post's} and "no_interest"
 * {user_id, post_id}.
 */
class Headlines {

    static void addRoutes(Backend b) {
        b.route("newarticle/products", r -> {
            List<JsonObject> rows = feed(b, r.user);
            String time = r.get("time");
            int newer = 0;
            JsonArray all = new JsonArray();
            for (JsonObject row : rows) {
                all.add(row);
                if (time != null && Backend.str(row, "add_time").compareTo(time) > 0) newer++;
            }
            int p = Math.max(1, r.getInt("p", 1));
            JsonArray page = r.page(all);
            // The first row of a page 1 asked for with a time says how many rows came in since.
            if (p == 1 && page.size() > 0) page.get(0).getAsJsonObject().addProperty("refresh_num", newer);
            return Backend.ok("anum", String.valueOf(all.size()), "p", p,
                    "next_p_num", p * Req.PAGE < all.size() ? p + 1 : 0, "data", page);
        });
        b.route("article/focus", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("focus")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject post = b.find("posts", "ID", Backend.str(f, "id"));
                if (post == null) continue;
                JsonObject card = new JsonObject();
                card.addProperty("id", Backend.str(post, "ID"));
                card.addProperty("title", f.has("title") ? Backend.str(f, "title") : Backend.str(post, "post_title"));
                card.addProperty("thumbnail", f.has("thumbnail") ? Backend.str(f, "thumbnail")
                        : Backend.str(post, "post_thumbnail"));
                card.addProperty("tag", Backend.str(f, "tag"));
                out.add(card);
            }
            return Backend.ok("data", out);
        });
        b.route("user/user_no_interest", r -> {
            String uid = Backend.str(r.needUser(), "id");
            JsonObject post = b.find("posts", "ID", r.need("id"));
            if (post == null) throw Backend.fail("404", "no such article");
            if (!noInterest(b, uid, Backend.str(post, "ID"))) {
                JsonObject n = new JsonObject();
                n.addProperty("user_id", uid);
                n.addProperty("post_id", Backend.str(post, "ID"));
                b.list("no_interest").add(n);
            }
            return Backend.ok();
        });
    }

    /**
     * The feed, newest first: one row per headline whose record exists, less the articles the
     * user marked not interested. The newest quote is the large quote card (quo_isnew 1).
     */
    private static List<JsonObject> feed(Backend b, JsonObject user) {
        String uid = user == null ? null : Backend.str(user, "id");
        List<JsonObject> headlines = new ArrayList<>();
        for (JsonElement e : b.list("headlines")) headlines.add(e.getAsJsonObject());
        headlines.sort(Comparator.comparing((JsonObject h) -> Backend.str(h, "time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        boolean quoteSeen = false;
        for (JsonObject h : headlines) {
            String type = Backend.str(h, "type"), id = Backend.str(h, "id");
            JsonObject row = new JsonObject();
            row.addProperty("type", Integer.parseInt(type));
            row.addProperty("add_time", Backend.str(h, "time"));
            if (type.equals("1")) {
                JsonObject post = b.find("posts", "ID", id);
                if (post == null || (uid != null && noInterest(b, uid, id))) continue;
                row.addProperty("post_ID", Backend.str(post, "ID"));
                row.addProperty("post_title", Backend.str(post, "post_title"));
                row.addProperty("post_thumbnail", Backend.str(post, "post_thumbnail"));
                row.addProperty("post_date", Backend.str(post, "post_date"));
                row.addProperty("post_source", Backend.str(post, "source_name"));
                row.addProperty("post_source_type", Backend.str(post, "original"));
                row.addProperty("post_ishot", post.has("is_hot") ? Backend.str(post, "is_hot") : "0");
                if (post.has("media")) row.add("post_medialist", post.get("media"));
            } else if (type.equals("2")) {
                JsonObject quote = b.find("quotes", "id", id);
                if (quote == null) continue;
                row.addProperty("quo_ID", Backend.str(quote, "id"));
                row.addProperty("quo_title", Backend.str(quote, "content"));
                row.addProperty("quo_author", Backend.str(quote, "name"));
                row.addProperty("quo_subtitle", Backend.str(quote, "position"));
                row.addProperty("sub_subtitle", Backend.str(quote, "position"));
                row.addProperty("qrcode", Backend.str(quote, "qrcode"));
                row.addProperty("post_id", Backend.str(quote, "post_id"));
                row.addProperty("quo_isnew", quoteSeen ? 0 : 1);
                quoteSeen = true;
            } else if (type.equals("3")) {
                JsonObject subject = b.find("subjects", "id", id);
                if (subject == null) continue;
                row.addProperty("sub_ID", Backend.str(subject, "id"));
                row.addProperty("sub_title", Backend.str(subject, "sub_title"));
                row.addProperty("sub_subtitle", Backend.str(subject, "sub_desc"));
                row.addProperty("sub_thumbnail", Backend.str(subject, "sub_pic"));
                row.addProperty("sub_unatt", Subscriptions.subscription(b, user, "2", id) != null ? "1" : "0");
            } else if (type.equals("4")) {
                JsonObject activity = b.find("activities", "id", id);
                if (activity == null) continue;
                row.addProperty("activity_ID", Backend.str(activity, "id"));
                row.addProperty("activity_title", Backend.str(activity, "activity_title"));
                row.addProperty("activity_thumbnail", Backend.str(activity, "activity_thumbnail"));
            } else {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    private static boolean noInterest(Backend b, String uid, String postId) {
        for (JsonElement e : b.list("no_interest")) {
            JsonObject n = e.getAsJsonObject();
            if (uid.equals(Backend.str(n, "user_id")) && postId.equals(Backend.str(n, "post_id"))) return true;
        }
        return false;
    }
}
