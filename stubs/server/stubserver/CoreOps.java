package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

/**
 * The start's operations (SplashActivity, MainActivity, MoreServiceActivity, the notice lists):
 * the update check, the home content, the public notices, and the web pages and update file.
 *
 * Data: versions.json {current, lowest}, main_content.json {UrlList:[{Url}], Notice:{Show, Title,
 * Content}}, notices.json [{TITLE, CONTENT, SENDTIME, ZZRQ}], pages.json {code: title}.
 */
public final class CoreOps implements Area {

    /** The update file the stand-in serves, under /web1/. */
    static final String APK = "download/societyInsure.apk";

    @Override
    public void register(BackendServer s) {
        s.op("MobileHintUpdate.do", false, this::hintUpdate);
        s.op("MainContentQry.do", false, this::mainContent);
        s.op("SocialSerurityQuery.do:xxtz", false, this::notices);
        s.raw("index.html", false, this::webPage);
        s.raw(APK, false, this::apk);
    }

    /**
     * Update check: the client's version (User-Agent "MOBILE ANDROID <versionName>") below "lowest"
     * gives ffffffff (forced), below "current" dddddddd (optional), otherwise 00000000. A client
     * that names no version counts as too old.
     */
    JsonObject hintUpdate(Req req) {
        JsonObject v = req.data().obj("versions");
        String current = Data.str(v, "current");
        String lowest = Data.str(v, "lowest");
        String client = req.clientVersion();
        JsonObject a;
        if (compareVersions(client, lowest) < 0) {
            a = fail("ffffffff", "当前版本" + shown(client) + "已停用，请更新到" + current + "版后使用");
        } else if (compareVersions(client, current) < 0) {
            a = fail("dddddddd", "发现新版本" + current + "（当前" + client + "），是否更新？");
        } else {
            return ok();
        }
        a.addProperty("AndroidUpdateUrl", req.baseUrl() + APK);
        a.addProperty("Version", current);
        return a;
    }

    private static String shown(String version) {
        return version.isEmpty() ? "（未知）" : version;
    }

    /** Compares dotted versions by number ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** Home content: the two web entries' addresses (UrlList) and, when shown, the notice (Result). */
    JsonObject mainContent(Req req) {
        JsonObject content = req.data().obj("main_content");
        JsonObject a = ok();
        JsonArray urls = new JsonArray();
        if (content.has("UrlList")) {
            for (JsonElement e : content.getAsJsonArray("UrlList")) {
                JsonObject u = new JsonObject();
                u.addProperty("Url", Data.str(e.getAsJsonObject(), "Url"));
                urls.add(u);
            }
        }
        a.add("UrlList", urls);
        JsonObject notice = content.has("Notice") ? content.getAsJsonObject("Notice") : null;
        if (notice != null && !"false".equals(Data.str(notice, "Show"))) {
            a.add("Result", Data.pick(notice, "Title", "Content"));
        }
        return a;
    }

    /** Public notices (信息通知), newest first, 10 a page from currentIndex. */
    JsonObject notices(Req req) {
        List<JsonObject> rows = Data.newestFirst(req.data().rows("notices"), "SENDTIME");
        JsonObject a = ok();
        a.addProperty("queryType", "xxtz");
        return page(a, rows, req, 10);
    }

    /** index.html?to=<code>: a plain page naming the code (and its title from pages.json). */
    Reply webPage(Req req) {
        String code = req.param("to", "");
        String title = Data.str(req.data().obj("pages"), code);
        JsonObject p = req.person();
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(Reply.esc(title.isEmpty() ? code : title)).append("</title></head><body>\n");
        h.append("<h1>").append(Reply.esc(title.isEmpty() ? "页面" : title)).append("</h1>\n");
        h.append("<p>页面代码: <b id=\"to\">").append(Reply.esc(code)).append("</b></p>\n");
        if (p != null) {
            h.append("<p>当前用户: ").append(Reply.esc(Data.str(p, "XM"))).append("</p>\n");
        } else {
            h.append("<p>未登录</p>\n");
        }
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (!e.getKey().equals("to") && !e.getKey().startsWith("_")) {
                h.append("<p>").append(Reply.esc(e.getKey())).append(" = ").append(Reply.esc(e.getValue())).append("</p>\n");
            }
        }
        h.append("<p>(服务器替身页面)</p></body></html>\n");
        return Reply.html(h.toString());
    }

    /** The update file: a small zip (an APK is a zip) naming the current version. */
    Reply apk(Req req) throws IOException {
        String current = Data.str(req.data().obj("versions"), "current");
        return Reply.bytes("application/vnd.android.package-archive",
                zipOf("Update package of the server stand-in, version " + current + "\n"));
    }

    /** A zip holding one README.txt with this text; its entry has a fixed time, so the same text gives the same bytes. */
    static byte[] zipOf(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("README.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
