// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The local pages: a city's articles, the city list, the city map (双创地图) of spaces, companies
 * and institutions, a place's page, and the settle-in application page (utemp.php). Records:
 * "cities" {region_id, region_name, mappic, station "1" when listed as a station}, "places"
 * {company_id, company_ID, company_name, company_type "1" space / "2" company / "3" investfirm,
 * city (a region_id), lat, lng, logo, address_str, phone, info, map_price, map_desc, map_tags},
 * "posts" with a "city" field, and "ruzhu_applications" (what the application page received).
 */
class Places {

    static final String[] PLACE_FIELDS = {"company_id", "company_ID", "company_name", "company_type", "lat", "lng",
            "logo", "address_str", "phone", "info", "map_price", "map_desc", "map_tags"};
    /** The search's type parameter → company_type. */
    private static final Map<String, String> TYPES = Map.of("space", "1", "company", "2", "investfirm", "3");

    static void addRoutes(Backend b) {
        b.route("post/city_posts", r -> cityPosts(b, r));
        b.route("post/citylist", r -> {
            JsonArray stations = new JsonArray();
            for (JsonElement e : b.list("cities"))
                if ("1".equals(Backend.str(e.getAsJsonObject(), "station"))) stations.add(e);
            JsonObject data = new JsonObject();
            data.add("city_list", Backend.pick(b.list("cities"), "region_id", "region_name", "mappic"));
            data.add("station_list", Backend.pick(stations, "region_id", "region_name", "mappic"));
            return Backend.ok("data", data);
        });
        b.route("cmap/index", r -> {
            JsonObject city = city(b, r.need("city"));
            return Backend.ok("data", map(b, city, inCity(b, city)));
        });
        b.route("cmap/search", r -> {
            JsonObject city = city(b, r.need("city"));
            String key = r.need("keywords").trim().toLowerCase(Locale.ROOT), type = null;
            if (r.get("type") != null) {
                type = TYPES.get(r.get("type"));
                if (type == null) throw Backend.fail("1", "unknown type " + r.get("type"));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : inCity(b, city)) {
                if (type != null && !type.equals(Backend.str(p, "company_type"))) continue;
                for (String f : new String[] {"company_name", "info", "address_str", "map_tags", "map_desc"}) {
                    String v = Backend.str(p, f);
                    if (v != null && v.toLowerCase(Locale.ROOT).contains(key)) { found.add(p); break; }
                }
            }
            return Backend.ok("data", map(b, city, found));
        });
        b.route("cmap/home", r -> {
            String id = r.need("id"), type = r.need("type");
            JsonObject place = null;
            for (JsonElement e : b.list("places")) {
                JsonObject p = e.getAsJsonObject();
                if (id.equals(Backend.str(p, "company_id")) && type.equals(Backend.str(p, "company_type"))) place = p;
            }
            if (place == null) throw Backend.fail("404", "no such place");
            JsonObject company = new JsonObject();
            company.add("company_name", place.get("company_name"));
            company.add("address", place.get("address_str"));
            for (String f : new String[] {"phone", "map_price", "map_desc", "map_tags", "lat", "lng"}) company.add(f, place.get(f));
            company.addProperty("logo", Backend.str(place, "logo") == null ? "" : Backend.str(place, "logo"));
            JsonObject marker = new JsonObject();
            marker.add("lat", place.get("lat"));
            marker.add("lng", place.get("lng"));
            marker.add("desc", place.get("company_name"));
            marker.add("company_type", place.get("company_type"));
            JsonArray markers = new JsonArray();
            markers.add(marker);
            JsonObject data = new JsonObject();
            data.add("company", company);
            data.add("markers", markers);
            data.add("shareData", share(Backend.str(place, "company_name"), Backend.str(place, "info"),
                    absolute(Backend.str(place, "logo")), "http://www.newsapp.example/cmap.php?id=" + id + "&type=" + type));
            return Backend.ok("data", data);
        });
        b.page("/utemp.php", r -> {
            if (!"POST".equalsIgnoreCase(r.method)) return applicationForm();
            JsonObject application = new JsonObject();
            for (String f : new String[] {"company_name", "company_type", "contact", "phone", "address"})
                application.addProperty(f, r.get(f));
            if (r.get("company_name") == null || r.get("phone") == null)
                return page("申请未提交", "<p>请填写名称和联系电话。</p><p><a href=\"/utemp.php?utm_source=app\">重新填写</a></p>");
            b.list("ruzhu_applications").add(application);
            return page("申请已提交", "<p>感谢申请，我们会尽快与您联系。</p><p><a href=\"http://www.newsapp.example/\">完成</a></p>");
        });
    }

    /**
     * A page of the city's articles, newest first. With time (load-more) tnum counts those newer
     * than it; without, those newer than the newest this reader was last sent for the city.
     */
    private static Object cityPosts(Backend b, Req r) {
        String city = r.need("city"), time = r.get("time");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : b.list("posts"))
            if (city.equals(Backend.str(e.getAsJsonObject(), "city"))) posts.add(e.getAsJsonObject());
        posts.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Backend.str(p, "post_date"))).reversed());
        String reader = (r.user == null ? "" : Backend.str(r.user, "id")) + "/" + city;
        Map<String, String> lastSeen = b.seen("post/city_posts");
        String since = time != null ? time : lastSeen.get(reader);
        JsonArray all = new JsonArray();
        int newer = 0;
        for (JsonObject p : posts) {
            all.add(Articles.summary(p));
            if (since != null && String.valueOf(Backend.str(p, "post_date")).compareTo(since) > 0) newer++;
        }
        if (time == null && !posts.isEmpty()) lastSeen.put(reader, Backend.str(posts.get(0), "post_date"));
        JsonArray page = r.page(all);
        String last = page.size() > 0 ? Backend.str(page.get(page.size() - 1).getAsJsonObject(), "post_date") : time;
        return Backend.ok("tnum", String.valueOf(newer), "total", String.valueOf(all.size()), "last_date", last,
                "data", page);
    }

    private static JsonObject city(Backend b, String id) {
        JsonObject city = b.find("cities", "region_id", id);
        if (city == null) throw Backend.fail("404", "no such city");
        return city;
    }

    private static List<JsonObject> inCity(Backend b, JsonObject city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("places"))
            if (Backend.str(city, "region_id").equals(Backend.str(e.getAsJsonObject(), "city"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** The map of these places: counts by type, the markers by type and what sharing the map sends. */
    private static JsonObject map(Backend b, JsonObject city, List<JsonObject> places) {
        JsonArray spaces = new JsonArray(), companies = new JsonArray(), firms = new JsonArray();
        for (JsonObject p : places) {
            JsonArray marker = Backend.pick(single(p), PLACE_FIELDS);
            switch (String.valueOf(Backend.str(p, "company_type"))) {
                case "1": spaces.addAll(marker); break;
                case "2": companies.addAll(marker); break;
                case "3": firms.addAll(marker); break;
                default: break;
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("space", String.valueOf(spaces.size()));
        total.addProperty("company", String.valueOf(companies.size()));
        total.addProperty("investfirm", String.valueOf(firms.size()));
        JsonObject data = new JsonObject();
        data.add("total", total);
        data.add("space_marker", spaces);
        data.add("company_marker", companies);
        data.add("firm_marker", firms);
        String name = Backend.str(city, "region_name");
        data.add("shareData", share(name + "双创地图",
                name + "的" + spaces.size() + "个空间、" + companies.size() + "家公司和" + firms.size() + "家机构",
                absolute(Backend.str(city, "mappic")), "http://www.newsapp.example/cmap.php?city=" + Backend.str(city, "region_id")));
        return data;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject share(String title, String content, String img, String url) {
        JsonObject s = new JsonObject();
        s.addProperty("tTitle", title);
        s.addProperty("tContent", content);
        s.addProperty("imgUrl", img);
        s.addProperty("tUrl", url);
        return s;
    }

    /** A picture path made absolute (relative ones are under www.newsapp.example). */
    private static String absolute(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return "http://www.newsapp.example/" + path.replaceFirst("^/+", "");
    }

    private static String applicationForm() {
        return page("企业号信息申请表",
                "<form method=\"post\" action=\"/utemp.php?utm_source=app\">"
                + "<label>名称<input name=\"company_name\"></label>"
                + "<label>类型<select name=\"company_type\"><option value=\"1\">空间</option>"
                + "<option value=\"2\">公司</option><option value=\"3\">机构</option></select></label>"
                + "<label>联系人<input name=\"contact\"></label>"
                + "<label>联系电话<input name=\"phone\" type=\"tel\"></label>"
                + "<label>地址<input name=\"address\"></label>"
                + "<button type=\"submit\">提交申请</button></form>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#222}label{display:block;margin:12px 0}"
                + "input,select{display:block;width:100%;padding:8px;margin-top:4px;box-sizing:border-box}"
                + "button{width:100%;padding:12px;background:#D83A2E;color:#fff;border:0;font-size:16px}</style>"
                + "</head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
