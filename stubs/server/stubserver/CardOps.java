/*
 * Each op registered with BackendServer finds the caller's card record in card_records by ID
 * number and works on the shared in-memory data, so a change made by one op is seen by the next.
 * makeType turns that record, plus any 已受理 application, into the code that lets verification and
 * saving go ahead or refuses them. A mailed card takes its calls in order: areas down to a leaf,
 * postage, order (which adds a WAIT_BUYER_PAY row to card_orders), payResult, then
 * NewPersonCardApply. That last step needs the order to be the caller's, TRADE_SUCCESS and unused,
 * and stamps it with the new SQBH when the save succeeds. A photo upload overwrites the person's
 * Photo, which identifyFace then compares with the submitted face by the colour difference of 8x8
 * thumbnails.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

/**
 * Card centre: card-making details, the new-card application (photo upload, face check,
 * areas, postage, the postage order and its payment, the application), releasing a card loss and
 * cancelling a card.
 *
 * Data: card_records.json (one card record per person, by IdNo: KZT card state, CARDTYPE version,
 * unit DWBH/DWMC/SBJG ...), card_areas.json (area tree {Name, Parent, Value, HasChild}),
 * card_postage.json (postage PAYFEE by area-code Prefix, the longest prefix wins), card_banks.json
 * (service banks), card_outlets.json (PublicDataQuery types 103 and 104). Made at run time: card_orders (postage orders), card_applications. The person's
 * photo is people.json's Photo (Base64 image); an uploaded photo replaces it.
 */
public final class CardOps implements Area {

    /** Card states (KZT) that count as lost: 101 lost active card, 102 special loss, 103 lost inactive card. */
    static boolean lost(String kzt) {
        return kzt.equals("101") || kzt.equals("102") || kzt.equals("103");
    }

    @Override
    public void register(BackendServer s) {
        s.op("PersonCardApplyQry.do", true, this::applyQuery);
        s.op("MobileCardCentrePer.do:NewCardVerifi", true, this::newCardVerify);
        s.op("MobileCardCentrePer.do:NewCardSave", true, req -> saveApplication(req, null));
        s.op("UploadPhotoFile.do", true, this::uploadPhoto);
        s.op("IdentifyFaceImage.do", true, this::identifyFace);
        s.op("CardCenterServiceBankQry.do", true, req -> {
            JsonObject a = ok();
            JsonArray list = new JsonArray();
            for (JsonObject b : req.data().rows("card_banks")) list.add(Data.pick(b, "YHMC", "FWYH"));
            a.add("BankList", list);
            return a;
        });
        for (String type : new String[]{"103", "104"}) {
            // ApplyCardActivity's lists: 103 branches that hand out cards, 104 areas cards are mailed to
            s.op("PublicDataQuery.do:" + type, true, req -> {
                JsonArray list = new JsonArray();
                for (JsonObject r : req.data().rows("card_outlets", r -> Data.str(r, "Type").equals(type))) {
                    list.add(Data.pick(r, "dwmc", "bankname", "dwdz", "areaname", "dwbh", "areacode"));
                }
                JsonObject a = ok();
                a.add("list", list);
                return a;
            });
        }
        s.op("PcdCodeQry.do", true, this::areas);
        s.op("PostageQueryForEMS.do", true, this::postage);
        s.op("AlipayRequestDataSign.do", true, this::order);
        s.op("EMSPayResultQry.do", true, this::payResult);
        s.op("NewPersonCardApply.do:NewCardSave", true, req -> {
            JsonObject order = req.data().find("card_orders", "OrderNo", req.param("DDH_EMS"));
            if (order == null || !Data.str(order, "IdNo").equals(req.personId())) {
                return fail("card.order.none", "未找到邮费订单");
            }
            if (!"TRADE_SUCCESS".equals(Data.str(order, "Status"))) return fail("card.order.unpaid", "邮费未支付");
            if (!Data.str(order, "UsedBy").isEmpty()) return fail("card.order.used", "该邮费订单已使用");
            JsonObject a = saveApplication(req, order);
            if ("00000000".equals(Data.str(a, "ReturnCode"))) order.addProperty("UsedBy", Data.str(a, "SQBH"));
            return a;
        });
        s.op("PersonCardLossQry.do:CardLossQry", true, this::lossQuery);
        s.op("PersonCardLossQry.do:CardLoss", true, this::loss);
    }

    private static JsonObject record(Req req) {
        return req.data().find("card_records", "IdNo", req.personId());
    }

    private static JsonObject pendingApplication(Req req) {
        for (JsonObject a : req.data().rows("card_applications")) {
            if (Data.str(a, "IdNo").equals(req.personId()) && "已受理".equals(Data.str(a, "Status"))) return a;
        }
        return null;
    }

    /** The card type the person may apply for (KZKLX): 05 applied, 01 new, 02 first to third generation, 03 reissue, 04 none. */
    private static String makeType(Req req, JsonObject rec) {
        if (pendingApplication(req) != null) return "05";
        String kzt = Data.str(rec, "KZT");
        if (rec == null || Data.str(rec, "CARDNO").isEmpty() || kzt.equals("200")) return "01";
        if (Data.str(rec, "CARDTYPE").equals("1.00")) return "02";
        if (lost(kzt)) return "03";
        return "04";
    }

    /** 社保卡制卡查询: the person's photo and card record in the three groups the screen shows. */
    JsonObject applyQuery(Req req) {
        JsonObject p = req.person();
        JsonObject rec = record(req);
        if (rec == null) return fail("card.none", "未查询到您的参保及制卡信息");
        JsonObject h = Data.pick(rec, "GRBH", "XB", "MZ", "CSRQ", "HKXZ", "SFHCJG", "CARDNO", "KZT", "FWYH", "ZKRQ",
                "KYWSD", "KYXQ", "CARDTYPE", "S_KZT", "S_SSCS");
        String name = Data.str(p, "XM");
        h.addProperty("XM", name);
        h.addProperty("XM_CB", name);
        h.addProperty("XM_KXT", Data.str(rec, "CARDNO").isEmpty() ? "" : name);
        h.addProperty("S_XM", Data.str(rec, "CARDNO").isEmpty() ? "" : name);
        h.addProperty("S_CARDNO", Data.str(rec, "CARDNO"));
        h.addProperty("GMSFHM", req.personId());
        h.addProperty("ISKXX", Data.str(rec, "CARDNO").isEmpty() ? "0" : "1");
        h.addProperty("KZKLX", makeType(req, rec));
        JsonObject a = ok();
        a.addProperty("ZPXX", Data.str(p, "Photo"));
        a.add("HashParams", h);
        return a;
    }

    /** Before an application: refused when nothing is to be made; ZKLX 203 = first to third generation. */
    JsonObject newCardVerify(Req req) {
        JsonObject rec = record(req);
        String type = makeType(req, rec);
        if (type.equals("05")) return fail("card.applied", "您已申请社保卡，无需重复申请");
        if (type.equals("04")) return fail("card.normal", "您的社保卡状态正常，无需申请制卡");
        JsonObject a = ok();
        a.addProperty("ZPXX", Data.str(req.person(), "Photo"));
        JsonObject h = new JsonObject();
        h.addProperty("ZKLX", type.equals("02") ? "203" : type.equals("03") ? "202" : "201");
        a.add("HashParams", h);
        return a;
    }

    /** The parts of a multipart/form-data body: name -> bytes. */
    static Map<String, byte[]> multipart(Req req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.contentType();
        int at = type.indexOf("boundary=");
        if (!type.toLowerCase().startsWith("multipart/form-data") || at < 0) return parts;
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] body = req.body();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int n = head.indexOf("name=\"");
                int end = next - 2; // the CRLF before the boundary
                if (n >= 0 && end >= headEnd + 4) {
                    String name = head.substring(n + 6, head.indexOf('"', n + 6));
                    byte[] v = new byte[end - (headEnd + 4)];
                    System.arraycopy(body, headEnd + 4, v, 0, v.length);
                    parts.put(name, v);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static BufferedImage image(byte[] bytes) {
        try {
            return bytes == null || bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** The uploaded file Photo: an image becomes the person's photo (UploadStatus Success), anything else Fail. */
    JsonObject uploadPhoto(Req req) {
        byte[] photo = multipart(req).get("Photo");
        JsonObject a = ok();
        if (image(photo) == null) {
            a.addProperty("UploadStatus", "Fail");
            return a;
        }
        req.person().addProperty("Photo", Base64.getEncoder().encodeToString(photo));
        a.addProperty("UploadStatus", "Success");
        return a;
    }

    /** Compares the face (ClientImage, Base64 image) with the person's photo: FaceCompareResult Success or Fail. */
    JsonObject identifyFace(Req req) {
        BufferedImage face;
        BufferedImage photo;
        try {
            face = image(Base64.getDecoder().decode(req.param("ClientImage", "")));
            photo = image(Base64.getDecoder().decode(Data.str(req.person(), "Photo")));
        } catch (IllegalArgumentException e) {
            face = null;
            photo = null;
        }
        JsonObject a = ok();
        a.addProperty("FaceCompareResult", face != null && photo != null && difference(face, photo) <= 24 ? "Success" : "Fail");
        return a;
    }

    /** Mean difference (0-255) of the two pictures' colours, both scaled to 8x8. */
    static double difference(BufferedImage x, BufferedImage y) {
        int[] a = small(x);
        int[] b = small(y);
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            for (int shift = 0; shift <= 16; shift += 8) sum += Math.abs(((a[i] >> shift) & 255) - ((b[i] >> shift) & 255));
        }
        return sum / (a.length * 3);
    }

    private static int[] small(BufferedImage img) {
        BufferedImage s = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = s.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, 8, 8, null);
        g.dispose();
        return s.getRGB(0, 0, 8, 8, null, 0, 8);
    }

    /** The areas under Parent (0 = provinces). */
    JsonObject areas(Req req) {
        String parent = req.param("Parent", "0");
        JsonArray list = new JsonArray();
        for (JsonObject r : req.data().rows("card_areas", r -> Data.str(r, "Parent").equals(parent))) {
            list.add(Data.pick(r, "Name", "Parent", "Value", "HasChild"));
        }
        JsonObject a = ok();
        a.add("CodeList", list);
        return a;
    }

    /** The postage to a leaf area (the entry with the longest matching prefix), or "" when none. */
    static String fee(Req req, String code) {
        if (code == null || req.data().rows("card_areas", r -> Data.str(r, "Value").equals(code)
                && Data.str(r, "HasChild").equals("N")).isEmpty()) {
            return "";
        }
        String best = "";
        String fee = "";
        for (JsonObject r : req.data().rows("card_postage")) {
            String prefix = Data.str(r, "Prefix");
            if (code.startsWith(prefix) && prefix.length() > best.length()) {
                best = prefix;
                fee = Data.str(r, "PAYFEE");
            }
        }
        return fee;
    }

    JsonObject postage(Req req) {
        String fee = fee(req, req.param("SJDQDM"));
        if (fee.isEmpty()) return fail("card.postage.none", "该地区暂不支持邮寄");
        JsonObject a = ok();
        a.addProperty("PAYFEE", fee);
        return a;
    }

    /**
     * The postage order: ReqData (AESUtil-encrypted Amount=..&ReceiverName=..&ReceiverMobilePhone=..&
     * ReceiverAddressCode=..&ReceiverAddress=..&PayType=Alipay) is checked against the postage of the
     * area; a new unpaid order (Status WAIT_BUYER_PAY) and its order string for the payment app.
     */
    JsonObject order(Req req) {
        String plain = AccountOps.decrypt(req.param("ReqData", ""));
        if (plain == null) return fail("card.order.data", "请求数据无法解密");
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : plain.split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String fee = fee(req, f.get("ReceiverAddressCode"));
        if (fee.isEmpty()) return fail("card.order.area", "请选择邮寄地区");
        if (!fee.equals(f.get("Amount"))) return fail("card.order.amount", "邮费金额不符");
        if (f.getOrDefault("ReceiverMobilePhone", "").isEmpty() || f.getOrDefault("ReceiverAddress", "").isEmpty()) {
            return fail("card.order.receiver", "收件信息不完整");
        }
        String no = "EMS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + req.data().nextSerial();
        JsonObject o = new JsonObject();
        o.addProperty("OrderNo", no);
        o.addProperty("IdNo", req.personId());
        o.addProperty("Amount", fee);
        for (String k : new String[]{"ReceiverName", "ReceiverMobilePhone", "ReceiverAddressCode", "ReceiverAddress"}) {
            o.addProperty(k, f.getOrDefault(k, ""));
        }
        o.addProperty("Status", "WAIT_BUYER_PAY");
        o.addProperty("UsedBy", "");
        req.data().add("card_orders", o);
        JsonObject a = ok();
        a.addProperty("OrderNo", no);
        a.addProperty("AlipayData", "out_trade_no=" + no + "&total_amount=" + fee + "&subject=社保卡邮寄费&sign_type=RSA2&sign=stand-in");
        return a;
    }

    /** Whether the person's order is paid (Status TRADE_SUCCESS, set by the payment's notice to the backend). */
    JsonObject payResult(Req req) {
        JsonObject o = req.data().find("card_orders", "OrderNo", req.param("OrderNo"));
        if (o == null || !Data.str(o, "IdNo").equals(req.personId())) return fail("card.order.none", "未找到邮费订单");
        if (!"TRADE_SUCCESS".equals(Data.str(o, "Status"))) return fail("card.order.unpaid", "邮费未支付");
        return ok();
    }

    /** Keeps an application (with its postage order when mailed through NewPersonCardApply). */
    JsonObject saveApplication(Req req, JsonObject order) {
        JsonObject rec = record(req);
        String type = makeType(req, rec);
        if (type.equals("05")) return fail("card.applied", "您已申请社保卡，无需重复申请");
        if (type.equals("04")) return fail("card.normal", "您的社保卡状态正常，无需申请制卡");
        for (String f : new String[]{"ZPXX", "MZ", "HKXZ", "FWYH", "LXSJ", "YJDZ", "ZJYXQ"}) {
            if (!req.has(f)) return fail("card.apply.field", "申请信息不完整: " + f);
        }
        String expiry = req.param("ZJYXQ");
        if (expiry.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0) {
            return fail("card.apply.expired", "证件已过期");
        }
        JsonObject app = new JsonObject();
        String no = "SQ" + req.data().nextSerial();
        app.addProperty("SQBH", no);
        app.addProperty("IdNo", req.personId());
        app.addProperty("ZKLX", type);
        for (String f : new String[]{"XB", "MZ", "CSRQ", "LXSJ", "DWBH", "DWMC", "XTJGDM", "LKYH", "FWYH", "LKFS",
                "YJDZ", "HKXZ", "SJRXM", "SJRSFHM", "YSBRGX", "ZJYXQ", "DDH_EMS", "JDDSXZQHP", "JDDSXZQHC", "JDDSXZQHA"}) {
            app.addProperty(f, req.param(f, ""));
        }
        app.addProperty("Status", "已受理");
        app.addProperty("SQSJ", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.data().add("card_applications", app);
        JsonObject a = ok();
        a.addProperty("SQBH", no);
        return a;
    }

    /** The card shown before a release (KYWLX 02: only a lost card) or a cancellation (06: any card not yet cancelled). */
    JsonObject lossQuery(Req req) {
        JsonObject rec = record(req);
        String kzt = Data.str(rec, "KZT");
        if (rec == null || Data.str(rec, "CARDNO").isEmpty()) return fail("card.none", "未查询到您的社保卡");
        String kind = req.param("KYWLX", "");
        if (kind.equals("02") && !lost(kzt)) return fail("card.notlost", "您的社保卡未挂失，无需解挂");
        if (kind.equals("06") && kzt.equals("200")) return fail("card.cancelled", "您的社保卡已注销");
        if (!kind.equals("02") && !kind.equals("06")) return fail("card.kind", "不支持的卡业务类型");
        JsonObject h = Data.pick(rec, "CSRQ", "XB", "CARDNO", "KZT", "CARDTYPE");
        h.addProperty("XM", Data.str(req.person(), "XM"));
        h.addProperty("GMSFHM", req.personId());
        JsonObject a = ok();
        a.add("HashParams", h);
        return a;
    }

    /** Release (02: a lost active card becomes normal, a lost inactive one inactive) or cancellation (06, reason BZ). */
    JsonObject loss(Req req) {
        JsonObject rec = record(req);
        if (rec == null || !Data.str(rec, "CARDNO").equals(req.param("CARDNO"))) return fail("card.no", "社保卡号不符");
        String kzt = Data.str(rec, "KZT");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (req.param("KYWLX", "")) {
            case "02":
                if (!lost(kzt)) return fail("card.notlost", "您的社保卡未挂失，无需解挂");
                rec.addProperty("KZT", kzt.equals("103") ? "300" : "000");
                rec.addProperty("S_KZT", "1");
                rec.addProperty("JGRQ", day);
                return ok();
            case "06":
                if (kzt.equals("200")) return fail("card.cancelled", "您的社保卡已注销");
                if (!req.has("BZ")) return fail("card.reason", "请选择注销原因");
                rec.addProperty("KZT", "200");
                rec.addProperty("S_KZT", "0");
                rec.addProperty("ZXYY", req.param("BZ"));
                rec.addProperty("ZXRQ", day);
                return ok();
            default:
                return fail("card.kind", "不支持的卡业务类型");
        }
    }
}
