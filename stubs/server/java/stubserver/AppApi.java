/*
 * Stand-in for the app's back end (part of stubs/server, see StubServer): the app API, form POSTs
 * to /ui/app/<name> answered as {errno, errmsg, result, server_time}. The user is the login named
 * by the USS and STOKEN form fields; calls that need one answer errno 130001 without it. Calls
 * not named here go on to UserApi.
 */
package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.*;

import java.util.*;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

final class AppApi {
    /** flexoption keys by type "1".."7" */
    private static final String[] OPTIONS = {"city_option", "job_option", "synthesize_option_list", "resume_select_option",
            "feedback_type", "home_tag_option", "order_option"};
    private final StubServer s;
    private final JsonObject flex = new JsonObject();
    final Map<String, JsonObject> cities = new LinkedHashMap<>(), jobs = new LinkedHashMap<>();
    /** district id → name; "<option_type><code>" and "tag<code>" → text; option_type → its "any" code */
    private final Map<String, String> districts = new HashMap<>(), labels = new HashMap<>(), anyCode = new HashMap<>();
    private final String defaultOrder;
    private final int pageSize;

    AppApi(StubServer s) {
        this.s = s;
        JsonObject o = s.options;
        JsonArray hot = new JsonArray();
        for (JsonElement p : o.getAsJsonArray("province_list")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                cities.put(str(c, "id"), c.getAsJsonObject());
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("children")) districts.put(str(d, "id"), str(d, "name"));
            }
        }
        o.getAsJsonArray("hot_city").forEach(id -> hot.add(cities.get(id.getAsString())));
        JsonObject city = obj("province_list", o.get("province_list"));
        city.add("hot_city_list", hot);
        flex.add(OPTIONS[0], city);
        // each job category starts with "全部" (select_type -1); each item names its category
        JsonObject job = o.getAsJsonObject("job_option").deepCopy();
        for (JsonElement c : job.getAsJsonArray("job_category_list")) {
            JsonArray children = new JsonArray();
            JsonObject all = obj("select_content", "全部");
            all.addProperty("select_type", "-1");
            children.add(all);
            children.addAll(c.getAsJsonObject().getAsJsonArray("children"));
            children.forEach(i -> i.getAsJsonObject().addProperty("select_parent", str(c, "category_type")));
            c.getAsJsonObject().add("children", children);
        }
        flex.add(OPTIONS[1], job);
        for (int i = 2; i < OPTIONS.length; i++) flex.add(OPTIONS[i], o.get(OPTIONS[i]));
        for (JsonElement g : o.getAsJsonArray("synthesize_option_list")) {
            JsonArray list = g.getAsJsonObject().getAsJsonArray("list");
            anyCode.put(str(g, "option_type"), str(list.get(0), "select_type"));
            list.forEach(i -> labels.put(str(g, "option_type") + str(i, "select_type"), str(i, "select_content")));
        }
        o.getAsJsonObject("home_tag_option").getAsJsonArray("tag").forEach(t -> labels.put("tag" + str(t, "select_type"), str(t, "select_content")));
        String order = "";
        for (JsonElement i : o.getAsJsonObject("order_option").getAsJsonArray("list")) if (str(i, "is_default").equals("1")) order = str(i, "select_type");
        defaultOrder = order;
        s.jobs.getAsJsonArray("jobs").forEach(j -> jobs.put(str(j, "id"), j.getAsJsonObject()));
        pageSize = s.jobs.get("page_size").getAsInt();
    }

    JsonElement handle(String name, Req r) {
        User u = s.session(r.p("USS"), r.p("STOKEN"));
        switch (name) {
            case "flexoption":
                return options(r.params.getOrDefault("type", r.p("type[]")));
            case "bannerlist":
                return obj("list", s.home.get("banners"));
            case "getkingposition":
                return obj("king_position", s.home.get("king_position"));
            case "joblist":
                return jobList(r, u);
            case "jobdetail":
                return detail(job(r.p("job_id")), r, u);
            case "regeo": {
                Double lat = number(r.p("lat")), lng = number(r.p("lng"));
                if (lat == null || lng == null) throw new Fail(40001, "无法识别的位置");
                return cities.values().stream().min(Comparator.comparingDouble(c -> meters(lat, lng, c))).get();
            }
            case "logevent":
                s.events.add(r.p("action_type") + ":" + r.p("event_id"));
                return obj("list", new JsonArray());
            case "pageextInfo": {
                JsonElement url = s.home.getAsJsonObject("page_ext").get(r.p("page_type"));
                if (url == null) throw new Fail(40004, "页面不存在");
                return obj("url", url);
            }
            case "addfavorite":
                me(u).favorites.add(str(job(r.p("job_id")), "id"));
                return new JsonObject();
            case "cancelfavorite":
                me(u).favorites.remove(str(job(r.p("job_id")), "id"));
                return new JsonObject();
            case "clearfavorite":
                me(u).favorites.clear();
                return new JsonObject();
            case "favoritelist": {
                JsonArray list = new JsonArray();
                List<String> ids = new ArrayList<>(me(u).favorites);
                for (int i = ids.size() - 1; i >= 0; i--) list.add(card(jobs.get(ids.get(i)), r, u));
                return obj("job_list", list);
            }
            case "userinfo": {
                JsonObject o = obj("phone", me(u).phone);
                o.addProperty("name", u.name);
                o.addProperty("id", u.uid);
                o.addProperty("isResumeCompleted", u.resume_completed);
                o.addProperty("isInOffice", u.in_office);
                o.add("page", s.home.get("menu"));
                if (u.message != null) o.add("message", obj("message", u.message));
                return o;
            }
            default:
                return s.user.handle(name, r, u);
        }
    }

    static User me(User u) {
        if (u == null) throw new Fail(130001, "请先登录");
        return u;
    }

    JsonObject job(String id) {
        JsonObject j = jobs.get(id);
        if (j == null) throw new Fail(40004, "职位不存在或已下线");
        return j;
    }

    /** types: a JSON array of "1".."7" (as the app sends a list field), or comma separated; none = all */
    private JsonObject options(String types) {
        String[] want = types.isEmpty() ? new String[]{"1", "2", "3", "4", "5", "6", "7"}
                : types.startsWith("[") ? GSON.fromJson(types, String[].class) : types.split(",");
        JsonObject o = new JsonObject();
        for (String t : want) {
            int i = t.matches("[1-7]") ? Integer.parseInt(t) - 1 : -1;
            if (i < 0) throw new Fail(40001, "未知的选项类型: " + t);
            o.add(OPTIONS[i], flex.get(OPTIONS[i]));
        }
        return o;
    }

    private JsonObject jobList(Req r, User u) {
        String king = r.p("king_position_id");
        JsonObject k = null;
        for (JsonElement e : s.home.getAsJsonArray("king_position")) if (!king.isEmpty() && str(e, "id").equals(king)) k = e.getAsJsonObject();
        if (!king.isEmpty() && k == null) throw new Fail(40004, "分类不存在");
        JsonArray kingTypes = k == null || k.get("job_type") == null ? new JsonArray() : k.getAsJsonArray("job_type");
        String synthesize = r.p("synthesize_option");
        JsonObject filters = synthesize.startsWith("{") ? GSON.fromJson(synthesize, JsonObject.class) : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject j : jobs.values()) {
            boolean ok = is(j, "city", r.p("city_id")) && is(j, "district", r.p("district_id")) && str(j, "name").contains(r.p("query"))
                    && is(j, "type", r.p("job_type")) && is(j, "parent", r.p("parent_job_type")) && is(j, "zone", r.p("category"))
                    && (kingTypes.size() < 1 || is(j, "parent", kingTypes.get(0).getAsString()))
                    && (kingTypes.size() < 2 || is(j, "type", kingTypes.get(1).getAsString())) && is(j, "company", str(k, "company_id"));
            for (String key : filters.keySet()) {
                String code = filters.get(key).getAsString();
                ok &= !anyCode.containsKey(key) || code.equals(anyCode.get(key)) || is(j, key, code);
            }
            for (String tag : r.p("tag").split(",")) ok &= tag.isEmpty() || j.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
            if (ok) found.add(j);
        }
        Double lat = number(r.p("lat")), lng = number(r.p("lng"));
        switch (r.p("order_by").isEmpty() ? defaultOrder : r.p("order_by")) {
            case "1" -> { // nearest first, when the position is known
                if (lat != null && lng != null) found.sort(Comparator.comparingDouble(j -> meters(lat, lng, j)));
            }
            case "2" -> found.sort(Comparator.comparingInt(j -> j.get("days").getAsInt()));
            case "3" -> found.sort(Comparator.comparingInt(j -> -j.get("salary").getAsInt()));
            default -> throw new Fail(40001, "未知的排序方式");
        }
        int page = r.p("page_no").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.p("page_no")));
        JsonArray list = new JsonArray();
        for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) list.add(card(found.get(i), r, u));
        JsonObject o = obj("total_num", found.size());
        o.addProperty("page_no", page);
        o.addProperty("page_size", pageSize);
        o.add("job_list", list);
        return o;
    }

    /** "" and "-1" (the "全部" choices) match any value */
    private static boolean is(JsonObject j, String field, String want) {
        return want.isEmpty() || want.equals("-1") || want.equals(str(j, field));
    }

    /** A job as a list row (model Job; its first fields are also those of RecommendedJobModel). */
    JsonObject card(JsonObject j, Req r, User u) {
        String id = str(j, "id");
        JsonObject c = obj("job_id", id), company = s.jobs.getAsJsonObject("companies").getAsJsonObject(str(j, "company"));
        c.addProperty("job_name", str(j, "name"));
        c.addProperty("work_city", str(cities.get(str(j, "city")), "name") + "·" + districts.get(str(j, "district")));
        c.addProperty("work_experience", labels.get("work_experience" + str(j, "work_experience")));
        c.addProperty("education", labels.get("education" + str(j, "education")));
        c.addProperty("salary_range", str(j, "pay"));
        c.addProperty("publish_time", String.valueOf(s.started - j.get("days").getAsLong() * 86400));
        c.addProperty("company_name", str(company, "name"));
        c.addProperty("company_short_name", str(company, "short"));
        c.addProperty("department", str(j, "dept"));
        c.addProperty("urgent", str(j, "urgent"));
        c.addProperty("is_apply", u != null && u.applied.contains(id) ? 1 : 0);
        c.add("source", j.get("source"));
        JsonArray tags = new JsonArray();
        j.getAsJsonArray("tags").forEach(t -> tags.add(labels.get("tag" + t.getAsString())));
        c.add("tags", tags);
        c.addProperty("city_id", str(j, "city"));
        c.addProperty("district_id", str(j, "district"));
        Double lat = number(r.p("lat")), lng = number(r.p("lng"));
        if (lat != null && lng != null) c.addProperty("distance", Math.round(meters(lat, lng, j)));
        c.addProperty("has_collect", u != null && u.favorites.contains(id));
        c.addProperty("is_review", u != null && u.viewed.contains(id));
        return c;
    }

    /** JobDetailModel: the row fields plus company, duties, favourite state and jobs of the same category. */
    private JsonObject detail(JsonObject j, Req r, User u) {
        String id = str(j, "id");
        JsonObject d = card(j, r, u), company = s.jobs.getAsJsonObject("companies").getAsJsonObject(str(j, "company"));
        if (u != null) u.viewed.add(id);
        d.addProperty("is_favorite", u != null && u.favorites.contains(id) ? "1" : "0");
        d.addProperty("is_apply", u != null && u.applied.contains(id) ? "1" : "0");
        d.addProperty("source", str(j, "source"));
        d.addProperty("contacts", str(company, "contacts"));
        d.addProperty("contactnumber", str(company, "tel"));
        d.addProperty("job_duty", str(s.jobs.get("duties"), str(j, "type")));
        d.addProperty("job_requirement", s.jobs.get("requirement").getAsString());
        d.add("company", company);
        d.add("jobbenefits", d.get("tags"));
        JsonArray reco = new JsonArray();
        jobs.values().stream().filter(o -> o != j && str(o, "parent").equals(str(j, "parent")))
                .sorted(Comparator.comparing(o -> !str(o, "city").equals(str(j, "city")))).limit(5)
                .forEach(o -> reco.add(card(o, r, u)));
        d.add("reco_job_list", reco);
        return d;
    }

    private static Double number(String s) {
        try {
            double d = Double.parseDouble(s);
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance from (lat, lng) to an object with lat and lng. */
    private static double meters(double lat, double lng, JsonObject o) {
        double a = Math.toRadians(o.get("lat").getAsDouble()), b = Math.toRadians(lat), dl = Math.toRadians(o.get("lng").getAsDouble() - lng);
        return 6371000 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dl)));
    }
}
