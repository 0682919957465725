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
 * Article routes: detail (with previous/next, related posts and comments), favourites, comments
 * and share statistics. Records: "posts", "favourites" {user_id, post_id}, "comments" {id,
 * post_id, user_id, comment_author, comment_content, comment_date}, "shares".
 */
class Articles {

    static void addRoutes(Backend b) {
        b.route("article/detail", r -> {
            JsonObject post = post(b, r);
            post.addProperty("hits_count", String.valueOf(intOf(post, "hits_count") + 1));
            JsonArray posts = b.list("posts");
            int at = indexOf(posts, post);
            JsonObject thePost = post.deepCopy();
            thePost.addProperty("is_fav", r.user != null && favourite(b, r.user, post) != null ? "1" : "0");
            JsonArray related = new JsonArray();
            for (JsonElement e : posts) {
                JsonObject p = e.getAsJsonObject();
                if (p != post && related.size() < 3 && Backend.str(p, "cat") != null
                        && Backend.str(p, "cat").equals(Backend.str(post, "cat"))) related.add(summary(p));
            }
            return Backend.ok("thePost", thePost,
                    "prePost", at > 0 ? summary(posts.get(at - 1).getAsJsonObject()) : null,
                    "nextPost", at + 1 < posts.size() ? summary(posts.get(at + 1).getAsJsonObject()) : null,
                    "doUlike", related, "comments", comments(b, Backend.str(post, "ID")));
        });
        b.route("user/addfav", r -> {
            JsonObject user = r.needUser(), post = post(b, r);
            if (favourite(b, user, post) == null) {
                JsonObject fav = new JsonObject();
                fav.addProperty("user_id", Backend.str(user, "id"));
                fav.addProperty("post_id", Backend.str(post, "ID"));
                b.list("favourites").add(fav);
            }
            return Backend.ok();
        });
        b.route("user/rmfav", r -> {
            String uid = Backend.str(r.needUser(), "id");
            for (String id : r.values("ids")) {
                JsonObject fav = favourite(b, r.user, b.find("posts", "ID", id));
                if (fav != null) b.list("favourites").remove(fav);
            }
            return Backend.ok("user_id", uid);
        });
        b.route("user/fav", r -> {
            String uid = Backend.str(r.needUser(), "id");
            JsonArray mine = new JsonArray();
            JsonArray favs = b.list("favourites");
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject fav = favs.get(i).getAsJsonObject();
                JsonObject post = b.find("posts", "ID", Backend.str(fav, "post_id"));
                if (uid.equals(Backend.str(fav, "user_id")) && post != null) mine.add(summary(post));
            }
            return Backend.ok("data", r.page(mine));
        });
        b.route("article/reply", r -> {
            JsonObject user = r.needUser();
            String id = r.need("id"), content = r.need("content");
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(b.list("comments").size() + 1));
            c.addProperty("post_id", id);
            c.addProperty("user_id", Backend.str(user, "id"));
            c.addProperty("comment_author", Backend.str(user, "display_name"));
            c.addProperty("comment_content", content);
            c.addProperty("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("comments").add(c);
            return Backend.ok();
        });
        b.route("article/cmt", r -> {
            JsonArray page = new JsonArray();
            for (JsonElement e : r.page(comments(b, r.need("id")))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!c.has("dig_count")) c.addProperty("dig_count", "0");
                page.add(c);
            }
            return Backend.ok("comments", page);
        });
        b.route("post", r -> channel(b, r));
        b.route("post/index", r -> channel(b, r));
        b.route("statistics/exposure", r -> {
            JsonObject exposure = new JsonObject();
            for (String k : new String[] {"id", "location", "module", "part_type"}) exposure.addProperty(k, r.get(k));
            b.list("exposures").add(exposure);
            return Backend.ok();
        });
        b.route("statistics/share", r -> {
            JsonObject share = new JsonObject();
            for (String k : new String[] {"id", "type", "location", "terrace"}) share.addProperty(k, r.get(k));
            b.list("shares").add(share);
            return Backend.ok();
        });
    }

    /**
     * A page of a channel's articles, newest first; tnum counts those newer than the time sent,
     * and last_date is the newest article's time (sent back as time on the next refresh).
     */
    private static Object channel(Backend b, Req r) {
        String cat = r.need("cat"), time = r.get("time");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : b.list("posts"))
            if (cat.equals(Backend.str(e.getAsJsonObject(), "cat"))) posts.add(e.getAsJsonObject());
        posts.sort(Comparator.comparing((JsonObject p) -> Backend.str(p, "post_date")).reversed());
        JsonArray all = new JsonArray();
        int newer = 0;
        for (JsonObject p : posts) {
            all.add(summary(p));
            if (time != null && Backend.str(p, "post_date").compareTo(time) > 0) newer++;
        }
        JsonArray page = r.page(all);
        String last = posts.isEmpty() ? time : Backend.str(posts.get(0), "post_date");
        return Backend.ok("tnum", String.valueOf(newer), "total", String.valueOf(all.size()), "last_date", last,
                "data", page);
    }

    /** The post named by parameter id, or a failed check. */
    private static JsonObject post(Backend b, Req r) {
        JsonObject post = b.find("posts", "ID", r.need("id"));
        if (post == null) throw Backend.fail("404", "no such article");
        return post;
    }

    private static JsonObject favourite(Backend b, JsonObject user, JsonObject post) {
        for (JsonElement e : b.list("favourites")) {
            JsonObject fav = e.getAsJsonObject();
            if (post != null && Backend.str(user, "id").equals(Backend.str(fav, "user_id"))
                    && Backend.str(post, "ID").equals(Backend.str(fav, "post_id"))) return fav;
        }
        return null;
    }

    /** The comments on an article or a quote. */
    private static JsonArray comments(Backend b, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list("comments"))
            if (id.equals(Backend.str(e.getAsJsonObject(), "post_id"))) out.add(e);
        return out;
    }

    /** A post without its body, as the lists show it. */
    static JsonObject summary(JsonObject post) {
        JsonObject s = post.deepCopy();
        s.remove("post_content");
        return s;
    }

    private static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == o) return i;
        return -1;
    }

    private static int intOf(JsonObject o, String field) {
        try { return Integer.parseInt(Backend.str(o, field)); } catch (RuntimeException e) { return 0; }
    }
}
