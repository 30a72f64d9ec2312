package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

/**
 * Social-insurance business and the annual pension review: the pooling area, the
 * flexible-employment business of SocietyInsuranceSelectActivity (MobilePerQuery.do TrsIds), the
 * completed-business list, resident insurance, unemployment registration with its community list,
 * and the annual review (status, and by face: the uploaded face against the person's Photo).
 *
 * Data: business.json {areas: [code], communities: [{code, name}], persons: {IdNo: {TCQH, base,
 * flex, addon, interrupt: {"10": [yyyyMM], "50": [...]}, arrears: [{QFNY, XZLX, BYQFJE, YJLX}],
 * forms: [back-payment forms], resident, unemployment, review}}}; business_done.json [{IdNo, YWLX,
 * SPJG, DQHJ, JBRQ (yyyy-MM-dd) or daysAgo (seed rows, dated from today), YWSXH, GJXX}].
 * Every submission changes the person's data and adds a completed-business row (SPJG 2, 进行中).
 */
public final class BusinessOps implements Area {

    private static final String Q = "MobilePerQuery.do:";
    /** Pension contribution: base x level ratio x 20%. */
    private static final double PENSION_RATE = 0.2;
    private static final String[] RATIOS = {"0.6", "0.8", "1.0", "1.5", "2.0", "2.5", "3.0"};
    private static final String ERR = "validation.errormsg";

    @Override
    public void register(BackendServer s) {
        s.op("TongChouQuQry.do", true, this::areaQuery);
        s.op("TongChouQuSet.do", true, this::areaSet);
        s.op(Q + "BaseInfoQuery", true, this::baseInfoQuery);
        s.op(Q + "BaseInfoUpdate", true, this::baseInfoUpdate);
        s.op(Q + "SIAddListQry", true, this::addOnQuery);
        // FOERenewalQuery / FOERenewalUpdate: the code names no TrsId for FlexibleEmploymentActivity
        // (it is missing from the first commit); invented after FOECancel* and ReInRenewal*.
        s.op(Q + "FOERenewalQuery", true, this::flexQuery);
        s.op(Q + "FOERenewalUpdate", true, this::renewalUpdate);
        s.op(Q + "FOECancelQuery", true, this::flexQuery);
        s.op(Q + "FOECancelUpdate", true, this::cancelUpdate);
        s.op(Q + "InterruptPayQuery", true, this::interruptQuery);
        s.op(Q + "InterruptPayCheck", true, this::interruptCheck);
        s.op(Q + "InterruptPayUpdate", true, this::interruptUpdate);
        s.op(Q + "ArrearagePayQuery", true, this::arrearsQuery);
        s.op(Q + "ArrearagePayUpdate", true, this::arrearsPay);
        s.op(Q + "OwnNoListQry", true, this::formList);
        s.op(Q + "ArrearageCancelQuery", true, this::arrearsCancelQuery);
        s.op(Q + "ArrearageCancelUpdate", true, this::arrearsCancel);
        s.op(Q + "LevelChangeQuery", true, this::levelQuery);
        s.op(Q + "LevelChangeUpdate", true, this::levelUpdate);
        // BusinessDoneQuery: the code names no TrsId for DoneBusinessActivity (missing from the
        // first commit); invented after its list's adapter, BusinessDoneQueryAdapter.
        s.op(Q + "BusinessDoneQuery", true, this::doneQuery);
        s.op(Q + "ReInRenewalQuery", true, this::residentQuery);
        s.op(Q + "ReInCancelQuery", true, this::residentQuery);
        s.op(Q + "ReInRenewalUpdate", true, this::residentUpdate);
        s.op(Q + "ReInCancelUpdate", true, this::residentUpdate);
        s.op(Q + "unemploymentReQuery", true, this::unemploymentQuery);
        s.op(Q + "unemploymentReUpdate", true, this::unemploymentUpdate);
        s.op("PublicDataQuery.do:sq", true, this::communities);
        s.op(Q + "AnnualVerificationQry", true, this::reviewPerson);
        s.op(Q + "ylnsztQry", true, this::reviewStatus);
        s.op("MobileOldUserTrs.do:02", true, this::reviewByFace);
    }

    // ---- the person's business data ----

    private static JsonObject root(Req req) {
        return req.data().obj("business");
    }

    /** The logged-in person's business data, or null. */
    private static JsonObject mine(Req req) {
        return part(root(req).getAsJsonObject("persons"), req.personId());
    }

    private static JsonObject part(JsonObject o, String key) {
        if (o == null || key == null) return null;
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            if (o != null) o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject noData(String what) {
        return fail(ERR, "未查询到您的" + what + "信息");
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Adds a completed-business row for the logged-in person (进行中, 受理, today). */
    private static void done(Req req, String type, String info) {
        JsonObject row = new JsonObject();
        row.addProperty("IdNo", req.personId());
        row.addProperty("YWLX", type);
        row.addProperty("SPJG", "2");
        row.addProperty("DQHJ", "受理");
        row.addProperty("JBRQ", today("yyyy-MM-dd"));
        row.addProperty("YWSXH", "YW" + req.data().nextSerial());
        row.addProperty("GJXX", info);
        req.data().add("business_done", row);
    }

    private static JsonObject answerWithName(Req req) {
        JsonObject a = ok();
        a.addProperty("GMSFHM", req.personId());
        a.addProperty("XM", Data.str(req.person(), "XM"));
        return a;
    }

    // ---- pooling area ----

    JsonObject areaQuery(Req req) {
        JsonObject me = mine(req);
        JsonObject a = ok();
        a.addProperty("TCQH", me == null ? "" : Data.str(me, "TCQH"));
        a.add("TCQHList", root(req).getAsJsonArray("areas").deepCopy());
        return a;
    }

    JsonObject areaSet(Req req) {
        JsonObject me = mine(req);
        String code = req.param("TCQCode", "");
        if (me == null) return noData("参保");
        if (!root(req).getAsJsonArray("areas").toString().contains("\"" + code + "\"")) {
            return fail(ERR, "统筹区代码不正确: " + code);
        }
        me.addProperty("TCQH", code);
        return ok();
    }

    // ---- base data ----

    JsonObject baseInfoQuery(Req req) {
        JsonObject base = part(mine(req), "base");
        if (base == null) return noData("基本资料");
        JsonObject a = answerWithName(req);
        for (String k : base.keySet()) a.add(k, base.get(k).deepCopy());
        return a;
    }

    JsonObject baseInfoUpdate(Req req) {
        JsonObject base = part(mine(req), "base");
        if (base == null) return noData("基本资料");
        String phone = req.param("LXSJ", "");
        if (!phone.matches("1\\d{10}")) return fail(ERR, "手机号码格式不正确");
        List<String> changed = new ArrayList<>();
        for (String k : new String[]{"WHCD", "HYZK", "JG", "MZ", "LXDH", "LXSJ", "JKZK", "HKSZD", "JZDZ"}) {
            String v = req.param(k, "");
            if (k.equals("JKZK") && v.isEmpty()) continue; // "" means unchanged (no choice made)
            if (!v.equals(Data.str(base, k))) changed.add(k);
            base.addProperty(k, v);
        }
        done(req, "基本资料变更", changed.isEmpty() ? "资料未变更" : "变更 " + String.join(", ", changed));
        return ok();
    }

    JsonObject addOnQuery(Req req) {
        JsonObject addon = part(mine(req), "addon");
        if (addon == null) return fail(ERR, "未查询到您的灵活就业加办单");
        JsonObject a = answerWithName(req);
        for (String k : addon.keySet()) a.add(k, addon.get(k).deepCopy());
        return a;
    }

    // ---- flexible employment: renewal, stop, contribution level ----

    private static String pensionAmount(JsonObject flex, String ratio) {
        return money(dbl(Data.str(flex, "JFJS")) * dbl(ratio) * PENSION_RATE);
    }

    /** FOECancelQuery and FOERenewalQuery: the states, the level and the amounts of each level. */
    JsonObject flexQuery(Req req) {
        JsonObject flex = part(mine(req), "flex");
        if (flex == null) return fail(ERR, "您未参加灵活就业人员社会保险");
        JsonObject a = answerWithName(req);
        for (String k : new String[]{"HKXZ", "YLBGHZT", "YILBGHZT", "YLJFDC", "YILJFJE", "DEYILBGHZT"}) {
            a.addProperty(k, Data.str(flex, k));
        }
        a.addProperty("YLJFJE", "1".equals(Data.str(flex, "YLBGHZT"))
                ? pensionAmount(flex, Data.str(flex, "YLJFDC")) : "");
        for (int i = 0; i < RATIOS.length; i++) {
            a.addProperty("YLJFJE_DC" + (i + 1), pensionAmount(flex, RATIOS[i]));
        }
        return a;
    }

    private static String stateName(String code) {
        return "1".equals(code) ? "参保" : "停保";
    }

    /** FOERenewalUpdate (GRBGLX 11): a stopped insurance set to "1" is taken up again. */
    JsonObject renewalUpdate(Req req) {
        JsonObject flex = part(mine(req), "flex");
        if (flex == null) return fail(ERR, "您未参加灵活就业人员社会保险");
        if (!"11".equals(req.param("GRBGLX"))) return fail(ERR, "变更类型不正确");
        List<String> renewed = new ArrayList<>();
        if ("2".equals(Data.str(flex, "YLBGHZT")) && "1".equals(req.param("YLBGHZT"))) {
            String dc = req.param("YLJFDC", "");
            if (!Arrays.asList(RATIOS).contains(dc)) return fail(ERR, "缴费档次不正确");
            if (!pensionAmount(flex, dc).equals(req.param("YLJFJE"))) return fail(ERR, "缴费金额与档次不符");
            flex.addProperty("YLBGHZT", "1");
            flex.addProperty("YLJFDC", dc);
            renewed.add("养老保险(缴费基数的" + Math.round(dbl(dc) * 100) + "%)");
        }
        if ("2".equals(Data.str(flex, "YILBGHZT")) && "1".equals(req.param("YILBGHZT"))) {
            flex.addProperty("YILBGHZT", "1");
            renewed.add("医疗保险");
        }
        if (renewed.isEmpty()) return fail(ERR, "没有需要续保的保险");
        done(req, "灵活就业人员续保", "续保" + String.join("、", renewed));
        return ok();
    }

    /** FOECancelUpdate (GRBGLX 22): an insurance in force ("1" before) set to "2" is stopped. */
    JsonObject cancelUpdate(Req req) {
        JsonObject flex = part(mine(req), "flex");
        if (flex == null) return fail(ERR, "您未参加灵活就业人员社会保险");
        if (!"22".equals(req.param("GRBGLX"))) return fail(ERR, "变更类型不正确");
        List<String> stopped = new ArrayList<>();
        String[][] kinds = {{"YL", "养老保险"}, {"YIL", "医疗保险"}};
        for (String[] k : kinds) {
            String now = Data.str(flex, k[0] + "BGHZT");
            if (!now.equals(req.param(k[0] + "BGQZT", ""))) {
                return fail(ERR, k[1] + "状态已变化(现为" + stateName(now) + ")，请重新查询");
            }
            if ("1".equals(now) && "2".equals(req.param(k[0] + "BGHZT"))) {
                flex.addProperty(k[0] + "BGHZT", "2");
                stopped.add(k[1]);
            }
        }
        if (stopped.isEmpty()) return fail(ERR, "请停止至少一项保险");
        done(req, "灵活就业人员停保", "停保" + String.join("、", stopped));
        return ok();
    }

    JsonObject levelQuery(Req req) {
        JsonObject flex = part(mine(req), "flex");
        if (flex == null || !"1".equals(Data.str(flex, "YLBGHZT"))) {
            return fail(ERR, "您未参加灵活就业人员养老保险，无法变更缴费档次");
        }
        JsonObject a = answerWithName(req);
        a.addProperty("YLBGQDC", Data.str(flex, "YLJFDC"));
        a.addProperty("YLBGQJE", pensionAmount(flex, Data.str(flex, "YLJFDC")));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        a.addProperty("SXNY", new SimpleDateFormat("yyyyMM").format(next.getTime()));
        for (int i = 0; i < RATIOS.length; i++) {
            a.addProperty("YLJFJE_DC" + (i + 1), pensionAmount(flex, RATIOS[i]));
        }
        return a;
    }

    JsonObject levelUpdate(Req req) {
        JsonObject flex = part(mine(req), "flex");
        if (flex == null || !"1".equals(Data.str(flex, "YLBGHZT"))) {
            return fail(ERR, "您未参加灵活就业人员养老保险，无法变更缴费档次");
        }
        String dc = req.param("YLBGHDC", "");
        if (!Arrays.asList(RATIOS).contains(dc)) return fail(ERR, "缴费档次不正确");
        if (!pensionAmount(flex, dc).equals(req.param("YLBGHJE"))) return fail(ERR, "缴费金额与档次不符");
        String before = Data.str(flex, "YLJFDC");
        if (dbl(before) == dbl(dc)) return fail(ERR, "变更后档次与当前档次相同");
        flex.addProperty("YLJFDC", dc);
        done(req, "养老保险缴费档次变更", before + " 变更为 " + dc);
        return ok();
    }

    // ---- interrupted months ----

    private static String typeName(String xzlx) {
        return "10".equals(xzlx) ? "养老保险" : "医疗保险";
    }

    JsonObject interruptQuery(Req req) {
        JsonObject me = mine(req);
        String xzlx = req.param("XZLX", "");
        if (!xzlx.equals("10") && !xzlx.equals("50")) return fail(ERR, "险种类型不正确");
        JsonArray months = list(part(me, "interrupt"), xzlx);
        String from = req.param("ZDNYQ", "000000");
        String to = req.param("ZDNYZ", "999999");
        JsonArray record = new JsonArray();
        for (JsonElement m : months) {
            String ym = m.getAsString();
            if (ym.compareTo(from) >= 0 && ym.compareTo(to) <= 0) {
                JsonObject r = new JsonObject();
                r.addProperty("ZDNY", ym);
                record.add(r);
            }
        }
        JsonObject a = answerWithName(req);
        a.addProperty("XZLX", xzlx);
        a.add("RECORD", record);
        return a;
    }

    /** The months asked (ZDNYC) if all are the person's interrupted months of XZLX, else null. */
    private static List<String> askedMonths(Req req, JsonObject me, String xzlx) {
        JsonArray months = list(part(me, "interrupt"), xzlx);
        List<String> asked = new ArrayList<>();
        for (String m : req.param("ZDNYC", "").split(",")) {
            if (m.trim().isEmpty()) continue;
            if (!months.toString().contains("\"" + m.trim() + "\"")) return null;
            asked.add(m.trim());
        }
        return asked.isEmpty() ? null : asked;
    }

    /** Monthly amount of a back-payment: pension by level "1".."7", medical at the person's rate. */
    private static double monthly(JsonObject me, String xzlx, String level) {
        JsonObject flex = part(me, "flex");
        if ("50".equals(xzlx)) return dbl(Data.str(flex, "YILJFJE"));
        int i = (int) dbl(level) - 1;
        return i < 0 || i >= RATIOS.length ? -1 : dbl(pensionAmount(flex, RATIOS[i]));
    }

    /** The amounts of a back-payment: 3% interest and 1% late fee on the principal. */
    JsonObject interruptCheck(Req req) {
        JsonObject me = mine(req);
        String xzlx = req.param("XZLX", "");
        List<String> months = askedMonths(req, me, xzlx);
        if (months == null) return fail(ERR, "请选择需要补缴的中断年月");
        String level = "10".equals(xzlx) ? req.param("YLJFDC", "") : "";
        double m = monthly(me, xzlx, level);
        if (m < 0) return fail(ERR, "请选择缴费档次");
        double principal = m * months.size();
        JsonObject a = ok();
        a.addProperty("XZLX", xzlx);
        a.addProperty("YLJFDC", level);
        a.addProperty("YLBXJFJE", money(m));
        a.addProperty("BJYS", String.valueOf(months.size()));
        a.addProperty("BJBJ", money(principal));
        a.addProperty("BJLX", money(principal * 0.03));
        a.addProperty("ZNJ", money(principal * 0.01));
        a.addProperty("BJZE", money(principal * 1.04));
        return a;
    }

    /** Back-pays the months: they leave the interrupted list and a back-payment form is made. */
    JsonObject interruptUpdate(Req req) {
        JsonObject me = mine(req);
        String xzlx = req.param("XZLX", "");
        List<String> months = askedMonths(req, me, xzlx);
        if (months == null) return fail(ERR, "请选择需要补缴的中断年月");
        double m = monthly(me, xzlx, req.param("YLJFDC", ""));
        if (m < 0) return fail(ERR, "请选择缴费档次");
        JsonArray left = new JsonArray();
        for (JsonElement e : list(part(me, "interrupt"), xzlx)) {
            if (!months.contains(e.getAsString())) left.add(e);
        }
        part(me, "interrupt").add(xzlx, left);
        addForm(me, xzlx, months.size(), m * months.size() * 1.04);
        done(req, "中断补缴", "补缴" + typeName(xzlx) + " " + String.join(",", months));
        return ok();
    }

    private static void addForm(JsonObject me, String xzlx, int count, double amount) {
        String no = today("yyyyMMddHHmmss");
        JsonObject f = new JsonObject();
        f.addProperty("BSDJH", "BJ" + no);
        f.addProperty("PDH", "PD" + no);
        boolean pension = "10".equals(xzlx);
        f.addProperty("YLBXBQYS", String.valueOf(pension ? count : 0));
        f.addProperty("YLBXBQZE", money(pension ? amount : 0));
        f.addProperty("YILBXBQYS", String.valueOf(pension ? 0 : count));
        f.addProperty("YILBXBQZE", money(pension ? 0 : amount));
        f.addProperty("JEHJ", money(amount));
        list(me, "forms").add(f);
    }

    /** Back-payment forms (补缴单), newest first, 10 a page from currentIndex; RECORD, recordNumber. */
    JsonObject formList(Req req) {
        JsonArray forms = list(mine(req), "forms");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : forms) rows.add(e.getAsJsonObject());
        return recordPage(Data.newestFirst(rows, "BSDJH"), req);
    }

    private static JsonObject recordPage(List<JsonObject> rows, Req req) {
        int from = Math.max(0, Math.min(req.intParam("currentIndex", 0), rows.size()));
        JsonArray record = new JsonArray();
        for (JsonObject r : rows.subList(from, Math.min(rows.size(), from + 10))) record.add(r.deepCopy());
        JsonObject a = ok();
        a.addProperty("recordNumber", String.valueOf(rows.size()));
        a.add("RECORD", record);
        return a;
    }

    // ---- arrears ----

    private static List<JsonObject> arrears(JsonObject me, String xzlx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(me, "arrears")) {
            JsonObject r = e.getAsJsonObject();
            if (xzlx.isEmpty() || xzlx.equals(Data.str(r, "XZLX"))) out.add(r);
        }
        return out;
    }

    JsonObject arrearsQuery(Req req) {
        String xzlx = req.param("XZLX", "");
        List<JsonObject> rows = arrears(mine(req), xzlx);
        int yl = 0, yil = 0;
        double ylSum = 0, yilSum = 0;
        JsonArray record = new JsonArray();
        for (JsonObject r : rows) {
            if ("10".equals(Data.str(r, "XZLX"))) {
                yl++;
                ylSum += dbl(Data.str(r, "BYQFJE"));
            } else {
                yil++;
                yilSum += dbl(Data.str(r, "BYQFJE"));
            }
            record.add(r.deepCopy());
        }
        JsonObject a = ok();
        a.addProperty("YLBQYS", String.valueOf(yl));
        a.addProperty("YLBJZE", money(ylSum));
        a.addProperty("YILBQYS", String.valueOf(yil));
        a.addProperty("YILBJZE", money(yilSum));
        a.addProperty("BCBJZE", money(ylSum + yilSum));
        a.add("RECORD", record);
        return a;
    }

    /** Pays the arrears of XZLX ("" all): they leave the list and a back-payment form is made. */
    JsonObject arrearsPay(Req req) {
        JsonObject me = mine(req);
        String xzlx = req.param("XZLX", "");
        List<JsonObject> rows = arrears(me, xzlx);
        if (rows.isEmpty()) return fail(ERR, "没有需要补缴的欠费");
        for (String t : new String[]{"10", "50"}) {
            int n = 0;
            double sum = 0;
            for (JsonObject r : rows) {
                if (t.equals(Data.str(r, "XZLX"))) {
                    n++;
                    sum += dbl(Data.str(r, "BYQFJE"));
                }
            }
            if (n > 0) addForm(me, t, n, sum);
        }
        list(me, "arrears").asList().removeAll(rows);
        done(req, "欠费补缴", "补缴" + (xzlx.isEmpty() ? "全部险种" : typeName(xzlx)) + " " + rows.size() + " 个月");
        return ok();
    }

    /** ArrearageCancelQuery: XZLX ""/"1"/"5"; rows carry the first digit of the type ("1"/"5"). */
    JsonObject arrearsCancelQuery(Req req) {
        String t = req.param("XZLX", "");
        JsonArray record = new JsonArray();
        for (JsonObject r : arrears(mine(req), t.isEmpty() ? "" : t + "0")) {
            JsonObject o = Data.pick(r, "QFNY", "BYQFJE");
            o.addProperty("XZLX", Data.str(r, "XZLX").substring(0, 1));
            record.add(o);
        }
        JsonObject a = ok();
        a.add("RECORD", record);
        return a;
    }

    /** ArrearageCancelUpdate: QFZXSJ items QFNY + "1"/"5" (e.g. "2024011,2024015"). */
    JsonObject arrearsCancel(Req req) {
        JsonObject me = mine(req);
        List<JsonObject> gone = new ArrayList<>();
        for (String item : req.param("QFZXSJ", "").split(",")) {
            item = item.trim();
            if (item.isEmpty()) continue;
            JsonObject hit = null;
            if (item.length() == 7) {
                for (JsonObject r : arrears(me, item.substring(6) + "0")) {
                    if (item.startsWith(Data.str(r, "QFNY"))) hit = r;
                }
            }
            if (hit == null) return fail(ERR, "欠费记录不存在: " + item);
            gone.add(hit);
        }
        if (gone.isEmpty()) return fail(ERR, "请选择需要注销的记录！");
        list(me, "arrears").asList().removeAll(gone);
        done(req, "欠费注销", "注销欠费 " + gone.size() + " 条");
        return ok();
    }

    // ---- completed business ----

    /** JBRQQ/JBRQZ (yyyyMMdd, inclusive), newest first, 10 a page from currentIndex. */
    JsonObject doneQuery(Req req) {
        String from = req.param("JBRQQ", "00000000");
        String to = req.param("JBRQZ", "99999999");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.data().rows("business_done", r -> req.personId().equals(Data.str(r, "IdNo")))) {
            JsonObject o = Data.pick(r, "YWLX", "SPJG", "DQHJ", "JBRQ", "YWSXH", "GJXX");
            if (r.has("daysAgo")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -Data.num(r, "daysAgo", 0));
                o.addProperty("JBRQ", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
            String d = Data.str(o, "JBRQ").replace("-", "");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) rows.add(o);
        }
        rows.sort((x, y) -> (Data.str(y, "JBRQ") + Data.str(y, "YWSXH"))
                .compareTo(Data.str(x, "JBRQ") + Data.str(x, "YWSXH")));
        return recordPage(rows, req);
    }

    // ---- resident insurance, unemployment registration ----

    JsonObject residentQuery(Req req) {
        JsonObject r = part(mine(req), "resident");
        boolean renewal = req.param("TrsId", "").startsWith("ReInRenewal");
        if (r == null) return fail(ERR, "您未参加城乡居民社会保险");
        if (!renewal && !"1".equals(Data.str(r, "state"))) return fail(ERR, "您的居民保险已停保");
        JsonObject a = answerWithName(req);
        a.addProperty("JBLB", Data.str(r, "JBLB"));
        a.addProperty("TSJBLB", Data.str(r, "TSJBLB"));
        if (renewal) a.addProperty("XBSQ", Data.str(r, "XBSQ"));
        return a;
    }

    JsonObject residentUpdate(Req req) {
        JsonObject r = part(mine(req), "resident");
        if (r == null) return fail(ERR, "您未参加城乡居民社会保险");
        if ("11".equals(req.param("BGLX"))) {
            String year = today("yyyy");
            if (year.equals(Data.str(r, "renewedYear"))) return fail(ERR, "本年度已续保");
            r.addProperty("state", "1");
            r.addProperty("renewedYear", year);
            done(req, "居民参保缴费续保", year + " 年度续保");
            return ok();
        }
        String reason = req.param("TBYY", "");
        if (!"22".equals(req.param("BGLX")) || !reason.matches("211|212|224|229|231")) {
            return fail(ERR, "请选择停保原因");
        }
        if (!"1".equals(Data.str(r, "state"))) return fail(ERR, "您的居民保险已停保");
        r.addProperty("state", "2");
        r.addProperty("TBYY", reason);
        done(req, "居民参保缴费停保", "停保原因 " + reason);
        return ok();
    }

    JsonObject unemploymentQuery(Req req) {
        JsonObject u = part(mine(req), "unemployment");
        if (u == null) return fail(ERR, "未查询到您的失业信息");
        JsonObject a = answerWithName(req);
        for (String k : u.keySet()) a.add(k, u.get(k).deepCopy());
        a.addProperty("SQMC", community(req, Data.str(u, "SQMC")));
        return a;
    }

    private static String community(Req req, String code) {
        for (JsonElement e : root(req).getAsJsonArray("communities")) {
            if (code.equals(Data.str(e.getAsJsonObject(), "code"))) return Data.str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    JsonObject unemploymentUpdate(Req req) {
        JsonObject u = part(mine(req), "unemployment");
        if (u == null) return fail(ERR, "未查询到您的失业信息");
        if (!"0".equals(Data.str(u, "DJZT"))) return fail(ERR, "您已办理失业登记");
        if (!Data.str(u, "DWBASXH").equals(req.param("DWBASXH"))) return fail(ERR, "单位备案序号不符");
        String name = community(req, req.param("SQMC", ""));
        if (name.isEmpty()) return fail(ERR, "请选择登记社区名称");
        u.addProperty("DJZT", "1");
        u.addProperty("SQMC", req.param("SQMC"));
        done(req, "失业保险登记", "登记社区 " + name);
        return ok();
    }

    /** Communities whose name contains name, 10 from the offset pageNo; recordNumber, pageNo, List. */
    JsonObject communities(Req req) {
        String key = req.param("name", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : root(req).getAsJsonArray("communities")) {
            if (Data.str(e.getAsJsonObject(), "name").contains(key)) rows.add(e.getAsJsonObject());
        }
        int from = Math.max(0, Math.min(req.intParam("pageNo", 0), rows.size()));
        JsonArray page = new JsonArray();
        for (JsonObject r : rows.subList(from, Math.min(rows.size(), from + 10))) page.add(r.deepCopy());
        JsonObject a = ok();
        a.addProperty("recordNumber", String.valueOf(rows.size()));
        a.addProperty("pageNo", String.valueOf(from));
        a.add("List", page);
        return a;
    }

    // ---- the annual review ----

    /** The reviewed person: YlIdNo, else the logged-in person; null if they have no pension. */
    private static JsonObject reviewed(Req req, String idNo) {
        return part(part(root(req).getAsJsonObject("persons"), idNo), "review");
    }

    JsonObject reviewPerson(Req req) {
        String id = req.param("YlIdNo", req.personId());
        JsonObject p = req.data().person(id);
        if (p == null || reviewed(req, Data.str(p, "IdNo")) == null) {
            return fail(ERR, "未查询到该参保人的养老待遇信息");
        }
        JsonObject a = ok();
        a.addProperty("XM", Data.str(p, "XM"));
        a.addProperty("YlIdNo", Data.str(p, "IdNo"));
        return a;
    }

    JsonObject reviewStatus(Req req) {
        String id = req.param("YlIdNo", req.personId());
        JsonObject p = req.data().person(id);
        JsonObject r = p == null ? null : reviewed(req, Data.str(p, "IdNo"));
        if (r == null) return fail(ERR, "未查询到该参保人的养老待遇信息");
        JsonObject a = ok();
        a.addProperty("XM", Data.str(p, "XM"));
        a.addProperty("GMSFHM", Data.str(p, "IdNo"));
        a.addProperty("NSBZ", Data.str(r, "NSBZ"));
        a.addProperty("NSSJ", Data.str(r, "NSSJ"));
        a.addProperty("LTXRQ", Data.str(r, "LTXRQ"));
        return a;
    }

    /** MobileOldUserTrs type 02: the face (ClientImage, Base64) against the person's Photo. */
    JsonObject reviewByFace(Req req) {
        JsonObject p = req.data().person(req.param("YlIdNo", ""));
        JsonObject r = p == null ? null : reviewed(req, Data.str(p, "IdNo"));
        if (r == null) return fail(ERR, "未查询到该参保人的养老待遇信息");
        if (!Data.str(p, "XM").equals(req.param("YlXM"))) return fail(ERR, "参保人姓名与身份证号不符");
        BufferedImage face = image(req.param("ClientImage", ""));
        BufferedImage photo = image(Data.str(p, "Photo"));
        if (face == null) return fail(ERR, "未收到人脸照片，请重新识别");
        if (photo == null) return fail(ERR, "该参保人没有留存照片，请到经办机构办理年审");
        double d = difference(face, photo);
        BackendServer.log("face difference " + String.format("%.1f", d));
        if (d > 20) return fail(ERR, "人脸比对未通过，请本人进行年审");
        r.addProperty("NSBZ", "1");
        r.addProperty("NSSJ", today("yyyy-MM-dd HH:mm:ss"));
        done(req, "社保年审", "人脸识别年审 " + Data.str(p, "XM"));
        return ok();
    }

    private static BufferedImage image(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (Exception e) {
            return null;
        }
    }

    /** Mean absolute difference of the colour channels (0..255) of both pictures at 16 x 16. */
    static double difference(BufferedImage a, BufferedImage b) {
        BufferedImage x = small(a), y = small(b);
        long sum = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                int p = x.getRGB(i, j), q = y.getRGB(i, j);
                for (int s = 0; s <= 16; s += 8) sum += Math.abs(((p >> s) & 255) - ((q >> s) & 255));
            }
        }
        return sum / (16.0 * 16 * 3);
    }

    private static BufferedImage small(BufferedImage src) {
        BufferedImage out = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, 16, 16, null);
        g.dispose();
        return out;
    }
}
