package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.Map;

/**
 * One request to the backend stand-in as an operation sees it: the path after /web1/, the merged
 * parameters (URL query and form body; the body wins on a clash), the client, and its session.
 */
public final class Req {
    private final BackendServer server;
    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> params;
    BackendServer.Session session;
    /** The raw request body (a multipart upload is read from it; a form body is already in params()). */
    byte[] body = new byte[0];

    Req(BackendServer server, HttpExchange exchange, String path, Map<String, String> params,
        BackendServer.Session session) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        this.params = params;
        this.session = session;
    }

    public BackendServer server() {
        return server;
    }

    public Data data() {
        return server.data();
    }

    /** The path after /web1/, e.g. "MobilePerQuery.do". */
    public String path() {
        return path;
    }

    /** "GET" or "POST". */
    public String method() {
        return exchange.getRequestMethod();
    }

    /** All parameters (read-only). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter, or def when absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** An int parameter, or def when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The raw request body and its Content-Type header ("" when absent). */
    public byte[] body() {
        return body;
    }

    public String contentType() {
        String t = exchange.getRequestHeaders().getFirst("Content-Type");
        return t == null ? "" : t;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** The User-Agent header ("MOBILE ANDROID 1.0" from the app), or "". */
    public String userAgent() {
        String ua = exchange.getRequestHeaders().getFirst("User-Agent");
        return ua == null ? "" : ua;
    }

    /** The client version from a User-Agent "MOBILE ANDROID <versionName>", or "" if there is none. */
    public String clientVersion() {
        String ua = userAgent().trim();
        String prefix = "MOBILE ANDROID ";
        return ua.toUpperCase().startsWith(prefix) ? ua.substring(prefix.length()).trim() : "";
    }

    /** The Host the client used, e.g. "127.0.0.1:9100". */
    public String host() {
        String h = exchange.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + server.port() : h;
    }

    /** The base address as the client sees it: "http://<host>/web1/". */
    public String baseUrl() {
        return "http://" + host() + BackendServer.PREFIX;
    }

    // ---- session ----

    /** The session id, or null when the client has no valid session. */
    public String sessionId() {
        return session == null ? null : session.id;
    }

    /** This client's session attributes (the session is created, and its cookie set, if needed). */
    public Map<String, Object> session() {
        if (session == null) session = server.newSession(exchange);
        return session.attributes;
    }

    /** The logged-in person's ID number, or null. */
    public String personId() {
        return session == null ? null : session.personId;
    }

    /** The logged-in person (the live object in people.json), or null. */
    public JsonObject person() {
        String id = personId();
        return id == null ? null : data().person(id);
    }

    /** Logs the person in: sets cookie JSESSIONID=<id>; Path=/ and returns the session id. */
    public String login(String personId) {
        if (session == null) session = server.newSession(exchange);
        else server.setCookie(exchange, session.id);
        session.personId = personId;
        session.forcedOut = false;
        server.forceOutOthers(personId, session);
        BackendServer.log("login " + personId + " session " + session.id);
        return session.id;
    }

    /** True when this client's session was ended by the same person's login elsewhere. */
    public boolean forcedOut() {
        return session != null && session.forcedOut;
    }

    /** Ends the session (the cookie is cleared). */
    public void logout() {
        if (session != null) {
            server.dropSession(exchange, session);
            session = null;
        }
    }
}
