// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event routes: detail and sign-up. Records: "activities" (the HuoDong fields plus share_url,
 * share_pic and is_over) and "signups" {activity_id, name, phone, company, job}.
 */
class Events {

    static void addRoutes(Backend b) {
        b.route("activity/detail", r -> Backend.ok("data", Map.of("activity", activity(b, r))));
        b.route("activity/act_signup", r -> {
            JsonObject activity = activity(b, r);
            String id = Backend.str(activity, "id"), phone = r.need("phone");
            if ("1".equals(Backend.str(activity, "is_over"))) return signup("1", "活动已结束");
            for (JsonElement e : b.list("signups")) {
                JsonObject s = e.getAsJsonObject();
                if (id.equals(Backend.str(s, "activity_id")) && phone.equals(Backend.str(s, "phone")))
                    return signup("1", "该手机号已报名");
            }
            JsonObject s = new JsonObject();
            s.addProperty("activity_id", id);
            for (String k : new String[] {"name", "phone", "company", "job"}) s.addProperty(k, r.need(k));
            b.list("signups").add(s);
            return signup("0", "报名成功");
        });
    }

    private static JsonObject activity(Backend b, Req r) {
        JsonObject activity = b.find("activities", "id", r.need("id"));
        if (activity == null) throw Backend.fail("404", "no such activity");
        return activity;
    }

    /** The sign-up reply: retCode and is_error "0" on success, else "1" with the reason in msg. */
    private static Map<String, Object> signup(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", code);
        m.put("is_error", code);
        m.put("msg", msg);
        return m;
    }
}
