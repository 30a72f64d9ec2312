package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;
import static stubserver.Data.str;

/**
 * Employment information and services.
 *
 * Data: employment.json (public lists: zp vacancies, zph fairs, pxkb training classes, pxjg training
 * organisations, daxx archives, gz trades, zy training intentions, jobs for JobQuery, and "labels", the
 * code tables used to answer labels where a screen matches labels) and employment_people.json (per
 * person: labour information, job-seeking registrations, résumé entries, applications, training
 * applications).
 */
public final class EmploymentOps implements Area {

    private static final String PUB = "employment";
    private static final String PEOPLE = "employment_people";
    /** Rows a page for the SocialSerurityQuery/PublicDataQuery lists and for gltPageNumber1 pages. */
    private static final int PAGE = 10;

    @Override
    public void register(BackendServer s) {
        // 就业信息 (no login: home menu 7 asks none)
        s.op("SocialSerurityQuery.do:zp", false, this::vacancies);
        s.op("SocialSerurityQuery.do:zph", false, req -> keywordList(req, "zph", "ACB331", "AAB045", "BCD020"));
        s.op("SocialSerurityQuery.do:pxkb", false, req -> keywordList(req, "pxkb", "BHE036", "BCC279"));
        s.op("SocialSerurityQuery.do:pxjg", false, this::organisations);
        s.op("SocialSerurityQuery.do:pxjgjs", false, this::organisation);
        // a public list of archives received (names masked), as such lists are published
        s.op("SocialSerurityQuery.do:daxx", false, req -> page(ok(), Data.newestFirst(pub(req, "daxx"), "BAD056"), req, PAGE));
        s.op("PublicDataQuery.do:gz", false, req -> named(req, "gz", "GZMC"));
        s.op("PublicDataQuery.do:zy", false, req -> named(req, "zy", "PXYXZYMC"));
        // 就业业务 (logged in)
        String m = "MobileLabourQuery.do:";
        s.op(m + "LabourBaseInfo", true, this::labourInfo);
        s.op(m + "LabourBaseInfoSave", true, this::labourSave);
        s.op(m + "JobSEQuery", true, this::registrations);
        s.op(m + "JobSERegister", true, this::register);
        s.op(m + "JobSEPurposeDelete", true, this::purposeDelete);
        s.op(m + "JobSEDelete", true, req -> removeBy(req, "register", "ACC200", "求职登记"));
        s.op(m + "ResumeInfoQuery", true, this::resume);
        s.op(m + "ResumeEduAdd", true, req -> resumeSave(req, "edu", "XX", "学校", "XX", "ZY", "XL"));
        s.op(m + "ResumeWorkAdd", true, req -> resumeSave(req, "work", "DW", "工作单位", "DW", "ZW", "GZMS", "GZLX"));
        s.op(m + "ResumeEduDelete", true, req -> removeBy(req, "edu", "LSH", "教育经历"));
        s.op(m + "ResumeWorkDelete", true, req -> removeBy(req, "work", "LSH", "工作经历"));
        s.op(m + "JobQuery", true, this::jobQuery);
        s.op(m + "ResumeSend", true, this::resumeSend);
        s.op(m + "TrainInSearch", true, this::trainInSearch);
        s.op(m + "TrainApply", true, this::trainApply);
    }

    // ---- helpers ----

    private static List<JsonObject> pub(Req req, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.data().obj(PUB).getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The logged-in person's employment record (created empty). */
    private static JsonObject mine(Req req) {
        JsonObject all = req.data().obj(PEOPLE);
        String id = req.personId();
        if (!all.has(id)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"register", "edu", "work", "applied", "train"}) o.add(k, new JsonArray());
            all.add(id, o);
        }
        return all.getAsJsonObject(id);
    }

    private static JsonArray mine(Req req, String list) {
        return mine(req).getAsJsonArray(list);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The label of a code from employment.json's labels (the code itself when it has none). */
    private static String label(Req req, String field, String code) {
        JsonObject t = req.data().obj(PUB).getAsJsonObject("labels").getAsJsonObject(field);
        return t != null && t.has(code) ? t.get(code).getAsString() : code;
    }

    private static boolean contains(JsonObject row, String text, String... fields) {
        if (text == null || text.trim().isEmpty()) return true;
        for (String f : fields) {
            if (str(row, f).contains(text.trim())) return true;
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A gltPageNumber1 page (0-based, PAGE rows) as gltData1, with recordNumber. */
    private static JsonObject gltPage(Req req, List<JsonObject> rows) {
        int p = Math.max(0, req.intParam("gltPageNumber1", 0));
        JsonArray a = new JsonArray();
        for (int i = p * PAGE; i < Math.min(rows.size(), (p + 1) * PAGE); i++) a.add(rows.get(i));
        JsonObject answer = ok();
        answer.add("gltData1", a);
        answer.addProperty("recordNumber", String.valueOf(rows.size()));
        return answer;
    }

    // ---- 就业信息 ----

    /** zp: the filter dialog's fields narrow the vacancies (yx1..yx2 against the pay floor BAD104). */
    JsonObject vacancies(Req req) {
        int low = req.intParam("yx1", Integer.MIN_VALUE), high = req.intParam("yx2", Integer.MAX_VALUE);
        Predicate<JsonObject> f = r -> contains(r, req.param("dwmc"), "AAB004")
                && contains(r, req.param("gzmc"), "BCB563")
                && contains(r, req.param("gwmc"), "BCD074", "BAD102")
                && contains(r, req.param("gzdd"), "BAA314")
                && (!req.has("gzxz") || req.param("gzxz").equals(str(r, "GZXZ")))
                && (!req.has("xlyq") || req.param("xlyq").equals(str(r, "AAC011")))
                && Data.num(r, "BAD104", 0) >= low && Data.num(r, "BAD104", 0) <= high;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Data.newestFirst(pub(req, "zp"), "BOD278")) if (f.test(r)) rows.add(r);
        return page(ok(), rows, req, PAGE);
    }

    /** A public list narrowed by the keyword in "search" over the given fields. */
    JsonObject keywordList(Req req, String list, String... fields) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : pub(req, list)) if (contains(r, req.param("search"), fields)) rows.add(r);
        return page(ok(), rows, req, PAGE);
    }

    /** pxjg: id 01 skill or 02 start-up training organisations, narrowed by "search". */
    JsonObject organisations(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : pub(req, "pxjg")) {
            if (str(r, "JGLX").equals(req.param("id", "01")) && contains(r, req.param("search"), "AAB004", "BCB325")) {
                rows.add(Data.pick(r, "BHB309", "AAB004", "BCB325", "BHD109"));
            }
        }
        return page(ok(), rows, req, PAGE);
    }

    /** pxjgjs: one organisation by BHB309. */
    JsonObject organisation(Req req) {
        for (JsonObject r : pub(req, "pxjg")) {
            if (str(r, "BHB309").equals(req.param("BHB309"))) {
                JsonObject a = ok();
                for (String f : new String[]{"BAB269", "AAB004", "BCB325", "BHD109"}) a.addProperty(f, str(r, f));
                return a;
            }
        }
        return fail("validation.errormsg", "培训机构不存在");
    }

    /** PublicDataQuery gz/zy: narrowed by "name", paged by currentIndex; recordNumber and List. */
    JsonObject named(Req req, String list, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : pub(req, list)) if (contains(r, req.param("name"), field)) rows.add(r);
        return page(ok(), rows, req, PAGE);
    }

    // ---- 个人基本信息 ----

    static final String[] LABOUR = {"AAC001", "AAC002", "AAC003", "AAC004", "AAC005", "AAC006", "AAC009", "AAB301",
            "AAC010", "AAC011", "AAE005", "AAE006", "AAC027", "BAC081"};
    static final String[] CODED = {"AAC004", "AAC005", "AAC009", "AAB301", "AAC011", "AAC027"};

    /** LabourBaseInfo: the stored record, coded fields as the labels the screen selects; no record: AAC001 "". */
    JsonObject labourInfo(Req req) {
        JsonObject a = ok();
        JsonObject l = mine(req).getAsJsonObject("labour");
        if (l == null) {
            a.addProperty("AAC001", "");
            return a;
        }
        for (String f : LABOUR) a.addProperty(f, str(l, f));
        for (String f : CODED) a.addProperty(f, label(req, f, str(l, f)));
        return a;
    }

    /** LabourBaseInfoSave: the person's own ID, a name and a phone are required; codes are kept. */
    JsonObject labourSave(Req req) {
        if (mine(req).has("labour")) return fail("validation.errormsg", "个人基本信息已登记，不能重复提交");
        if (!req.personId().equalsIgnoreCase(req.param("AAC002", ""))) {
            return fail("validation.errormsg", "身份证号码与登录用户不符");
        }
        if (!req.has("AAC003")) return fail("validation.errormsg", "姓名不能为空");
        if (!req.has("AAE005")) return fail("validation.errormsg", "联系电话不能为空");
        JsonObject l = new JsonObject();
        for (String f : LABOUR) l.addProperty(f, req.param(f, ""));
        l.addProperty("AAC001", "LD" + req.data().nextSerial());
        mine(req).add("labour", l);
        return ok();
    }

    // ---- 求职登记 ----

    /** JobSEQuery: the person's registrations; the coded fields the screens show as labels. */
    JsonObject registrations(Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject r : objects(mine(req, "register"))) {
            JsonObject o = r.deepCopy();
            o.addProperty("ACC201NAME", label(req, "ACC201", str(r, "ACC201")));
            o.addProperty("ACC211", label(req, "ACC211", str(r, "ACC211")));
            o.addProperty("BCC277NAME", label(req, "BCC277", str(r, "BCC277")));
            a.add(o);
        }
        JsonObject answer = ok();
        answer.add("gltData1", a);
        return answer;
    }

    /** JobSERegister: adds a registration, or with ACC200 updates that one. */
    JsonObject register(Req req) {
        if (!req.param("AAE043", "").matches("\\d{4}-\\d{2}-\\d{2}")) return fail("validation.errormsg", "登记日期不能为空");
        if (!req.param("ACE014", "").matches("\\d{4}-\\d{2}-\\d{2}")) return fail("validation.errormsg", "有效日期不能为空");
        if (req.param("ACE014").compareTo(req.param("AAE043")) < 0) return fail("validation.errormsg", "有效日期不能早于登记日期");
        if (!req.has("ACC210")) return fail("validation.errormsg", "择业工种不能为空");
        JsonObject r;
        if (req.has("ACC200")) {
            r = find(mine(req, "register"), "ACC200", req.param("ACC200"));
            if (r == null) return fail("validation.errormsg", "求职登记不存在");
        } else {
            r = new JsonObject();
            r.addProperty("ACC200", "QZ" + req.data().nextSerial());
            mine(req, "register").add(r);
        }
        for (String f : new String[]{"AAE043", "ACC201", "ACE014", "ACC210", "BCC279", "BCE055", "ACC211", "BCC277"}) {
            r.addProperty(f, req.param(f, ""));
        }
        return ok();
    }

    /** JobSEPurposeDelete: drops the registration's job purpose (ACC210), before JobSEDelete drops it. */
    JsonObject purposeDelete(Req req) {
        JsonObject r = find(mine(req, "register"), "ACC200", req.param("ACC200"));
        if (r == null || !str(r, "ACC210").equals(req.param("ACC210", ""))) {
            return fail("validation.errormsg", "求职意向不存在");
        }
        r.addProperty("ACC210", "");
        return ok();
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : objects(a)) if (str(o, field).equals(value)) return o;
        return null;
    }

    /** Removes the person's entry of list whose key field equals the request's. */
    JsonObject removeBy(Req req, String list, String key, String what) {
        JsonArray a = mine(req, list);
        for (int i = 0; i < a.size(); i++) {
            if (str(a.get(i).getAsJsonObject(), key).equals(req.param(key, "-"))) {
                a.remove(i);
                return ok();
            }
        }
        return fail("validation.errormsg", what + "不存在");
    }

    // ---- 简历 ----

    JsonObject resume(Req req) {
        JsonObject a = ok();
        a.add("gltData1", mine(req, "edu").deepCopy());
        a.add("gltData2", mine(req, "work").deepCopy());
        return a;
    }

    /** ResumeEduAdd/ResumeWorkAdd: yyyyMM begin not after end, a school/unit; LSH updates that entry. */
    JsonObject resumeSave(Req req, String list, String required, String requiredName, String... fields) {
        String b = req.param("KSNY", ""), e = req.param("JZNY", "");
        if (!b.matches("\\d{6}") || !e.matches("\\d{6}")) return fail("validation.errormsg", "请选择起止年月");
        if (b.compareTo(e) > 0) return fail("validation.errormsg", "开始年月不能晚于结束年月");
        if (!req.has(required)) return fail("validation.errormsg", requiredName + "不能为空");
        JsonObject r;
        if (req.has("LSH")) {
            r = find(mine(req, list), "LSH", req.param("LSH"));
            if (r == null) return fail("validation.errormsg", "简历记录不存在");
        } else {
            r = new JsonObject();
            r.addProperty("LSH", "JL" + req.data().nextSerial());
            mine(req, list).add(r);
        }
        r.addProperty("KSNY", b);
        r.addProperty("JZNY", e);
        if ("work".equals(list)) r.addProperty("QZNY", b + "-" + e);
        for (String f : fields) r.addProperty(f, req.param(f, ""));
        return ok();
    }

    // ---- 求职申请 ----

    static final String[] JOB = {"GSMC", "ZWMC", "YXYQ", "SSQY", "GSXZ", "GSGM", "FBSJ", "RS", "JY", "ZWMS", "GSHY",
            "GSWZ", "GSJS", "AAB001", "ZPBH", "ZPSJ", "GZDD"};

    /**
     * JobQuery: CZLX 1 lists the posts the person applied for (with JLTDSJ); CZLX 2 ("按条件查询" 是)
     * narrows by SSQY, GSXZ, XZDY (codes), ZWMC and GSMC; "" lists every post. Paged by gltPageNumber1.
     */
    JsonObject jobQuery(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        if ("1".equals(req.param("CZLX"))) {
            for (JsonObject ap : objects(mine(req, "applied"))) {
                for (JsonObject j : pub(req, "jobs")) {
                    if (str(j, "ZPBH").equals(str(ap, "ZPBH"))) {
                        JsonObject o = Data.pick(j, JOB);
                        o.addProperty("JLTDSJ", str(ap, "JLTDSJ"));
                        rows.add(o);
                    }
                }
            }
            return gltPage(req, Data.newestFirst(rows, "JLTDSJ"));
        }
        boolean narrow = "2".equals(req.param("CZLX"));
        for (JsonObject j : pub(req, "jobs")) {
            if (!narrow || ((!req.has("SSQY") || req.param("SSQY").equals(str(j, "SSQYDM")))
                    && (!req.has("GSXZ") || req.param("GSXZ").equals(str(j, "GSXZDM")))
                    && (!req.has("XZDY") || req.param("XZDY").equals(str(j, "XZDY")))
                    && contains(j, req.param("ZWMC"), "ZWMC") && contains(j, req.param("GSMC"), "GSMC"))) {
                JsonObject o = Data.pick(j, JOB);
                o.addProperty("JLTDSJ", "");
                rows.add(o);
            }
        }
        return gltPage(req, Data.newestFirst(rows, "FBSJ"));
    }

    /** ResumeSend: applies for post ZPBH once. */
    JsonObject resumeSend(Req req) {
        boolean known = false;
        for (JsonObject j : pub(req, "jobs")) known |= str(j, "ZPBH").equals(req.param("ZPBH"));
        if (!known) return fail("validation.errormsg", "招聘岗位不存在");
        if (find(mine(req, "applied"), "ZPBH", req.param("ZPBH")) != null) {
            return fail("validation.errormsg", "您已投递过该岗位");
        }
        JsonObject ap = new JsonObject();
        ap.addProperty("ZPBH", req.param("ZPBH"));
        ap.addProperty("JLTDSJ", now());
        mine(req, "applied").add(ap);
        return ok();
    }

    // ---- 培训申请 ----

    /** TrainInSearch: organisations of training type PXLX, narrowed by JGBH, JGMC and SSQY; gltData1 {JGMC, JGBH}. */
    JsonObject trainInSearch(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : pub(req, "pxjg")) {
            if ((!req.has("PXLX") || req.param("PXLX").equals(str(r, "JGLX")))
                    && contains(r, req.param("JGBH"), "BHB309") && contains(r, req.param("JGMC"), "AAB004")
                    && (!req.has("SSQY") || req.param("SSQY").equals(str(r, "SSQY")))) {
                JsonObject o = new JsonObject();
                o.addProperty("JGMC", str(r, "AAB004"));
                o.addProperty("JGBH", str(r, "BHB309"));
                rows.add(o);
            }
        }
        return gltPage(req, rows);
    }

    /** TrainApply: a phone and a known institution of the chosen training type are required. */
    JsonObject trainApply(Req req) {
        if (!req.has("LXDH")) return fail("validation.errormsg", "联系电话不能为空");
        JsonObject org = null;
        for (JsonObject r : pub(req, "pxjg")) if (str(r, "BHB309").equals(req.param("PXJG"))) org = r;
        if (org == null) return fail("validation.errormsg", "请选择培训机构");
        if (!str(org, "JGLX").equals(req.param("PXLX"))) return fail("validation.errormsg", "该机构不开展此类培训");
        JsonObject t = new JsonObject();
        for (String f : new String[]{"PXLX", "RYLB", "LXDH", "PXGZ", "PXJG"}) t.addProperty(f, req.param(f, ""));
        t.addProperty("SQSJ", now());
        mine(req, "train").add(t);
        return ok();
    }
}
