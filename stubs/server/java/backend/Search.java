// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Search routes: the hot keywords and the articles found for a keyword. Records: "hot_keywords"
 * (a list of strings, in the order shown) and "posts".
 */
class Search {

    static void addRoutes(Backend b) {
        b.route("search/rec", r -> {
            JsonArray keys = new JsonArray();
            for (JsonElement e : b.list("hot_keywords")) {
                JsonObject k = new JsonObject();
                k.addProperty("keyName", e.getAsString());
                keys.add(k);
            }
            return Backend.ok("data", keys);
        });
        // The posts whose title or excerpt holds the key, newest first, 10 a page (p from 1);
        // tnum is the number found, last_date the date of the page's last post.
        b.route("search", r -> {
            String key = r.need("key").trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) throw Backend.fail("1", "missing parameter key");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (holds(p, "post_title", key) || holds(p, "post_excerpt", key)) found.add(p);
            }
            found.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Backend.str(p, "post_date"))).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject p : found) all.add(Articles.summary(p));
            JsonArray page = r.page(all);
            String last = page.size() == 0 ? r.get("time")
                    : Backend.str(page.get(page.size() - 1).getAsJsonObject(), "post_date");
            return Backend.ok("tnum", String.valueOf(found.size()), "last_date", last, "data", page);
        });
    }

    private static boolean holds(JsonObject post, String field, String key) {
        String v = Backend.str(post, field);
        return v != null && v.toLowerCase(Locale.ROOT).contains(key);
    }
}
