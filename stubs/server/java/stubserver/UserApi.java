/*
 * Stand-in for the app's back end (part of stubs/server, see StubServer): the /ui/app calls that
 * AppApi hands on, mostly on the user's own records: resume, applications, work modes and mode
 * transfers, entrepreneurship services and their orders, employee info, contracts (each with a PDF
 * made here), commission, coupons, feedback, in-app messages, job sharing and file uploads.
 * Codes, flows and shared tables come from work.json, each user's records from users.json (and
 * what the user submits); times go out as epoch seconds in strings. All but servicelist,
 * servicedetail of a service, jobshareinfo, jobqrcode and uploadfile answer 130001 without a login.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static stubserver.AppApi.me;
import static stubserver.StubServer.GSON;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.*;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

final class UserApi {
    /** resume basic field names by BasicFieldsType code */
    private static final String[] BASIC = {"", "name", "phone", "education", "id_card_no", "work_years", "student_at_school", "mail"};
    private final StubServer s;
    private final AppApi app;
    private final JsonObject w, modes;
    private final Map<String, JsonObject> services = new LinkedHashMap<>();
    private int nextId = 9001;

    UserApi(StubServer s, AppApi app) {
        this.s = s;
        this.app = app;
        w = s.work;
        modes = w.getAsJsonObject("modes");
        w.getAsJsonArray("services").forEach(e -> services.put(str(e, "service_id"), e.getAsJsonObject()));
        for (User u : s.users.values()) {
            u.applies.forEach(a -> u.applied.add(str(a, "job_id")));
            for (JsonArray list : List.of(u.applies, u.transfers)) {
                for (JsonElement e : list) {
                    JsonObject t = e.getAsJsonObject().getAsJsonObject("times");
                    t.keySet().forEach(k -> t.addProperty(k, String.valueOf(day(-t.get(k).getAsLong()))));
                }
            }
            u.resume_completed = complete(u, null) ? "1" : "0";
        }
    }

    JsonElement handle(String name, Req r, User u) {
        switch (name) {
            case "getresume": {
                JsonObject job = r.p("job_id").isEmpty() ? null : app.job(r.p("job_id")), o = me(u).resume.deepCopy();
                if (!o.has("basic")) o.add("basic", obj("phone", u.phone));
                // the app sends the expected jobs as codes and shows their names
                JsonObject choice = o.getAsJsonObject("job_choice");
                if (choice != null && choice.has("post_job_type")) {
                    JsonArray names = new JsonArray();
                    for (JsonElement code : choice.getAsJsonArray("post_job_type")) {
                        for (JsonElement c : s.options.getAsJsonObject("job_option").getAsJsonArray("job_category_list")) {
                            for (JsonElement j : c.getAsJsonObject().getAsJsonArray("children")) if (str(j, "select_type").equals(code.getAsString())) names.add(str(j, "select_content"));
                        }
                    }
                    choice.add("post_job_type_name", names);
                }
                o.addProperty("is_complete", complete(u, job) ? "1" : "0");
                o.add("required_basic_fields", required(job));
                return o;
            }
            case "saveresume":
            case "saveresumebeforeapply": {
                // each section sent replaces the stored one; work entries replace theirs by work_no, or are added
                for (String k : List.of("basic", "job_choice", "education", "detail")) {
                    if (r.params.containsKey(k)) me(u).resume.add(k, GSON.fromJson(r.p(k), JsonObject.class));
                }
                if (r.params.containsKey("work")) {
                    for (JsonElement e : GSON.fromJson(r.p("work"), JsonArray.class)) {
                        JsonObject work = e.getAsJsonObject();
                        JsonArray list = works(me(u));
                        int i = 0;
                        while (i < list.size() && (str(work, "work_no").isEmpty() || !str(list.get(i), "work_no").equals(str(work, "work_no")))) i++;
                        if (i == list.size()) work.addProperty("work_no", String.valueOf(nextId++));
                        if (i == list.size()) list.add(work);
                        else list.set(i, work);
                    }
                }
                return saved(me(u));
            }
            case "deleteworkexp":
                works(me(u)).remove(find(works(u), "work_no", r.p("work_no"), "工作经历不存在"));
                return saved(u);
            case "applyjob": {
                JsonObject job = app.job(r.p("job_id"));
                String id = str(job, "id");
                if (me(u).applied.contains(id)) throw new Fail(40005, "您已报名该职位");
                if (!complete(u, job)) throw new Fail(40006, "简历不完整，请先完善简历");
                JsonObject a = obj("apply_id", String.valueOf(nextId++));
                a.addProperty("job_id", id);
                a.addProperty("status", "6");
                a.addProperty("work_mode", "0");
                a.add("times", obj("6", String.valueOf(now())));
                u.applies.add(a);
                u.applied.add(id);
                return obj("apply_id", str(a, "apply_id"));
            }
            case "applylist": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : me(u).applies) {
                    JsonObject a = e.getAsJsonObject(), row = obj("apply_id", str(a, "apply_id")), c = app.card(app.job(str(a, "job_id")), r, u);
                    for (String k : List.of("job_name", "work_city", "salary_range")) row.add(k, c.get(k));
                    row.addProperty("apply_time", str(a.get("times"), "6"));
                    row.addProperty("apply_status", str(a, "status"));
                    row.addProperty("apply_status_color", label("apply", str(a, "status"), 1));
                    row.addProperty("status_name", label("apply", str(a, "status"), 0));
                    rows.add(row);
                }
                rows.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, "apply_time"))));
                return page(rows, r, "apply_list", 20);
            }
            case "applydetail": {
                JsonObject a = find(me(u).applies, "apply_id", r.p("apply_id"), "报名记录不存在"), job = app.job(str(a, "job_id"));
                JsonObject d = app.card(job, r, u), company = s.jobs.getAsJsonObject("companies").getAsJsonObject(str(job, "company"));
                String st = str(a, "status"), mode = str(a, "work_mode"), id = str(a, "apply_id");
                d.addProperty("apply_status", st);
                d.addProperty("status_name", label("apply", st, 0));
                d.addProperty("status_desc", label("apply", st, 2));
                d.addProperty("work_mode", mode);
                d.addProperty("mode_name", str(modes.get(mode), "name"));
                d.addProperty("sign_contract", "0");
                d.addProperty("sign_url", st.equals("3") ? s.url + "/h5/sign-apply-" + id + ".html" : st.equals("1") ? s.url + "/h5/test-apply-" + id + ".html" : "");
                d.addProperty("source", str(job, "source"));
                JsonArray content = new JsonArray();
                for (String[] t : new String[][]{{"岗位职责", str(s.jobs.get("duties"), str(job, "type"))}, {"任职要求", s.jobs.get("requirement").getAsString()}}) {
                    JsonObject block = obj("title", t[0]);
                    block.add("list", GSON.toJsonTree(List.of(obj("content", t[1]))));
                    content.add(block);
                }
                // the last block links the mini program's QR picture, where the user follows the application
                JsonObject mp = obj("content", "关注小程序，随时查看报名进度");
                mp.addProperty("is_enter", true);
                mp.addProperty("enter_name", "查看小程序码");
                mp.addProperty("pic_url", s.url + "/qr/mp-" + id + ".png");
                JsonObject follow = obj("title", "报名跟进");
                follow.add("list", GSON.toJsonTree(List.of(mp)));
                content.add(follow);
                d.add("content", content);
                JsonObject contact = obj("city_name", d.get("work_city"));
                contact.addProperty("address", str(company, "name") + " " + str(job, "dept"));
                contact.addProperty("user_phone", str(company, "tel"));
                d.add("contact_info", GSON.toJsonTree(List.of(contact)));
                d.add("apply_progress", progress("apply", a));
                d.addProperty("interview_notice", str(a, "notice"));
                d.addProperty("is_show_mp", "0");
                return d;
            }
            case "workmodelist": {
                // "1": modes to transfer to (all but the current one); else modes to choose for an application
                boolean transfer = r.p("transfer").equals("1");
                if (!transfer) find(me(u).applies, "apply_id", r.p("apply_id"), "报名记录不存在");
                JsonArray list = new JsonArray();
                for (String m : modes.keySet()) {
                    if (transfer && m.equals(me(u).work_mode)) continue;
                    JsonObject o = obj("mode_name", str(modes.get(m), "name"));
                    o.addProperty("desc", str(modes.get(m), "desc"));
                    o.addProperty("work_mode", m);
                    list.add(o);
                }
                return list;
            }
            case "confirmworkmode": {
                JsonObject a = find(me(u).applies, "apply_id", r.p("apply_id"), "报名记录不存在");
                if (!str(a, "status").equals("11")) throw new Fail(40005, "当前状态无法选择用工模式");
                if (!str(a, "work_mode").equals("0")) throw new Fail(40005, "已选择用工模式，无法修改");
                mode(r.p("work_mode"));
                a.addProperty("work_mode", r.p("work_mode"));
                return new JsonObject();
            }
            case "workmodedetail": {
                JsonObject a = r.p("apply_id").isEmpty() ? null : find(me(u).applies, "apply_id", r.p("apply_id"), "报名记录不存在");
                return pattern(me(u), r.p("work_mode").isEmpty() ? str(a, "work_mode") : r.p("work_mode"));
            }
            case "userworkmode":
                if (me(u).work_mode.equals("0")) throw new Fail(40004, "您暂无用工模式");
                return pattern(u, u.work_mode);
            case "transferapply": {
                String m = r.p("transfer_mode");
                if (!me(u).in_office.equals("1")) throw new Fail(40003, "您未上岗，无法申请模式转换");
                if (active(u) != null) throw new Fail(40005, "您有正在进行的模式转换");
                mode(m);
                if (m.equals(u.work_mode)) throw new Fail(40001, "不能转换为当前模式");
                JsonObject t = obj("transfer_id", String.valueOf(nextId++));
                t.addProperty("current_mode", u.work_mode);
                t.addProperty("transfer_mode", m);
                t.addProperty("status", "0");
                t.addProperty("city", str(app.cities.get(r.p("city_id")), "name"));
                t.add("times", obj("0", String.valueOf(now())));
                u.transfers.add(t);
                return obj("transfer_id", str(t, "transfer_id"));
            }
            case "transferlist": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement t : me(u).transfers) rows.add(0, transfer(t.getAsJsonObject()));
                return page(rows, r, "transfer_list", 20);
            }
            case "transferdetail": {
                JsonObject t = find(me(u).transfers, "transfer_id", r.p("transfer_id"), "申请记录不存在"), d = transfer(t);
                String st = str(t, "status");
                d.add("transfer_info", d.deepCopy());
                d.addProperty("status_desc", label("transfer", st, 2));
                d.add("progress", progress("transfer", t));
                d.addProperty("sign_url", st.equals("2") && str(t, "transfer_mode").equals("1") ? s.url + "/h5/sign-transfer-" + str(t, "transfer_id") + ".html" : "");
                // services (creating a business): "0" none ordered yet, "1" ordered, "2" done
                d.addProperty("service_status", str(t, "order_id").isEmpty() ? "0" : st.equals("3") ? "2" : "1");
                d.addProperty("refuse_reason", str(t, "refuse_reason"));
                d.addProperty("order_id", str(t, "order_id"));
                return d;
            }
            case "servicelist":
                return page(new ArrayList<>(services.values()), r, "service_list", 20);
            case "servicedetail": {
                JsonObject order = r.p("order_id").isEmpty() ? null : find(me(u).orders, "order_id", r.p("order_id"), "订单不存在");
                JsonObject sv = service(order == null ? r.p("service_id") : str(order, "service_id")), d = obj("service", sv);
                JsonObject who = obj("name", u == null ? "" : name(u));
                who.addProperty("phone", u == null ? "" : u.phone);
                who.addProperty("company", str(order, "company"));
                d.add("user_info", who);
                d.add("material", sv.get("material"));
                d.add("service_info", sv.get("service_info"));
                d.addProperty("status", order == null ? "0" : "1");
                d.addProperty("agreement_url", s.url + "/h5/service-agreement-" + str(sv, "service_id") + ".html");
                return d;
            }
            case "servicecreateorder": {
                me(u);
                JsonObject sv = service(r.p("service_id")), t = r.p("transfer_id").isEmpty() ? null
                        : find(u.transfers, "transfer_id", r.p("transfer_id"), "申请记录不存在");
                if (r.p("company").isBlank()) throw new Fail(40001, "请输入公司名称");
                if (t != null && !str(t, "order_id").isEmpty()) throw new Fail(40005, "该申请已提交过服务订单");
                JsonObject o = obj("order_id", String.valueOf(nextId++));
                o.addProperty("service_id", str(sv, "service_id"));
                o.addProperty("transfer_id", r.p("transfer_id"));
                o.addProperty("company", r.p("company").trim());
                o.addProperty("time", String.valueOf(now()));
                u.orders.add(o);
                if (t != null) t.addProperty("order_id", str(o, "order_id"));
                return obj("order_id", str(o, "order_id"));
            }
            case "imbarkinfo": {
                // the business registered by the order of the user's last completed transfer to mode 5
                for (int i = me(u).transfers.size() - 1; i >= 0; i--) {
                    JsonObject t = u.transfers.get(i).getAsJsonObject();
                    if (!str(t, "transfer_mode").equals("5") || !str(t, "status").equals("3") || str(t, "order_id").isEmpty()) continue;
                    JsonObject o = find(u.orders, "order_id", str(t, "order_id"), "订单不存在"), d = obj("license_name", str(o, "company"));
                    d.addProperty("supplier_id", "GYS" + str(o, "order_id"));
                    d.addProperty("user_name", name(u));
                    d.addProperty("address", str(t, "city"));
                    d.addProperty("license_register_id", String.format("92%016d", Long.parseLong(str(o, "order_id"))));
                    d.addProperty("license_time", str(t.get("times"), "3"));
                    return d;
                }
                throw new Fail(40004, "暂无创业信息");
            }
            case "employeeinfo": {
                if (!me(u).in_office.equals("1") || u.employee == null) throw new Fail(40003, "您未上岗，暂无员工信息");
                JsonObject d = u.employee.deepCopy();
                d.addProperty("name", name(u));
                return d;
            }
            case "contractlist": {
                JsonArray list = new JsonArray();
                me(u).contracts.forEach(c -> list.add(contract(c.getAsJsonObject())));
                return list;
            }
            case "contractdetail": {
                JsonObject c = find(me(u).contracts, "contract_no", r.p("contract_no"), "合同不存在"), row = contract(c), d = obj("status", row.get("status"));
                d.add("status_name", row.get("status_name"));
                JsonObject who = obj("name", name(u));
                who.addProperty("id_card_no", str(u.resume.get("basic"), "id_card_no"));
                who.addProperty("phone", u.phone);
                d.add("user_info", who);
                row.addProperty("period", date(c, "from") + "-" + date(c, "to"));
                d.add("sign_info", row);
                d.addProperty("url", s.url + "/contract/" + str(c, "contract_no") + ".pdf");
                return d;
            }
            case "commission": {
                // month "yyyy-MM", none = the latest; a month without data answers just the month
                if (!me(u).in_office.equals("1")) throw new Fail(40003, "您未上岗，当前暂无佣金");
                for (JsonElement e : u.commission) {
                    String month = YearMonth.now().minusMonths(e.getAsJsonObject().get("months_ago").getAsLong()).toString();
                    if (!r.p("month").isEmpty() && !r.p("month").equals(month)) continue;
                    JsonObject d = obj("month", month);
                    d.add("work_mode", e.getAsJsonObject().get("work_mode"));
                    JsonArray items = new JsonArray();
                    BigDecimal total = BigDecimal.ZERO;
                    for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                        JsonObject item = obj("title", str(i, "title"));
                        JsonArray detail = new JsonArray();
                        BigDecimal sum = BigDecimal.ZERO;
                        for (JsonElement x : i.getAsJsonObject().getAsJsonArray("detail")) {
                            JsonObject row = obj("category", x.getAsJsonArray().get(0));
                            row.add("amount", x.getAsJsonArray().get(1));
                            detail.add(row);
                            sum = sum.add(x.getAsJsonArray().get(1).getAsBigDecimal());
                        }
                        item.addProperty("total_amount", sum.toPlainString());
                        item.add("detail", detail);
                        item.add("tips", i.getAsJsonObject().get("tips"));
                        items.add(item);
                        total = total.add(sum);
                    }
                    d.addProperty("total_amount", total.toPlainString());
                    d.add("commission_item", items);
                    return d;
                }
                return obj("month", r.p("month"));
            }
            case "myreward": {
                // status 1: not used and not past its end; 2: used or past its end
                if (!r.p("status").matches("[12]")) throw new Fail(40001, "未知的优惠券状态");
                List<JsonObject> found = new ArrayList<>();
                int unused = 0;
                for (JsonElement e : me(u).coupons) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    boolean used = c.has("used") && c.remove("used").getAsBoolean(), ok = !used && c.get("to").getAsLong() >= 0;
                    unused += ok ? 1 : 0;
                    c.addProperty("valid_begin_date", String.valueOf(day(c.remove("from").getAsLong())));
                    c.addProperty("valid_end_date", String.valueOf(day(c.remove("to").getAsLong())));
                    if (ok == r.p("status").equals("1")) found.add(c);
                }
                JsonObject d = page(found, r, "list", 20);
                d.addProperty("unused_total_num", unused);
                d.addProperty("expired_total_num", u.coupons.size() - unused);
                return d;
            }
            case "addfeedback": {
                boolean known = false;
                for (JsonElement t : s.options.getAsJsonArray("feedback_type")) known |= str(t, "select_type").equals(r.p("type"));
                me(u);
                if (!known) throw new Fail(40001, "请选择问题类型");
                if (r.p("info").isBlank()) throw new Fail(40001, "请填写反馈内容");
                JsonObject f = obj("type", r.p("type"));
                for (String k : List.of("info", "contact", "contact_number")) f.addProperty(k, r.p(k));
                f.add("img", r.p("img").isEmpty() ? new JsonArray() : GSON.fromJson(r.p("img"), JsonArray.class));
                f.addProperty("time", String.valueOf(now()));
                u.feedback.add(f);
                return new JsonObject();
            }
            case "messagelist": {
                List<JsonObject> rows = new ArrayList<>();
                int unread = 0;
                for (JsonElement e : me(u).messages) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("create_time", String.valueOf(day(-m.remove("days").getAsLong())));
                    unread += str(m, "is_read").equals("1") ? 0 : 1;
                    rows.add(m);
                }
                rows.sort(Comparator.comparingLong(m -> -Long.parseLong(str(m, "create_time"))));
                JsonObject d = page(rows, r, "message_list", 10);
                d.addProperty("unread", unread);
                return d;
            }
            case "messageread":
                find(me(u).messages, "message_id", r.p("message_id"), "消息不存在").addProperty("is_read", "1");
                return new JsonObject();
            case "messagereadall":
                me(u).messages.forEach(m -> m.getAsJsonObject().addProperty("is_read", "1"));
                return new JsonObject();
            case "jobshareinfo": {
                JsonObject job = app.job(r.p("job_id"));
                String id = str(job, "id"), q = "job_id=" + id + "&city_id=" + r.p("city_id") + "&district_id=" + r.p("district_id");
                JsonObject d = obj("title", str(job, "name") + " " + str(job, "pay"));
                d.addProperty("img_url", s.url + "/img/job-" + id + ".png");
                d.addProperty("page", "pages/job/detail?" + q);
                d.addProperty("web_page_url", s.url + "/h5/job-" + id + ".html?" + q);
                return d;
            }
            case "jobqrcode":
                return obj("img_url", s.url + "/qr/" + str(app.job(r.p("job_id")), "id") + ".png?city_id=" + r.p("city_id") + "&district_id=" + r.p("district_id"));
            case "uploadfile": {
                // multipart/form-data; the uploader is the login of the form fields or the USS cookie, if any
                Part f = r.files.values().stream().findFirst().orElseThrow(() -> new Fail(40001, "没有收到文件"));
                if (!picture(f.data())) throw new Fail(40001, "只能上传图片");
                String id = String.valueOf(nextId++), url = s.url + "/file/" + id + "/" + f.filename().replaceAll("[^\\w.-]", "_");
                s.files.put(id, f);
                User owner = u != null ? u : s.session(r.cookie("USS"), null);
                if (owner != null) owner.uploads.add(url);
                return obj("file_url", url);
            }
            default:
                throw new Fail(40400, "未知接口: " + name);
        }
    }

    /** Whether the bytes start as a JPEG, PNG, GIF or WebP file does (an empty file is none). */
    private static boolean picture(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), ISO_8859_1);
        return head.startsWith("\u00ff\u00d8\u00ff") || head.startsWith("\u0089PNG") || head.startsWith("GIF8") || head.startsWith("RIFF") && head.endsWith("WEBP");
    }

    /** See StubServer.reviewTransfer. */
    void review(String transferId, String status) {
        for (User u : s.users.values()) {
            for (JsonElement e : u.transfers) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "transfer_id").equals(transferId)) continue;
                t.addProperty("status", status);
                t.getAsJsonObject("times").addProperty(status, String.valueOf(now()));
                if (status.equals("1")) t.addProperty("refuse_reason", "资料审核未通过");
                if (status.equals("3")) u.work_mode = str(t, "transfer_mode");
                return;
            }
        }
        throw new IllegalArgumentException("no transfer " + transferId);
    }

    /** A one-page PDF of the contract with this number, null if there is none. */
    byte[] contractPdf(String no) {
        for (User u : s.users.values()) {
            for (JsonElement c : u.contracts) {
                if (!str(c, "contract_no").equals(no)) continue;
                return pdf("Labor Contract No. " + no, "Party B: account " + u.uid + ", phone " + u.phone, "Term: " + date(c, "from") + " - " + date(c, "to"),
                        "Signed: " + date(c, "signed"), "Status: " + (str(contract(c.getAsJsonObject()), "status").equals("1") ? "in force" : "lapsed"));
            }
        }
        return null;
    }

    /** A QR-like picture drawn from seed: finder squares and timing lines, data modules from its hash (not a decodable QR code). */
    static byte[] qr(String seed) {
        int n = 25, m = 8;
        BufferedImage img = new BufferedImage((n + 8) * m, (n + 8) * m, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        Random bits = new Random(seed.hashCode());
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean left = x < 8, top = y < 8, corner = left && top || !left && x >= n - 8 && top || left && y >= n - 8, on;
                if (corner) {
                    int d = Math.max(Math.abs((x < 8 ? x : x - n + 7) - 3), Math.abs((y < 8 ? y : y - n + 7) - 3));
                    on = d != 2 && d < 4;
                } else {
                    on = x == 6 || y == 6 ? (x + y) % 2 == 0 : bits.nextBoolean();
                }
                if (on) g.fillRect((x + 4) * m, (y + 4) * m, m, m);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A valid one-page PDF showing these lines (ASCII) in Helvetica. */
    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 770 Td 22 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    private JsonObject saved(User u) {
        u.resume.addProperty("update_time", String.valueOf(now()));
        u.resume_completed = complete(u, null) ? "1" : "0";
        return obj("is_complete", u.resume_completed);
    }

    /** The basic fields the job needs (by its source), education if above 3 (bachelor), work unless work_years is "0" (no experience, as ApplyJobFragment reads it). */
    private boolean complete(User u, JsonObject job) {
        JsonObject b = u.resume.getAsJsonObject("basic");
        for (JsonElement f : required(job)) if (str(b, BASIC[f.getAsInt()]).isEmpty()) return false;
        if (job != null && str(job, "source").equals("2")) return true;
        String edu = str(b, "education"), years = str(b, "work_years");
        return (!edu.matches("[4-9]") || !str(u.resume.get("education"), "school").isEmpty()) && (years.equals("0") || works(u).size() > 0);
    }

    private JsonArray required(JsonObject job) {
        JsonObject req = w.getAsJsonObject("required");
        return req.getAsJsonArray(job != null && req.has(str(job, "source")) ? str(job, "source") : "default");
    }

    private static JsonArray works(User u) {
        if (!u.resume.has("work")) u.resume.add("work", new JsonArray());
        return u.resume.getAsJsonArray("work");
    }

    private static String name(User u) {
        String n = str(u.resume.get("basic"), "name");
        return n.isEmpty() ? u.name : n;
    }

    private JsonObject mode(String code) {
        if (!modes.has(code)) throw new Fail(40001, "未知的用工模式");
        return modes.getAsJsonObject(code);
    }

    /** PatternModel */
    private JsonObject pattern(User u, String code) {
        JsonObject m = mode(code), o = obj("mode_name", str(m, "name"));
        o.addProperty("desc", str(m, "desc"));
        o.add("content", m.get("content"));
        o.addProperty("mode_id", code);
        o.addProperty("work_mode", code);
        o.addProperty("on_transfer", active(u) == null ? "0" : "1");
        return o;
    }

    /** The user's transfer under review or passed but not done, if any. */
    private static JsonObject active(User u) {
        for (JsonElement t : u.transfers) if (str(t, "status").matches("[02]")) return t.getAsJsonObject();
        return null;
    }

    /** TransferItemModel */
    private JsonObject transfer(JsonObject t) {
        JsonObject o = obj("transfer_id", str(t, "transfer_id"));
        o.addProperty("status", str(t, "status"));
        o.addProperty("status_name", label("transfer", str(t, "status"), 0));
        for (String k : List.of("current_mode", "transfer_mode")) {
            o.addProperty(k, str(t, k));
            o.addProperty(k + "_name", str(modes.get(str(t, k)), "name"));
        }
        o.addProperty("city", str(t, "city"));
        o.addProperty("create_time", str(t.get("times"), "0"));
        return o;
    }

    private JsonObject service(String id) {
        JsonObject sv = services.get(id);
        if (sv == null) throw new Fail(40004, "服务不存在");
        return sv;
    }

    /** ContractModel; in force ("1") until its end day, then lapsed ("2") */
    private JsonObject contract(JsonObject c) {
        boolean live = c.get("to").getAsLong() >= 0;
        JsonObject o = obj("contract_no", str(c, "contract_no"));
        o.addProperty("status", live ? "1" : "2");
        o.addProperty("status_name", live ? "生效中" : "已失效");
        o.addProperty("company", str(s.jobs.getAsJsonObject("companies").get(str(c, "company")), "name"));
        o.addProperty("sign_time", String.valueOf(day(c.get("signed").getAsLong())));
        return o;
    }

    /** The steps of the flow up to the record's status (or its failure), node_state "1" reached, "0" not yet. */
    private JsonArray progress(String kind, JsonObject rec) {
        JsonObject k = w.getAsJsonObject(kind);
        String st = str(rec, "status"), failAfter = str(k.get("fail_after"), st);
        List<String> steps = new ArrayList<>();
        k.getAsJsonArray("flow").forEach(f -> steps.add(f.getAsString()));
        if (!failAfter.isEmpty()) {
            steps.subList(steps.indexOf(failAfter) + 1, steps.size()).clear();
            steps.add(st);
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < steps.size(); i++) {
            JsonObject n = obj("status", steps.get(i));
            n.addProperty("status_name", label(kind, steps.get(i), 0));
            n.addProperty("timestamp", str(rec.get("times"), steps.get(i)));
            n.addProperty("node_state", i <= steps.indexOf(st) ? "1" : "0");
            list.add(n);
        }
        return list;
    }

    /** Entry i (0 name, 1 colour, 2 description) of a status in work.json. */
    private String label(String kind, String status, int i) {
        JsonArray a = w.getAsJsonObject(kind).getAsJsonObject("status").getAsJsonArray(status);
        return a == null ? "" : a.get(i).getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String id, String missing) {
        for (JsonElement e : list) if (str(e, key).equals(id)) return e.getAsJsonObject();
        throw new Fail(40004, missing);
    }

    /** {total_num, page_no (from 0), page_size, key: the page} */
    private static JsonObject page(List<JsonObject> all, Req r, String key, int size) {
        int no = r.p("page_no").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.p("page_no")));
        if (!r.p("page_size").isEmpty()) size = Math.max(1, Integer.parseInt(r.p("page_size")));
        JsonObject o = obj("total_num", all.size());
        o.addProperty("page_no", no);
        o.addProperty("page_size", size);
        JsonArray list = new JsonArray();
        all.stream().skip((long) no * size).limit(size).forEach(list::add);
        o.add(key, list);
        return o;
    }

    private String date(JsonElement c, String key) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(day(c.getAsJsonObject().get(key).getAsLong()) * 1000));
    }

    /** Epoch seconds offset days from the server's start. */
    private long day(long offset) {
        return s.started + offset * 86400;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
