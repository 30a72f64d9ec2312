package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

/**
 * Home menu destinations: the policy and guide trees (政策法规 zcfg, 办事指南 grbs), the personal
 * messages (grxx), and the partner app's download.
 *
 * Trees (home_policies.json {zcfg:{children}, grbs:{children}}): a node {id, name, ename, children} or
 * a document {id, name, ename, SENDTIME, CONTENT}. SocialSerurityQuery.do?queryType=<tree> answers
 * the tree's top level; queryType <tree>list with id answers that node's children (10 a page;
 * with a title, the documents under it whose name holds the title); <tree>content with id answers
 * one document. Each list names the next level: nextQueryType <tree>list and entryType native for
 * nodes, <tree>content and web for documents (the app opens a "content" level as a list and a
 * "web" entry as the content page). The level names list/content are invented here: the code
 * takes them from the server (nextQueryType) and names none.
 *
 * Personal messages: home_messages.json [{IdNo, bt, fbdw, fbnr, fbrq}].
 *
 * Partner app (FinancialServiceActivity 银医通): its address is http://<host>:8011/version/app/android/
 * zhyb.apk, another port than the backend's, so a small file server listens on 127.0.0.1:8011 and
 * answers a small zip for /version/app/android/<name>.apk.
 */
public final class HomeOps implements Area {

    static final int PARTNER_PORT = 8011;
    static final String[] TREES = {"zcfg", "grbs"};
    private static HttpServer partner;

    @Override
    public void register(BackendServer s) {
        for (String tree : TREES) {
            s.op("SocialSerurityQuery.do:" + tree, false, req -> level(req, tree, root(req, tree)));
            s.op("SocialSerurityQuery.do:" + tree + "list", false, req -> list(req, tree));
            s.op("SocialSerurityQuery.do:" + tree + "content", false, req -> content(req, tree));
        }
        // TextDemoActivity (测试界面) reads the top level of the policy tree through the user query.
        s.op("SocialSerurityUserQuery.do:zcfg", false, req -> level(req, "zcfg", root(req, "zcfg")));
        s.op("SocialSerurityUserQuery.do:grxx", true, this::personalMessages);
        startPartnerServer();
    }

    private static JsonObject root(Req req, String tree) {
        return req.data().obj("home_policies").getAsJsonObject(tree);
    }

    private static JsonArray children(JsonObject node) {
        return node != null && node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
    }

    /** The node of this tree with this id, or null. */
    private static JsonObject find(JsonObject node, String id) {
        for (JsonElement e : children(node)) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(Data.str(c, "id"))) return c;
            JsonObject f = find(c, id);
            if (f != null) return f;
        }
        return null;
    }

    private static void documents(JsonObject node, List<JsonObject> out) {
        for (JsonElement e : children(node)) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("children")) documents(c, out);
            else out.add(c);
        }
    }

    /** One level: the node's children (or, with a title, the documents under it that match). */
    private static JsonObject level(Req req, String tree, JsonObject node) {
        if (node == null) return fail("validation.errormsg", "没有该栏目");
        List<JsonObject> rows = new ArrayList<>();
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            for (JsonElement e : children(node)) rows.add(e.getAsJsonObject());
        } else {
            documents(node, rows);
            rows.removeIf(r -> !Data.str(r, "name").contains(title));
        }
        boolean docs = !rows.isEmpty() && !rows.get(0).has("children") || !title.isEmpty();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : rows) shown.add(Data.pick(r, "id", "name", "ename"));
        JsonObject a = ok();
        a.addProperty("queryType", req.param("queryType", tree));
        a.addProperty("nextQueryType", tree + (docs ? "content" : "list"));
        a.addProperty("entryType", docs ? "web" : "native");
        return page(a, shown, req, 10);
    }

    JsonObject list(Req req, String tree) {
        return level(req, tree, find(root(req, tree), req.param("id", "")));
    }

    /** One document: TITLE, SENDTIME, CONTENT (and an empty List, which the app's checks want). */
    JsonObject content(Req req, String tree) {
        JsonObject doc = find(root(req, tree), req.param("id", ""));
        if (doc == null || doc.has("children")) return fail("validation.errormsg", "没有该内容");
        JsonObject a = ok();
        a.addProperty("TITLE", Data.str(doc, "name"));
        a.addProperty("SENDTIME", Data.str(doc, "SENDTIME"));
        a.addProperty("CONTENT", Data.str(doc, "CONTENT"));
        a.add("List", new JsonArray());
        return a;
    }

    /** The logged-in person's messages (个人消息), newest first, 10 a page. */
    JsonObject personalMessages(Req req) {
        List<JsonObject> rows = Data.newestFirst(
                req.data().rows("home_messages", r -> req.personId().equals(Data.str(r, "IdNo"))), "fbrq");
        rows.replaceAll(r -> Data.pick(r, "bt", "fbdw", "fbnr", "fbrq"));
        JsonObject a = ok();
        a.addProperty("queryType", "grxx");
        return page(a, rows, req, 10);
    }

    /** The partner app's download host (port 8011), once per JVM; a port already taken is left alone. */
    private static synchronized void startPartnerServer() {
        if (partner != null) return;
        try {
            partner = HttpServer.create(new InetSocketAddress("127.0.0.1", PARTNER_PORT), 0);
        } catch (IOException e) {
            BackendServer.log("partner download host not started: " + e);
            return;
        }
        partner.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-partner");
            t.setDaemon(true);
            return t;
        }));
        partner.createContext("/version/app/android/", ex -> {
            try {
                String name = ex.getRequestURI().getPath().substring("/version/app/android/".length());
                BackendServer.log(ex.getRequestMethod() + " partner " + name);
                byte[] body;
                int status;
                if (name.matches("[a-z]+\\.apk")) {
                    body = CoreOps.zipOf("Partner app " + name + " from the server stand-in\n");
                    status = 200;
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                } else {
                    body = ("not found: " + name).getBytes(StandardCharsets.UTF_8);
                    status = 404;
                }
                ex.sendResponseHeaders(status, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            } finally {
                ex.close();
            }
        });
        partner.start();
        BackendServer.log("partner download host on http://127.0.0.1:" + PARTNER_PORT + "/version/app/android/");
    }
}
