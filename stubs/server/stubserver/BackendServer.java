package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the social-insurance backend: HTTP on 127.0.0.1, path prefix /web1/.
 *
 * Each request's URL query and form body (application/x-www-form-urlencoded, UTF-8) are merged into
 * one parameter map. The operation is found by the path after /web1/ and a discriminator:
 * "path:"+TrsId, "path:"+queryType, "path:"+type, then "path". It answers one JSON object with
 * ReturnCode/ReturnMessage ("00000000" is success). Unknown operation: pe.error.undefined. An operation
 * that needs a login and has no logged-in session: role.invalid_user.
 *
 * Areas register their operations in their own class (see Area); add one line per area to AREAS.
 */
public final class BackendServer {

    public static final int PORT = 9100;
    public static final String PREFIX = "/web1/";

    /** One instance per area; each helper adds its own line. */
    static final Area[] AREAS = {
            new CoreOps(),
            new AccountOps(),
            new HomeOps(),
            new InsuranceOps(),
            new EmploymentOps(),
            new BusinessOps(),
            new CardOps(),
            new PushOps(),
            new NearbyOps(),
    };

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Entry> ops = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, SmsCode> smsBySerial = new ConcurrentHashMap<>();
    private final Map<String, SmsCode> lastSmsByPhone = new ConcurrentHashMap<>();
    private volatile String lastCaptcha;
    private final Data data;
    private HttpServer http;
    private ExecutorService executor;

    private static final class Entry {
        final boolean needsLogin;
        final Op op;
        final RawOp raw;

        Entry(boolean needsLogin, Op op, RawOp raw) {
            this.needsLogin = needsLogin;
            this.op = op;
            this.raw = raw;
        }
    }

    /** A client session (JSESSIONID): the logged-in person, if any, and attributes (captcha ...). */
    static final class Session {
        final String id;
        volatile String personId;
        /** Set when the same person logged in elsewhere: the next operation that needs a login answers forceout. */
        volatile boolean forcedOut;
        final Map<String, Object> attributes = new ConcurrentHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** An SMS code the stand-in "sent": serial (YZMLSH), phone or ID number, code, purpose. */
    public static final class SmsCode {
        public final String serial;
        public final String phone;
        public final String code;
        public final String purpose;
        public final long time = System.currentTimeMillis();

        SmsCode(String serial, String phone, String code, String purpose) {
            this.serial = serial;
            this.phone = phone;
            this.code = code;
            this.purpose = purpose;
        }
    }

    public BackendServer(Data data) {
        this.data = data;
        for (Area a : AREAS) a.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data from Data.defaultDir(). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(new Data(Data.defaultDir()));
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        log("data from " + s.data.dir().toAbsolutePath() + "; " + s.ops.size() + " operations");
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        log("backend on http://127.0.0.1:" + port() + PREFIX);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            log("backend stopped");
        }
    }

    public int port() {
        return http == null ? PORT : http.getAddress().getPort();
    }

    public Data data() {
        return data;
    }

    // ---- registration ----

    /**
     * Registers an operation. key: "Path.do" or "Path.do:Discriminator" (a TrsId, queryType or type
     * value). needsLogin: answer role.invalid_user without a logged-in session.
     */
    public void op(String key, boolean needsLogin, Op handler) {
        put(key, new Entry(needsLogin, handler, null));
    }

    /** Registers an operation that answers a page or file instead of JSON (e.g. "index.html"). */
    public void raw(String key, boolean needsLogin, RawOp handler) {
        put(key, new Entry(needsLogin, null, handler));
    }

    private synchronized void put(String key, Entry e) {
        if (ops.containsKey(key)) throw new IllegalStateException("operation registered twice: " + key);
        ops.put(key, e);
    }

    // ---- answers ----

    /** {ReturnCode:"00000000", ReturnMessage:"交易成功"} */
    public static JsonObject ok() {
        return fail("00000000", "交易成功");
    }

    /** {ReturnCode:code, ReturnMessage:msg} */
    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ReturnCode", code);
        o.addProperty("ReturnMessage", msg);
        return o;
    }

    /**
     * Puts one page of rows into answer: "List" (copies of the rows from param currentIndex, a 0-based
     * row index, default 0), and as strings (the app's Gson models hold Strings; JSONObject.getInt and
     * Integer.valueOf(getString) read them too) "currentIndex" (the first row's index), "pageSize",
     * "pageNo" (1-based page of currentIndex), "pageNumber" (pages, at least 1) and "recordNumber"
     * (all rows). Returns answer.
     */
    public static JsonObject page(JsonObject answer, List<JsonObject> rows, Req req, int pageSize) {
        return page(answer, rows, req.intParam("currentIndex", 0), pageSize);
    }

    /** As page(answer, rows, req, pageSize), from a given 0-based row index. */
    public static JsonObject page(JsonObject answer, List<JsonObject> rows, int currentIndex, int pageSize) {
        int total = rows.size();
        int from = Math.min(Math.max(0, currentIndex), total);
        int to = Math.min(total, from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) list.add(r.deepCopy());
        answer.add("List", list);
        answer.addProperty("currentIndex", String.valueOf(from));
        answer.addProperty("pageSize", String.valueOf(pageSize));
        answer.addProperty("pageNo", String.valueOf(from / pageSize + 1));
        answer.addProperty("pageNumber", String.valueOf(Math.max(1, (total + pageSize - 1) / pageSize)));
        answer.addProperty("recordNumber", String.valueOf(total));
        return answer;
    }

    // ---- SMS codes and captchas ----

    /** "Sends" a 6-digit code to phone (or ID number): keeps it under a new serial (YZMLSH), logs it. */
    public SmsCode sendSms(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SmsCode s = new SmsCode(data.nextSerial(), phone, code, purpose);
        smsBySerial.put(s.serial, s);
        lastSmsByPhone.put(phone, s);
        log("SMS to " + phone + " (" + purpose + "): code " + code + " YZMLSH " + s.serial);
        return s;
    }

    /** The last code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        SmsCode s = lastSmsByPhone.get(phone);
        return s == null ? null : s.code;
    }

    /** The code sent under serial, or null. */
    public SmsCode sms(String serial) {
        return serial == null ? null : smsBySerial.get(serial);
    }

    /** True if code is the one sent under serial; a matched code is used up. */
    public boolean checkSms(String serial, String code) {
        SmsCode s = sms(serial);
        if (s == null || code == null || !s.code.equals(code.trim())) return false;
        smsBySerial.remove(serial);
        return true;
    }

    /** Keeps a captcha text for this client's session (the session is created if needed) and logs it. */
    public void putCaptcha(Req req, String code) {
        req.session().put("captcha", code);
        lastCaptcha = code;
        log("captcha for session " + req.sessionId() + ": " + code);
    }

    /** True if code matches the session's captcha (ignoring case); a captcha is good for one try. */
    public boolean checkCaptcha(Req req, String code) {
        Object c = req.session().remove("captcha");
        return c != null && code != null && c.toString().equalsIgnoreCase(code.trim());
    }

    /** The last captcha made, or null. */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    // ---- sessions ----

    Session newSession(HttpExchange ex) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02X", x));
        Session s = new Session(id.toString());
        sessions.put(s.id, s);
        setCookie(ex, s.id);
        return s;
    }

    void setCookie(HttpExchange ex, String id) {
        ex.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    void dropSession(HttpExchange ex, Session s) {
        sessions.remove(s.id);
        ex.getResponseHeaders().set("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
        log("logout session " + s.id);
    }

    /** A person has one session at a time: a login ends (forces out) that person's other sessions. */
    void forceOutOthers(String personId, Session current) {
        for (Session s : sessions.values()) {
            if (s != current && personId.equals(s.personId)) {
                s.personId = null;
                s.forcedOut = true;
                log("session " + s.id + " forced out");
            }
        }
    }

    /** Forgets every session (all clients are logged out). */
    public void clearSessions() {
        sessions.clear();
    }

    private Session sessionOf(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("JSESSIONID")) {
                    Session s = sessions.get(kv[1].trim());
                    if (s != null) return s;
                }
            }
        }
        return null;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String uriPath = ex.getRequestURI().getRawPath();
            if (!uriPath.startsWith(PREFIX)) {
                send(ex, Reply.notFound("not found: " + uriPath));
                return;
            }
            String path = URLDecoder.decode(uriPath.substring(PREFIX.length()), "UTF-8");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Req req = new Req(this, ex, path, params, sessionOf(ex));
            req.body = body;

            String key = path;
            String asked = null;
            Entry e = null;
            synchronized (this) {
                for (String d : new String[]{"TrsId", "queryType", "type"}) {
                    String v = params.get(d);
                    if (v == null || v.isEmpty()) continue;
                    if (asked == null) asked = path + ":" + v;
                    if (ops.containsKey(path + ":" + v)) {
                        key = path + ":" + v;
                        break;
                    }
                }
                e = ops.get(key);
            }
            if (e == null && asked != null) key = asked;
            log(ex.getRequestMethod() + " " + key + " " + masked(params)
                    + (req.personId() != null ? " [" + req.personId() + "]" : ""));

            if (e == null) {
                answer(ex, fail("pe.error.undefined", "未定义的交易: " + key));
                return;
            }
            if (e.needsLogin && (req.personId() == null || req.person() == null)) {
                answer(ex, req.forcedOut() ? fail("forceout", "您的账号已在其他设备登录，请重新登录")
                        : fail("role.invalid_user", "会话已失效，请重新登录"));
                return;
            }
            try {
                synchronized (data) {
                    if (e.raw != null) {
                        send(ex, e.raw.handle(req));
                    } else {
                        JsonObject a = e.op.handle(req);
                        answer(ex, a == null ? fail("pe.error.system", "无应答") : a);
                    }
                }
            } catch (Exception err) {
                err.printStackTrace();
                answer(ex, fail("pe.error.system", "系统错误: " + err));
            }
        } catch (RuntimeException | IOException err) {
            err.printStackTrace();
            throw err;
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, JsonObject a) throws IOException {
        String json = GSON.toJson(a);
        log("  -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], "UTF-8");
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Map<String, String> masked(Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>(params);
        for (String k : m.keySet()) {
            if (k.toLowerCase().contains("password") || k.matches("PW[OC]?")) m.put(k, "***");
        }
        return Collections.unmodifiableMap(m);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }
}
