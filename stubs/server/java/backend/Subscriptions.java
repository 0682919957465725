// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics (专辑) and institutions (spaces, companies, institutions), their articles, and the
 * user's subscriptions to them. Records: "subjects" {id, sub_title, sub_desc, sub_time, sub_pic,
 * hits_count, post_ids[]}, "enterprises" {id, type 3/4/5, name, info, logo, post_ids[]} and
 * "subscriptions" {user_id, type, id}, where type "2" is a topic.
 */
class Subscriptions {

    static void addRoutes(Backend b) {
        b.route("subject/detail", r -> Backend.ok("data", subjectItem(b, r.user, record(b, "subjects", r.need("id")))));
        b.route("subject/index", r -> {
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonElement e : b.list("subjects")) subjects.add(subjectItem(b, r.user, e.getAsJsonObject()));
            subjects.sort(Comparator.comparing((JsonObject s) -> Backend.str(s, "sub_time")).reversed());
            JsonArray all = new JsonArray();
            subjects.forEach(all::add);
            String reader = r.user == null ? "" : Backend.str(r.user, "id");
            Map<String, String> lastSeen = b.seen("subject/index");
            String seen = lastSeen.getOrDefault(reader, "");
            int newer = 0;
            for (JsonObject s : subjects) if (!seen.isEmpty() && Backend.str(s, "sub_time").compareTo(seen) > 0) newer++;
            if (!subjects.isEmpty()) lastSeen.put(reader, Backend.str(subjects.get(0), "sub_time"));
            return Backend.ok("anum", String.valueOf(all.size()), "newnum", String.valueOf(newer), "data", r.page(all));
        });
        b.route("subject/posts", r -> posts(b, r, record(b, "subjects", r.need("id"))));
        b.route("enterprise/simple_info", r -> {
            JsonObject enterprise = record(b, "enterprises", r.need("id"));
            String type = Backend.str(enterprise, "type");
            JsonObject item = new JsonObject();
            for (String k : new String[] {"id", "name", "info", "logo"}) item.add(k, enterprise.get(k));
            item.addProperty("type", type);
            item.addProperty("follow_num", String.valueOf(followers(b, type, r.need("id"))));
            item.addProperty("is_check", subscription(b, r.user, type, r.need("id")) != null ? "1" : "0");
            return Backend.ok("data", item);
        });
        b.route("enterprise/post_list", r -> posts(b, r, record(b, "enterprises", r.need("id"))));
        b.route("custom/order", r -> {
            JsonObject user = r.needUser();
            String id = r.need("id"), type = kind(b, r);
            JsonObject s = subscription(b, user, type, id);
            if (s != null) {
                b.list("subscriptions").remove(s);
                return Backend.ok("is_check", "0");
            }
            s = new JsonObject();
            s.addProperty("user_id", Backend.str(user, "id"));
            s.addProperty("type", type);
            s.addProperty("id", id);
            b.list("subscriptions").add(s);
            return Backend.ok("is_check", "1");
        });
    }

    /** A topic as the app shows it: its article count and whether the user subscribed it. */
    private static JsonObject subjectItem(Backend b, JsonObject user, JsonObject subject) {
        JsonObject item = subject.deepCopy();
        item.remove("post_ids");
        item.addProperty("post_num", String.valueOf(subject.getAsJsonArray("post_ids").size()));
        item.addProperty("is_check", subscription(b, user, "2", Backend.str(subject, "id")) != null ? "1" : "0");
        return item;
    }

    /** The subscription type a custom/order request names: "2" for a topic, else 3/4/5. */
    private static String kind(Backend b, Req r) {
        String customType = r.get("custom_type");
        if ("subject".equals(customType)) return "2";
        if ("company".equals(customType)) return Backend.str(record(b, "enterprises", r.need("id")), "type");
        if (customType != null) return customType;
        return r.need("type");
    }

    private static JsonObject record(Backend b, String list, String id) {
        JsonObject o = b.find(list, "id", id);
        if (o == null) throw Backend.fail("404", "no such record");
        return o;
    }

    /** A page of the record's articles, as the lists show them. */
    private static Object posts(Backend b, Req r, JsonObject owner) {
        JsonArray posts = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray("post_ids")) {
            JsonObject post = b.find("posts", "ID", id.getAsString());
            if (post != null) posts.add(Articles.summary(post));
        }
        return Backend.ok("is_error", "0", "data", r.page(posts));
    }

    static JsonObject subscription(Backend b, JsonObject user, String type, String id) {
        if (user == null) return null;
        for (JsonElement e : b.list("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (Backend.str(user, "id").equals(Backend.str(s, "user_id")) && type.equals(Backend.str(s, "type"))
                    && id.equals(Backend.str(s, "id"))) return s;
        }
        return null;
    }

    private static int followers(Backend b, String type, String id) {
        int n = 0;
        for (JsonElement e : b.list("subscriptions"))
            if (type.equals(Backend.str(e.getAsJsonObject(), "type")) && id.equals(Backend.str(e.getAsJsonObject(), "id"))) n++;
        return n;
    }
}
