/*
 * Stand-in for the app's back ends, which cannot be had: the app API (/ui/app/*, AppApi), the
 * account server (/api/*, /sfpass/*, PassApi) and the images and H5 pages their data links to
 * (/img/<name>.png, /h5/<name>.html), with uploaded files (/file/<id>/<name>), contract PDFs
 * (/contract/<no>.pdf) and job QR pictures (/qr/<job>.png) (UserApi). A small HTTP/1.1 server
 * on a loopback port, state in memory, seeded from the JSON files in stubs/server/data. It is written on a ServerSocket, not on
 * com.sun.net.httpserver: that server sends every header name as "Set-cookie", and the JVM's
 * HttpURLConnection, which the account client uses in tests, looks "Set-Cookie" up case-sensitively.
 * Alone: java -cp target/test-classes:<test class path> stubserver.StubServer PORT
 */
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] FONT = {0x7b6f, 0x2c97, 0x73e7, 0x73cf, 0x5bc9, 0x79cf, 0x79ef, 0x7249, 0x7bef, 0x7bcf};

    final String url;
    final long started = System.currentTimeMillis() / 1000;
    final JsonObject options, jobs, home, work;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), sentSms = new HashMap<>(), captchas = new HashMap<>(), tokens = new HashMap<>();
    final List<String> events = new ArrayList<>();
    final Map<String, Part> files = new HashMap<>();
    String lastCaptcha;
    int nextUid = 20001;
    private final Random random = new Random();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final AppApi app;
    private final PassApi pass;
    private final UpgradeHandler upgrade;
    final UserApi user;

    /** An account: seeded from users.json, or made by registering. */
    static final class User {
        String uid, phone, password = "", name = "", in_office = "0", resume_completed = "0", work_mode = "0";
        JsonObject message, employee, resume = new JsonObject();
        JsonArray applies = new JsonArray(), transfers = new JsonArray(), contracts = new JsonArray(), commission = new JsonArray(),
                coupons = new JsonArray(), messages = new JsonArray(), orders = new JsonArray(), feedback = new JsonArray(), uploads = new JsonArray();
        final Set<String> favorites = new LinkedHashSet<>(), viewed = new HashSet<>(), applied = new HashSet<>();
    }

    /** A file sent in a multipart/form-data body. */
    record Part(String filename, String type, byte[] data) {
    }

    /** A login: USS (cookie and app form field) → account, with the STOKEN the app must send along. */
    record Session(String uid, String stoken) {
    }

    /** An answer with an error number. */
    static final class Fail extends RuntimeException {
        final int errno;
        JsonElement data;

        Fail(int errno, String message) {
            super(message, null, false, false);
            this.errno = errno;
        }
    }

    static final class Req {
        final Map<String, String> headers = new HashMap<>(), params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String path;

        String p(String name) {
            return params.getOrDefault(name, "");
        }

        String cookie(String name) {
            for (String c : headers.getOrDefault("cookie", "").split(";")) {
                int i = c.indexOf('=');
                if (i > 0 && c.substring(0, i).trim().equals(name)) return c.substring(i + 1).trim();
            }
            return "";
        }
    }

    private record Resp(int status, String type, byte[] body, List<String> cookies) {
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + socket.getLocalPort();
        options = load("options.json");
        jobs = load("jobs.json");
        home = load("home.json");
        work = load("work.json");
        for (User u : GSON.fromJson(load("users.json").get("users"), User[].class)) users.put(u.uid, u);
        app = new AppApi(this);
        user = new UserApi(this, app);
        pass = new PassApi(this);
        upgrade = new UpgradeHandler(load("upgrade.json"), url);
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        });
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return url;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        // the port is free again only once the accepting thread has left accept()
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code sent to phone (null if none), whether used yet or not. */
    public synchronized String lastSmsCode(String phone) {
        return sentSms.get(phone);
    }

    /** The code drawn on the last captcha image handed out. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /** Job ids the account with this phone has favourited, oldest first. */
    public synchronized List<String> favorites(String phone) {
        User u = byPhone(phone);
        return u == null ? List.of() : new ArrayList<>(u.favorites);
    }

    /** Events logged by /ui/app/logevent, as "action_type:event_id". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized boolean passwordIs(String phone, String password) {
        User u = byPhone(phone);
        return u != null && u.password.equals(password);
    }

    /** Whether the account with this phone has a live login. */
    public synchronized boolean loggedIn(String phone) {
        User u = byPhone(phone);
        return u != null && sessions.values().stream().anyMatch(s -> s.uid().equals(u.uid));
    }

    /**
     * What the account with this phone has stored under a User field (resume, applies, transfers,
     * orders, feedback, uploads, messages, favorites, ...), as JSON; null for no such account.
     */
    public synchronized JsonElement stored(String phone, String field) {
        User u = byPhone(phone);
        return u == null ? null : GSON.toJsonTree(u).getAsJsonObject().get(field);
    }

    /** The bytes of an uploaded file, by the file_url /ui/app/uploadfile answered (null if none). */
    public synchronized byte[] uploaded(String fileUrl) {
        Part f = files.get(fileUrl.replaceFirst(".*/file/", "").split("/")[0]);
        return f == null ? null : f.data();
    }

    /** The back office's review of a mode transfer: status "1" refused, "2" passed, "3" done. */
    public synchronized void reviewTransfer(String transferId, String status) {
        user.review(transferId, status);
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The account of a live login; a given stoken must match it too. */
    User session(String uss, String stoken) {
        Session s = sessions.get(uss);
        return s == null || stoken != null && !stoken.equals(s.stoken()) ? null : users.get(s.uid());
    }

    User register(String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        users.put(u.uid, u);
        return u;
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement e ? e : GSON.toJsonTree(value));
        return o;
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private JsonObject load(String file) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + file)) {
            return new JsonParser().parse(new String(in.readAllBytes(), UTF_8).replace("${base}", url)).getAsJsonObject();
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream())) {
            s.setSoTimeout(30000);
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Req r = new Req();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int c = h.indexOf(':');
                r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
                while (!readLine(in).isEmpty()) ;
                body = b.toByteArray();
            } else {
                body = in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0")));
            }
            int q = line[1].indexOf('?');
            r.path = q < 0 ? line[1] : line[1].substring(0, q);
            // the account client sends its form values unencoded ("+" stays "+")
            boolean raw = !r.path.startsWith("/ui/");
            if (q >= 0) form(line[1].substring(q + 1), r.params, raw);
            String type = r.headers.getOrDefault("content-type", "");
            if (raw || type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, UTF_8), r.params, raw);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceFirst(".*boundary=", "").replaceAll("^\"|[\";].*$", ""), r);
            }
            Resp resp = handle(r);
            StringBuilder h = new StringBuilder("HTTP/1.1 " + resp.status() + (resp.status() == 200 ? " OK" : " Error")
                    + "\r\nContent-Type: " + resp.type() + "\r\nContent-Length: " + resp.body().length + "\r\nConnection: close\r\n");
            for (String c : resp.cookies()) h.append("Set-Cookie: ").append(c).append("\r\n");
            OutputStream out = s.getOutputStream();
            out.write(h.append("\r\n").toString().getBytes(UTF_8));
            out.write(resp.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            if (!socket.isClosed()) e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.write(c);
        return b.toString(ISO_8859_1);
    }

    private static void form(String s, Map<String, String> into, boolean raw) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(decode(kv.substring(0, i), raw), decode(kv.substring(i + 1), raw));
        }
    }

    /** Text parts go to params, parts with a filename to files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        for (String part : new String(body, ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || part.startsWith("--")) continue;
            String head = part.substring(0, end), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
            String type = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1");
            if (file == null) r.params.put(name, new String(data, UTF_8));
            else r.files.put(name, new Part(file, type.equals(head) ? "application/octet-stream" : type, data));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    private static String decode(String s, boolean raw) {
        try {
            return URLDecoder.decode(raw ? s.replace("+", "%2B") : s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private synchronized Resp handle(Req r) throws IOException {
        String p = r.path;
        List<String> cookies = new ArrayList<>();
        // a logged-in call hands the session to the app's web pages too (WebViewActivity copies it)
        if (p.startsWith("/ui/app/") && session(r.p("USS"), r.p("STOKEN")) != null) cookies.add("USS=" + r.p("USS") + "; Path=/");
        if (p.startsWith("/ui/app/")) return envelope("result", () -> app.handle(p.substring(8), r), cookies);
        if (p.equals("/upgrade/check")) return envelope("data", () -> upgrade.check(r), cookies);
        if (p.equals("/upgrade/app.apk")) return new Resp(200, "application/vnd.android.package-archive", upgrade.apk(), cookies);
        if (p.equals("/sfpass/openservice/captcha")) {
            String code = captchas.get(r.p("token").split("\\?")[0]);
            if (code != null) return new Resp(200, "image/png", png(code, code), cookies);
        } else if (p.startsWith("/api/") || p.startsWith("/sfpass/")) {
            return envelope("data", () -> pass.handle(p, r, cookies), cookies);
        } else if (p.startsWith("/img/")) {
            return new Resp(200, "image/png", png(p, null), cookies);
        } else if (p.startsWith("/file/") && files.containsKey(p.split("/")[2])) {
            Part f = files.get(p.split("/")[2]);
            return new Resp(200, f.type(), f.data(), cookies);
        } else if (p.matches("/contract/[^/]+\\.pdf")) {
            byte[] pdf = user.contractPdf(p.substring(10, p.length() - 4));
            if (pdf != null) return new Resp(200, "application/pdf", pdf, cookies);
        } else if (p.matches("/qr/[^/]+\\.png")) {
            return new Resp(200, "image/png", UserApi.qr(p + "?" + r.p("city_id") + "," + r.p("district_id")), cookies);
        } else if (p.startsWith("/h5/")) {
            User me = session(r.cookie("USS"), null);
            String name = p.substring(4) + (me == null ? "" : " · " + me.phone);
            return new Resp(200, "text/html; charset=utf-8",
                    ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8), cookies);
        }
        return new Resp(404, "text/plain; charset=utf-8", ("no such page: " + p).getBytes(UTF_8), cookies);
    }

    /** {errno, errmsg, <key>} (+ server_time for the app API). */
    private Resp envelope(String key, Supplier<JsonElement> body, List<String> cookies) {
        JsonObject o = new JsonObject();
        try {
            JsonElement data = body.get();
            o.addProperty("errno", 0);
            o.addProperty("errmsg", "");
            o.add(key, data);
        } catch (Fail f) {
            o.addProperty("errno", f.errno);
            o.addProperty("errmsg", f.getMessage());
            if (f.data != null) o.add(key, f.data);
            cookies.clear();
        } catch (RuntimeException e) {
            e.printStackTrace();
            o.addProperty("errno", 40001);
            o.addProperty("errmsg", "参数错误: " + e.getMessage());
            cookies.clear();
        }
        if (key.equals("result")) o.addProperty("server_time", System.currentTimeMillis() / 1000);
        else o.addProperty("st", System.currentTimeMillis());
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8), cookies);
    }

    /** A placeholder picture in a colour of its own per name, or a captcha with the digits drawn. */
    static byte[] png(String name, String digits) throws IOException {
        BufferedImage img = new BufferedImage(digits == null ? 240 : 120, digits == null ? 120 : 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(digits == null ? Color.getHSBColor((name.hashCode() & 255) / 255f, 0.45f, 0.85f) : new Color(0xEEF2F7));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; digits != null && i < digits.length(); i++) {
            for (int b = 0; b < 15; b++) {
                if ((FONT[digits.charAt(i) - '0'] >> (14 - b) & 1) != 0) g.fillRect(12 + i * 26 + b % 3 * 6, 9 + b / 3 * 6, 6, 6);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
