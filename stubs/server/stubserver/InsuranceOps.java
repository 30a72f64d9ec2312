package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

/**
 * Insurance queries: the personal base record, enrolment, contributions by insurance type, the
 * card state and the card-loss report, the medical account (balance, income, spending, one payment), the
 * pension account and the retirement payments. All for the logged-in person; lists are paged by 10.
 *
 * Data (each row keyed by IdNo):
 * insurance_base.json: the base record fields (XM, GMSFHM, CSRQ come from people.json);
 * insurance_periods.json: contribution periods {DWMC, from, to (yyyy-MM), JFJS, types (codes), GRCBZT, YJLX, JFBZ};
 * insurance_rules.json: per type code {XZLX, gr, dw (rates), account (medical account credit rate)},
 *   pensionInterest {year: rate}, incomeDay, retirePayDay;
 * insurance_card.json: the card {ZKBH, klx, ksyzt, zksldw, slrq, slfs, zkzt};
 * insurance_medical.json: medical-account payments {JZJLH, JSRQ, JZLB, ZHBDJE, and the payment's details};
 * insurance_retire.json: retirement payment periods {from, to, JEHJ, DYFFFS, DYZFZT}.
 *
 * Computed: contribution months from the periods (amount = base x rate), enrolment rows (one per period and
 * type, months counted), the medical account ledger (monthly credits from the basic-medical periods, minus
 * payments, with the balance before and after each), the pension account (personal contributions plus
 * interest, compounded yearly), retirement payments month by month.
 */
public final class InsuranceOps implements Area {

    static final String Q = "SocialSerurityUserQuery.do:";
    static final int PAGE = 10;

    @Override
    public void register(BackendServer s) {
        s.op("MobilePerQuery.do:BaseInfo", true, this::baseInfo);
        s.op(Q + "grcbzl", true, this::enrolment);
        s.op(Q + "jfxxcx", true, this::contributions);
        s.op(Q + "cardstatus", true, this::cardStatus);
        s.op(Q + "cardLoss", true, this::cardLoss);
        s.op(Q + "yb_grzhxx", true, this::medicalBalance);
        s.op(Q + "yb_zhxfmxsr", true, req -> medicalList(req, true));
        s.op(Q + "yb_zhxfmx", true, req -> medicalList(req, false));
        s.op(Q + "yb_jylscx", true, this::medicalPayment);
        s.op(Q + "ylgrzh", true, this::pensionAccount);
        s.op(Q + "txrydyzfmx", true, this::retirePayments);
    }

    // ---- helpers ----

    private static List<JsonObject> mine(Req req, String file) {
        String id = req.personId();
        return req.data().rows(file, r -> id.equalsIgnoreCase(Data.str(r, "IdNo")));
    }

    private static JsonObject typeRule(Req req, String code) {
        JsonObject types = req.data().obj("insurance_rules").getAsJsonObject("types");
        return types == null || !types.has(code) ? null : types.getAsJsonObject(code);
    }

    private static BigDecimal dec(JsonObject o, String key) {
        String s = Data.str(o, key);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static List<YearMonth> months(JsonObject period) {
        List<YearMonth> out = new ArrayList<>();
        YearMonth to = YearMonth.parse(Data.str(period, "to"));
        for (YearMonth m = YearMonth.parse(Data.str(period, "from")); !m.isAfter(to); m = m.plusMonths(1)) out.add(m);
        return out;
    }

    private static boolean hasType(JsonObject period, String code) {
        for (String t : Data.str(period, "types").split(",")) {
            if (t.trim().equals(code)) return true;
        }
        return false;
    }

    // ---- base record, enrolment, contributions ----

    /** MobilePerQuery.do BaseInfo: the stored record plus name, ID number and birth date from people.json. */
    JsonObject baseInfo(Req req) {
        List<JsonObject> rows = mine(req, "insurance_base");
        if (rows.isEmpty()) return fail("validation.errormsg", "未查询到您的参保信息");
        JsonObject a = ok();
        for (java.util.Map.Entry<String, JsonElement> e : rows.get(0).entrySet()) {
            if (!e.getKey().equals("IdNo")) a.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonObject p = req.person();
        a.addProperty("XM", Data.str(p, "XM"));
        a.addProperty("GMSFHM", Data.str(p, "IdNo"));
        a.addProperty("CSRQ", Data.str(p, "BirthDate"));
        return a;
    }

    /** grcbzl: one row per contribution period and insurance type, the latest period first. */
    JsonObject enrolment(Req req) {
        List<JsonObject> periods = Data.newestFirst(mine(req, "insurance_periods"), "from");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : periods) {
            for (String code : Data.str(p, "types").split(",")) {
                JsonObject rule = typeRule(req, code.trim());
                if (rule == null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("XZLX", Data.str(rule, "XZLX"));
                r.addProperty("GRCBNY", Data.str(p, "from").replace("-", ""));
                r.addProperty("SJJFYS", String.valueOf(months(p).size()));
                r.addProperty("GRCBZT", Data.str(p, "GRCBZT"));
                rows.add(r);
            }
        }
        JsonObject a = ok();
        a.addProperty("queryType", "grcbzl");
        return page(a, rows, req, PAGE);
    }

    /** jfxxcx&xzlx=code: the months paid for that insurance type, newest first; amounts = base x rate. */
    JsonObject contributions(Req req) {
        String code = req.param("xzlx", "");
        JsonObject rule = typeRule(req, code);
        if (rule == null) return fail("validation.errormsg", "险种类型不正确: " + code);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : mine(req, "insurance_periods")) {
            if (!hasType(p, code)) continue;
            BigDecimal base = dec(p, "JFJS");
            for (YearMonth m : months(p)) {
                JsonObject r = new JsonObject();
                r.addProperty("XZLX", Data.str(rule, "XZLX"));
                r.addProperty("JFNY", m.toString().replace("-", ""));
                r.addProperty("YJLX", Data.str(p, "YJLX"));
                r.addProperty("JFJS", money(base));
                r.addProperty("GRJFJE", money(base.multiply(dec(rule, "gr"))));
                r.addProperty("JFBZ", Data.str(p, "JFBZ"));
                r.addProperty("DWMC", Data.str(p, "DWMC"));
                r.addProperty("DWJFJE", money(base.multiply(dec(rule, "dw"))));
                rows.add(r);
            }
        }
        JsonObject a = ok();
        a.addProperty("queryType", "jfxxcx");
        return page(a, Data.newestFirst(rows, "JFNY"), req, PAGE);
    }

    // ---- card ----

    JsonObject cardStatus(Req req) {
        List<JsonObject> cards = mine(req, "insurance_card");
        if (cards.isEmpty()) return fail("validation.errormsg", "未查询到您的社保卡信息");
        JsonObject a = ok();
        JsonObject c = Data.pick(cards.get(0), "klx", "ksyzt", "zksldw", "slrq", "slfs", "zkzt");
        for (String k : c.keySet()) a.add(k, c.get(k));
        return a;
    }

    /** cardLoss {IdNo, PassWord}: the logged-in person's ID number and password; the card's state becomes 挂失. */
    JsonObject cardLoss(Req req) {
        JsonObject p = req.person();
        String idNo = req.param("IdNo", "").trim();
        if (!idNo.equalsIgnoreCase(Data.str(p, "IdNo"))) {
            return fail("validation.errormsg", "身份证号与当前登录用户不符");
        }
        if (!Data.str(p, "Password").equals(req.param("PassWord", ""))) {
            return fail("validation.errormsg", "密码错误，挂失失败");
        }
        List<JsonObject> cards = mine(req, "insurance_card");
        if (cards.isEmpty()) return fail("validation.errormsg", "未查询到您的社保卡信息");
        JsonObject card = cards.get(0);
        if ("挂失".equals(Data.str(card, "ksyzt"))) return fail("validation.errormsg", "该卡已挂失，无需重复挂失");
        card.addProperty("ksyzt", "挂失");
        card.addProperty("gsrq", LocalDate.now().toString());
        return ok();
    }

    // ---- medical account ----

    /** The person's medical-account ledger, oldest first: monthly credits and payments, balances before/after. */
    private static List<JsonObject> ledger(Req req) {
        JsonObject rules = req.data().obj("insurance_rules");
        String day = Data.str(rules, "incomeDay");
        JsonObject rule = typeRule(req, "4");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject p : mine(req, "insurance_periods")) {
            if (!hasType(p, "4")) continue;
            BigDecimal credit = dec(p, "JFJS").multiply(dec(rule, "account"));
            for (YearMonth m : months(p)) {
                JsonObject e = new JsonObject();
                e.addProperty("JSRQ", m + "-" + day);
                e.addProperty("FYLX", "个人账户划入");
                e.addProperty("XFJE", money(credit));
                events.add(e);
            }
        }
        for (JsonObject v : mine(req, "insurance_medical")) {
            JsonObject e = Data.pick(v, "JSRQ", "JZJLH", "JZLB", "ZHBDJE");
            events.add(e);
        }
        events.sort(Comparator.comparing((JsonObject o) -> Data.str(o, "JSRQ")));
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject e : events) {
            e.addProperty("XFQZHYE", money(balance));
            balance = e.has("XFJE") ? balance.add(dec(e, "XFJE")) : balance.subtract(dec(e, "ZHBDJE"));
            e.addProperty("XFHZHYE", money(balance));
        }
        return events;
    }

    JsonObject medicalBalance(Req req) {
        List<JsonObject> l = ledger(req);
        JsonObject a = ok();
        a.addProperty("YILZHYE", l.isEmpty() ? "0.00" : Data.str(l.get(l.size() - 1), "XFHZHYE"));
        return a;
    }

    /** yb_zhxfmxsr (income) / yb_zhxfmx (spending) between beginDate and endDate (yyyyMMdd), newest first. */
    JsonObject medicalList(Req req, boolean income) {
        String begin = req.param("beginDate", "");
        String end = req.param("endDate", "");
        if (!begin.matches("\\d{8}") || !end.matches("\\d{8}")) {
            return fail("validation.errormsg", "请选择开始日期和截止日期");
        }
        if (begin.compareTo(end) > 0) return fail("validation.errormsg", "开始日期不能大于截止日期");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : ledger(req)) {
            String d = Data.str(e, "JSRQ").replace("-", "");
            if (e.has("XFJE") != income || d.compareTo(begin) < 0 || d.compareTo(end) > 0) continue;
            rows.add(income ? Data.pick(e, "JSRQ", "FYLX", "XFJE", "XFQZHYE", "XFHZHYE")
                    : Data.pick(e, "JSRQ", "JZJLH", "JZLB", "ZHBDJE", "XFQZHYE", "XFHZHYE"));
        }
        JsonObject a = ok();
        a.addProperty("queryType", income ? "yb_zhxfmxsr" : "yb_zhxfmx");
        return page(a, Data.newestFirst(rows, "JSRQ"), req, PAGE);
    }

    /** yb_jylscx {jzjlh}: one payment's settlement, with the person's name, ID number, numbers and card. */
    JsonObject medicalPayment(Req req) {
        String no = req.param("jzjlh", "");
        JsonObject v = null;
        for (JsonObject r : mine(req, "insurance_medical")) {
            if (no.equals(Data.str(r, "JZJLH"))) v = r;
        }
        if (v == null) return fail("validation.errormsg", "未查询到该笔交易记录");
        JsonObject a = ok();
        for (String k : new String[]{"YYBH", "YYMC", "BLH", "JZJLH", "SPYWH", "JSXH", "JSBZ", "BZDM", "RYRQ", "CYRQ",
                "YLFYZE", "CZFJE", "JBYLFDFY", "ZFEIZE", "JBYLTCBLF", "JBYLBLZHF", "BCFYZE", "DEZFFY", "DEPFFY"}) {
            a.addProperty(k, Data.str(v, k));
        }
        JsonObject p = req.person();
        List<JsonObject> base = mine(req, "insurance_base");
        List<JsonObject> card = mine(req, "insurance_card");
        a.addProperty("XM", Data.str(p, "XM"));
        a.addProperty("GMSFHM", Data.str(p, "IdNo"));
        a.addProperty("GRBH", base.isEmpty() ? "" : Data.str(base.get(0), "GRBH"));
        a.addProperty("GRSXH", base.isEmpty() ? "" : Data.str(base.get(0), "GRSXH"));
        a.addProperty("ZKBH", card.isEmpty() ? "" : Data.str(card.get(0), "ZKBH"));
        a.addProperty("ZYTS", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(Data.str(v, "RYRQ")),
                LocalDate.parse(Data.str(v, "CYRQ")))));
        return a;
    }

    // ---- pension, retirement ----

    /**
     * ylgrzh: the pension personal account (one row): personal contributions (type 3), their interest in the year
     * paid (half a year's rate) and the interest on the balance carried from earlier years, by the year's rate.
     * Nothing is transferred in from employers (HJDWHR, HJHRLX 0). Amounts in yuan, as the screen shows them.
     */
    JsonObject pensionAccount(Req req) {
        JsonObject rules = req.data().obj("insurance_rules");
        JsonObject rates = rules.getAsJsonObject("pensionInterest");
        JsonObject rule = typeRule(req, "3");
        java.util.TreeMap<Integer, BigDecimal> byYear = new java.util.TreeMap<>();
        for (JsonObject p : mine(req, "insurance_periods")) {
            if (!hasType(p, "3")) continue;
            BigDecimal monthly = dec(p, "JFJS").multiply(dec(rule, "gr"));
            for (YearMonth m : months(p)) byYear.merge(m.getYear(), monthly, BigDecimal::add);
        }
        List<JsonObject> rows = new ArrayList<>();
        if (!byYear.isEmpty()) {
            BigDecimal paid = BigDecimal.ZERO, interest = BigDecimal.ZERO, balance = BigDecimal.ZERO;
            for (int y = byYear.firstKey(); y <= byYear.lastKey(); y++) {
                BigDecimal rate = dec(rates, String.valueOf(y));
                BigDecimal year = byYear.getOrDefault(y, BigDecimal.ZERO);
                BigDecimal i = balance.multiply(rate).add(year.multiply(rate).divide(BigDecimal.valueOf(2)));
                paid = paid.add(year);
                interest = interest.add(i);
                balance = balance.add(year).add(i);
            }
            JsonObject r = new JsonObject();
            r.addProperty("HJGRJN", money(paid));
            r.addProperty("HJDWHR", "0.00");
            r.addProperty("HJJNLX", money(interest));
            r.addProperty("HJHRLX", "0.00");
            r.addProperty("ZJZHZE", money(balance));
            rows.add(r);
        }
        JsonObject a = ok();
        a.addProperty("queryType", "ylgrzh");
        return page(a, rows, req, PAGE);
    }

    /** txrydyzfmx: one payment per month of each retirement period, newest first. */
    JsonObject retirePayments(Req req) {
        String day = Data.str(req.data().obj("insurance_rules"), "retirePayDay");
        JsonObject p = req.person();
        List<JsonObject> base = mine(req, "insurance_base");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject period : mine(req, "insurance_retire")) {
            for (YearMonth m : months(period)) {
                JsonObject r = new JsonObject();
                r.addProperty("GMSFHM", Data.str(p, "IdNo"));
                r.addProperty("XM", Data.str(p, "XM"));
                r.addProperty("SSQ", m.toString().replace("-", ""));
                r.addProperty("DWBH", base.isEmpty() ? "" : Data.str(base.get(0), "DWBH"));
                r.addProperty("ZFSJ", m + "-" + day);
                r.addProperty("DYFFFS", Data.str(period, "DYFFFS"));
                r.addProperty("DYZFZT", Data.str(period, "DYZFZT"));
                r.addProperty("JEHJ", money(dec(period, "JEHJ")));
                rows.add(r);
            }
        }
        JsonObject a = ok();
        a.addProperty("queryType", "txrydyzfmx");
        return page(a, Data.newestFirst(rows, "ZFSJ"), req, PAGE);
    }
}
