// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The subscriptions tab (订阅): the categories to subscribe in, the user's subscriptions of one
 * kind, the feed of the articles of what the user subscribed, and the topics or institutions of a
 * category with the user's marks. Records: "custom_cats" {custom_type ("2" topics, else the
 * "enterprises" type 3/4/5), custom_name, company_type, filter[{title, filter_key, filters[{id,
 * name}]}]}, where a filter_key names a field of the topics or institutions of that category; and
 * "subjects", "enterprises", "subscriptions" (see Subscriptions). Subscribing is custom/order. The
 * feed's route "custom" is shared with the private channel: PrivateFeed routes the requests sent
 * to the 订阅 tab's host to {@link #subscribedFeed}.
 */
class Custom {

    static void addRoutes(Backend b) {
        b.route("custom/custom_cat", r -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : b.list("custom_cats")) {
                JsonObject cat = e.getAsJsonObject(), out = new JsonObject();
                for (String k : new String[] {"custom_type", "custom_name", "company_type"})
                    if (Backend.str(cat, k) != null) out.addProperty(k, Backend.str(cat, k));
                out.add("filter", cat.has("filter") ? cat.get("filter").deepCopy() : new JsonArray());
                cats.add(out);
            }
            return Backend.ok("data", cats);
        });
        b.route("custom/custom_cat_list", r -> {
            JsonObject user = r.needUser();
            String type = r.need("custom_type");
            JsonArray mine = new JsonArray();
            JsonArray subscriptions = b.list("subscriptions");
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                JsonObject s = subscriptions.get(i).getAsJsonObject();
                if (!Backend.str(user, "id").equals(Backend.str(s, "user_id")) || !type.equals(Backend.str(s, "type")))
                    continue;
                JsonObject record = b.find("2".equals(type) ? "subjects" : "enterprises", "id", Backend.str(s, "id"));
                if (record != null) mine.add(item(b, user, type, record));
            }
            return Backend.ok("tnum", String.valueOf(mine.size()), "data", r.page(mine));
        });
        b.route("custom/corp_list", r -> {
            String kind = r.need("custom_type");
            JsonObject cat;
            String type;
            if ("subject".equals(kind)) {
                type = "2";
                cat = b.find("custom_cats", "custom_type", type);
            } else if ("company".equals(kind)) {
                cat = b.find("custom_cats", "company_type", r.need("company_type"));
                if (cat == null) throw Backend.fail("1", "no such company_type");
                type = Backend.str(cat, "custom_type");
            } else {
                type = kind;
                cat = b.find("custom_cats", "custom_type", type);
            }
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : b.list("2".equals(type) ? "subjects" : "enterprises")) {
                JsonObject o = e.getAsJsonObject();
                if (("2".equals(type) || type.equals(Backend.str(o, "type"))) && matches(cat, o, r)) records.add(o);
            }
            if ("2".equals(type))
                records.sort(Comparator.comparing((JsonObject s) -> String.valueOf(Backend.str(s, "sub_time"))).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject o : records) all.add(item(b, r.user, type, o));
            return Backend.ok("anum", String.valueOf(all.size()), "data", r.page(all));
        });
    }

    /** Whether the record has the value sent for each of the category's filter keys. */
    private static boolean matches(JsonObject cat, JsonObject record, Req r) {
        if (cat == null || !cat.has("filter")) return true;
        for (JsonElement f : cat.getAsJsonArray("filter")) {
            String key = Backend.str(f.getAsJsonObject(), "filter_key"), value = key == null ? null : r.get(key);
            if (value != null && !value.equals(Backend.str(record, key))) return false;
        }
        return true;
    }

    /** A topic (type "2") or an institution as the subscription lists show it (ADDFocusItem). */
    private static JsonObject item(Backend b, JsonObject user, String type, JsonObject record) {
        String id = Backend.str(record, "id");
        boolean topic = "2".equals(type);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("cate_id", id);
        if (!topic) item.addProperty("company_ID", id);
        item.addProperty("name", Backend.str(record, topic ? "sub_title" : "name"));
        item.addProperty("info", Backend.str(record, topic ? "sub_desc" : "info"));
        item.addProperty("logo", Backend.str(record, topic ? "sub_pic" : "logo"));
        item.addProperty("type", type);
        item.addProperty("hits_count", record.has("hits_count") ? Backend.str(record, "hits_count") : "0");
        item.addProperty("post_num", String.valueOf(record.has("post_ids") ? record.getAsJsonArray("post_ids").size() : 0));
        int followers = 0;
        for (JsonElement e : b.list("subscriptions"))
            if (type.equals(Backend.str(e.getAsJsonObject(), "type")) && id.equals(Backend.str(e.getAsJsonObject(), "id")))
                followers++;
        item.addProperty("follow_num", String.valueOf(followers));
        item.addProperty("is_check", Subscriptions.subscription(b, user, type, id) != null ? "1" : "0");
        return item;
    }

    /**
     * A page of the articles of the user's subscribed topics and institutions, newest first; tnum
     * counts those newer than the time sent, and last_date is the newest article's time (sent back
     * as time on the next refresh).
     */
    static Object subscribedFeed(Backend b, Req r) {
        JsonObject user = r.needUser();
        String time = r.get("time");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : b.list("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (!Backend.str(user, "id").equals(Backend.str(s, "user_id"))) continue;
            JsonObject owner = b.find("2".equals(Backend.str(s, "type")) ? "subjects" : "enterprises", "id", Backend.str(s, "id"));
            if (owner != null && owner.has("post_ids")) for (JsonElement id : owner.getAsJsonArray("post_ids")) ids.add(id.getAsString());
        }
        List<JsonObject> posts = new ArrayList<>();
        for (String id : ids) {
            JsonObject post = b.find("posts", "ID", id);
            if (post != null) posts.add(post);
        }
        posts.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Backend.str(p, "post_date"))).reversed());
        JsonArray all = new JsonArray();
        int newer = 0;
        for (JsonObject p : posts) {
            all.add(Articles.summary(p));
            if (time != null && String.valueOf(Backend.str(p, "post_date")).compareTo(time) > 0) newer++;
        }
        JsonArray page = r.page(all);
        String last = posts.isEmpty() ? time : Backend.str(posts.get(0), "post_date");
        return Backend.ok("tnum", String.valueOf(newer), "total", String.valueOf(all.size()), "last_date", last,
                "data", page);
    }
}
