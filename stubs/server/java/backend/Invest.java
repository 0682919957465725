// Stand-in for the app's backend, used by the tests and the start command (not part of the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The financing report (融资报) and the weekly report (周报), computed from the financing events,
 * and the readers' reports of a financing. Records: "invest" {id, company1, company2, category,
 * amount, stage, post_id ("0" = no article), event_date "yyyy-MM-dd", share_pic, share_url,
 * qrcode}; "invest_options" {state, category_name, money: [{id, name}]}, the pick lists of the
 * report form; "invest_applies", the reports sent.
 */
class Invest {

    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void addRoutes(Backend b) {
        // m=invest is two requests: a page of the list (p, num) or a week (d, null = the latest).
        b.route("invest", r -> r.get("p") != null ? page(b, r) : week(b, r.get("d")));
        b.route("invest/datelist", r -> {
            LocalDate day = date(r.need("event_date"));
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject e : newestFirst(b)) if (day.equals(date(Backend.str(e, "event_date")))) events.add(e);
            return Backend.ok("data", items(events));
        });
        b.route("invest/days", r -> {
            // year → month → days that have events; every year from 1999 on is present (the app
            // needs 1999 to this year), months only when they have a day.
            Map<Integer, Map<Integer, Set<Integer>>> days = new TreeMap<>();
            int last = LocalDate.now().getYear();
            for (JsonObject e : newestFirst(b)) {
                LocalDate d = date(Backend.str(e, "event_date"));
                last = Math.max(last, d.getYear());
                days.computeIfAbsent(d.getYear(), y -> new TreeMap<>())
                        .computeIfAbsent(d.getMonthValue(), m -> new TreeSet<>()).add(d.getDayOfMonth());
            }
            JsonObject data = new JsonObject();
            for (int y = 1999; y <= last; y++) {
                JsonObject year = new JsonObject();
                for (Map.Entry<Integer, Set<Integer>> m : days.getOrDefault(y, Map.of()).entrySet()) {
                    JsonArray list = new JsonArray();
                    for (int d : m.getValue()) list.add(String.valueOf(d));
                    year.add(String.valueOf(m.getKey()), list);
                }
                data.add(String.valueOf(y), year);
            }
            return Backend.ok("data", data);
        });
        b.route("invest/apply_form", r -> {
            JsonObject user = r.needUser(), options = b.obj("invest_options");
            JsonObject data = new JsonObject();
            for (String k : new String[] {"state", "category_name", "money"})
                data.add(k, options.has(k) ? options.get(k) : new JsonArray());
            String phone = Backend.str(user, "phone");
            data.addProperty("user_mobile", phone == null ? "" : phone);
            return Backend.ok("data", data);
        });
        b.route("invest/apply", r -> {
            JsonObject user = r.needUser();
            JsonObject apply = new JsonObject();
            apply.addProperty("id", String.valueOf(b.list("invest_applies").size() + 1));
            apply.addProperty("user_id", Backend.str(user, "id"));
            String[][] needed = {{"company", "请填写公司名称"}, {"name", "请填写联系人"}, {"mobile", "请填写手机号"}};
            for (String[] k : needed) {
                String v = r.get(k[0]);
                if (v == null || v.isBlank()) throw Backend.fail("1", k[1]);
                apply.addProperty(k[0], v.trim());
            }
            if (!apply.get("mobile").getAsString().matches("1\\d{10}")) throw Backend.fail("1", "手机号不正确");
            for (String k : new String[] {"category", "state", "money"}) {
                String key = k.equals("category") ? "category_name" : k;
                JsonObject option = option(b, key, r.need(k));
                if (option == null) throw Backend.fail("1", "请选择" + (k.equals("category") ? "行业" : k.equals("state") ? "轮次" : "金额"));
                apply.addProperty(k, Backend.str(option, "name"));
            }
            for (String k : new String[] {"investor", "desc"}) apply.addProperty(k, r.get(k, ""));
            apply.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("invest_applies").add(apply);
            return Backend.ok();
        });
    }

    /** Page p (from 1) of num events, newest first; anum counts them all, newnum the new ones. */
    private static Object page(Backend b, Req r) {
        int p = Math.max(1, r.getInt("p", 1)), num = Math.max(1, r.getInt("num", Req.PAGE));
        List<JsonObject> events = newestFirst(b);
        JsonArray all = items(events);
        JsonArray page = new JsonArray();
        for (int i = (p - 1) * num; i < Math.min(all.size(), p * num); i++) page.add(all.get(i));
        int newer = 0;
        if (p == 1) {
            String reader = r.user == null ? "" : Backend.str(r.user, "id");
            Map<String, Set<String>> seen = b.seen("invest");
            Set<String> before = seen.get(reader), now = new HashSet<>();
            for (JsonObject e : events) {
                now.add(Backend.str(e, "id"));
                if (before != null && !before.contains(Backend.str(e, "id"))) newer++;
            }
            seen.put(reader, now);
        }
        return Backend.ok("newnum", String.valueOf(newer), "anum", String.valueOf(all.size()), "data", page);
    }

    /**
     * The week (Monday to Sunday) holding day d, or the latest week with events when d is null;
     * pre_time and next_time name the nearest earlier and later weeks with events ("0": none).
     */
    private static Object week(Backend b, String d) {
        List<JsonObject> events = newestFirst(b);
        TreeSet<LocalDate> weeks = new TreeSet<>();
        for (JsonObject e : events) weeks.add(monday(date(Backend.str(e, "event_date"))));
        LocalDate monday;
        if (d != null) monday = monday(date(d));
        else if (!weeks.isEmpty()) monday = weeks.last();
        else monday = monday(LocalDate.now());
        List<JsonObject> inWeek = new ArrayList<>();
        for (JsonObject e : events) if (monday.equals(monday(date(Backend.str(e, "event_date"))))) inWeek.add(e);
        LocalDate pre = weeks.lower(monday), next = weeks.higher(monday);
        return Backend.ok("year", String.valueOf(monday.get(IsoFields.WEEK_BASED_YEAR)),
                "week", String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)),
                "pre_time", pre == null ? "0" : pre.toString(), "next_time", next == null ? "0" : next.toString(),
                "data", items(inWeek));
    }

    /** The events, newest day first, and the later id first within a day. */
    private static List<JsonObject> newestFirst(Backend b) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : b.list("invest")) events.add(e.getAsJsonObject());
        events.sort(Comparator.comparing((JsonObject e) -> Backend.str(e, "event_date"))
                .thenComparing(e -> Long.parseLong(Backend.str(e, "id"))).reversed());
        return events;
    }

    /**
     * The events as the app's rows: the record plus date_show ("1" on a day's first row), the
     * day's header texts, the linked article and the share texts.
     */
    private static JsonArray items(List<JsonObject> events) {
        JsonArray out = new JsonArray();
        String day = null;
        for (JsonObject e : events) {
            JsonObject item = e.deepCopy();
            LocalDate d = date(Backend.str(e, "event_date"));
            item.addProperty("date_show", d.toString().equals(day) ? "0" : "1");
            day = d.toString();
            item.addProperty("invest_date", String.valueOf(d.getDayOfMonth()));
            item.addProperty("week_num", WEEKDAYS[d.getDayOfWeek().getValue() - 1]);
            item.addProperty("year_num", d.getYear() + "年" + d.getMonthValue() + "月");
            String postId = Backend.str(e, "post_id");
            JsonObject post = new JsonObject();
            post.addProperty("ID", postId == null || postId.isEmpty() ? "0" : postId);
            item.add("invest_post", post);
            String stage = Backend.str(e, "stage"), what = Backend.str(e, "company1") + "获" + Backend.str(e, "amount")
                    + (stage == null || stage.isEmpty() ? "" : stage) + "融资，投资方：" + Backend.str(e, "company2");
            String title = "融资报 | " + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
            if (!item.has("share_other_title")) item.addProperty("share_other_title", title);
            if (!item.has("share_other_content")) item.addProperty("share_other_content", what);
            if (!item.has("share_sina")) item.addProperty("share_sina", title + "：" + what);
            out.add(item);
        }
        return out;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException | NullPointerException e) {
            throw Backend.fail("1", "bad date: " + s);
        }
    }

    private static LocalDate monday(LocalDate d) {
        return d.with(DayOfWeek.MONDAY);
    }

    private static JsonObject option(Backend b, String list, String id) {
        JsonObject options = b.obj("invest_options");
        if (!options.has(list)) return null;
        for (JsonElement e : options.getAsJsonArray(list))
            if (id.equals(Backend.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }
}
