// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The private channel (定制 / 私频): the user's keywords and categories, and the feeds of articles
 * they pick out. Records: "private_keys" {id, user_id, tags} and "private_cats" {id, user_id,
 * cat}, where cat is the id of a record of "cates" and posts belong to the category named by
 * their "cat". A record's id is what the app calls its "custom" and sends back as tid.
 */
class PrivateFeed {

    /** The host of the 订阅 tab's feed of subscriptions, which shares the route "custom". */
    static final String SUBSCRIPTIONS_HOST = "www.api.example";

    static void addRoutes(Backend b) {
        b.route("custom/edit", r -> {
            String uid = Backend.str(r.needUser(), "id");
            JsonArray cates = new JsonArray();
            for (JsonElement e : b.list("cates")) {
                JsonObject cate = e.getAsJsonObject(), mine = mine(b, "private_cats", uid, "cat", Backend.str(cate, "id"));
                JsonObject item = new JsonObject();
                item.addProperty("id", Backend.str(cate, "id"));
                item.addProperty("name", Backend.str(cate, "name"));
                item.addProperty("custom", mine == null ? "" : Backend.str(mine, "id"));
                cates.add(item);
            }
            JsonArray keys = new JsonArray();
            for (JsonObject k : records(b, "private_keys", uid)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Backend.str(k, "id"));
                item.addProperty("tags", Backend.str(k, "tags"));
                item.addProperty("custom", Backend.str(k, "id"));
                keys.add(item);
            }
            return Backend.ok("cates", cates, "custom_keys", keys);
        });
        b.route("custom/save", r -> {
            String uid = Backend.str(r.needUser(), "id");
            String tid = r.get("tid"), tag = r.get("tag"), cat = r.get("cat");
            if (tid != null) {
                for (String name : new String[] {"private_keys", "private_cats"})
                    for (JsonObject rec : records(b, name, uid))
                        if (tid.equals(Backend.str(rec, "id"))) {
                            b.list(name).remove(rec);
                            return Backend.ok();
                        }
                throw Backend.fail("404", "no such custom: " + tid);
            }
            if (tag != null) {
                tag = tag.trim();
                if (tag.isEmpty()) throw Backend.fail("1", "empty keyword");
                for (JsonObject k : records(b, "private_keys", uid))
                    if (tag.equalsIgnoreCase(Backend.str(k, "tags"))) throw Backend.fail("2", "keyword already saved");
                b.list("private_keys").add(record(b, uid, "tags", tag));
                return Backend.ok();
            }
            if (cat != null) {
                if (b.find("cates", "id", cat) == null) throw Backend.fail("404", "no such category: " + cat);
                if (mine(b, "private_cats", uid, "cat", cat) == null) b.list("private_cats").add(record(b, uid, "cat", cat));
                return Backend.ok();
            }
            throw Backend.fail("1", "missing parameter tid, tag or cat");
        });
        b.route("custom", r -> {
            if (SUBSCRIPTIONS_HOST.equals(r.host)) return Custom.subscribedFeed(b, r);
            String tag = r.get("tag"), cat = r.get("cat");
            List<String> tags = new ArrayList<>();
            Set<String> cats = new HashSet<>();
            if (tag != null) {
                tags.add(tag);
            } else if (cat != null) {
                cats.add(cat);
            } else {
                // The "全部" feed: whatever any of the user's keywords or categories picks out.
                String uid = Backend.str(r.needUser(), "id");
                for (JsonObject k : records(b, "private_keys", uid)) tags.add(Backend.str(k, "tags"));
                for (JsonObject c : records(b, "private_cats", uid)) cats.add(Backend.str(c, "cat"));
            }
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : b.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (cats.contains(Backend.str(p, "cat")) || mentions(p, tags)) posts.add(p);
            }
            return feed(r, posts);
        });
    }

    /**
     * A page of the posts, newest first: total counts them all, tnum those newer than the time
     * sent, and last_date is the newest post's time (the app sends it as time on its next refresh,
     * so tnum then counts what came in since).
     */
    private static Object feed(Req r, List<JsonObject> posts) {
        posts.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Backend.str(p, "post_date"))).reversed());
        String time = r.get("time");
        JsonArray all = new JsonArray();
        int newer = 0;
        for (JsonObject p : posts) {
            all.add(Articles.summary(p));
            if (time != null && String.valueOf(Backend.str(p, "post_date")).compareTo(time) > 0) newer++;
        }
        String last = posts.isEmpty() ? time : Backend.str(posts.get(0), "post_date");
        return Backend.ok("tnum", String.valueOf(newer), "total", String.valueOf(all.size()), "last_date", last,
                "data", r.page(all));
    }

    /** Whether the post's title or excerpt holds one of the keywords (ignoring case). */
    private static boolean mentions(JsonObject post, List<String> tags) {
        String text = (Backend.str(post, "post_title") + " " + Backend.str(post, "post_excerpt")).toLowerCase(Locale.ROOT);
        for (String t : tags) if (t != null && !t.isEmpty() && text.contains(t.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /** The user's records of list {@code name}, in the order they were made. */
    private static List<JsonObject> records(Backend b, String name, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list(name))
            if (uid.equals(Backend.str(e.getAsJsonObject(), "user_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject mine(Backend b, String name, String uid, String field, String value) {
        for (JsonObject rec : records(b, name, uid)) if (value.equals(Backend.str(rec, field))) return rec;
        return null;
    }

    /** A new record for the user, with an id that no keyword or category record has. */
    private static JsonObject record(Backend b, String uid, String field, String value) {
        int max = 0;
        for (String name : new String[] {"private_keys", "private_cats"})
            for (JsonElement e : b.list(name)) {
                try { max = Math.max(max, Integer.parseInt(Backend.str(e.getAsJsonObject(), "id"))); }
                catch (RuntimeException ignored) { }
            }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", String.valueOf(max + 1));
        rec.addProperty("user_id", uid);
        rec.addProperty(field, value);
        return rec;
    }
}
