package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

/**
 * Accounts: the image captcha, login (loginNew.do with the AESUtil-encrypted password), logout, the partner
 * bank's hand-off login (login.do), SMS codes, registration, password change and reset, and real-name
 * authentication (level 10).
 *
 * Data: people.json (IdNo/ZJHM, XM, Password, Mobile, Email, userLevel), accounts_service.json (the service
 * accounts allowed to hand a person over: UserId, Password, userType).
 *
 * Not written: authUserWithChannel.do, loginFromAliPay.do, ResetPasswordWithThirdChannelPre.do and
 * ResetPasswordWithThirdChannel.do: the app reaches them only after an Alipay authorisation, which the
 * Alipay stand-in always answers as cancelled (and the reset page stops earlier, at its missing merchant
 * configuration).
 */
public final class AccountOps implements Area {

    /** The key AESUtil.encrypt uses when it is given an empty key (the app's own stand-in key). */
    static final String APP_AES_KEY = "local-stand-in16";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer s) {
        s.op("GenImageToken.do", false, this::captcha);
        s.op("loginNew.do", false, this::loginNew);
        s.op("logout.do", false, req -> {
            req.logout();
            return ok();
        });
        s.op("login.do", false, this::handOff);
        s.op("MobileNologinQuery.do:Emd", false, this::smsToPhone);
        s.op("MobileNologinQuery.do:IdNoEmd", false, this::smsToIdNo);
        s.op("MobileNologinQuery.do:UserRegister", false, this::register);
        s.op("MobileNologinQuery.do:PWReset", false, this::resetPassword);
        s.op("MobileUserTrs.do:PWModify", true, this::changePassword);
        s.op("MobileOldUserTrs.do:01", true, this::authenticate);
    }

    private static JsonObject invalid(String msg) {
        return fail("validation.errormsg", msg);
    }

    /**
     * The partner bank's hand-off (SplashActivity.fromHKBank): a service account (UserId, plain LoginPassword,
     * userType) from accounts_service.json, and id = mData + "!+!" + signData, where mData is the ID number
     * of the person the bank hands over and signData the bank's signature of it (here only required).
     */
    JsonObject handOff(Req req) {
        boolean service = false;
        for (JsonObject a : req.data().rows("accounts_service")) {
            service |= Data.str(a, "UserId").equals(req.param("UserId"))
                    && Data.str(a, "Password").equals(req.param("LoginPassword"))
                    && Data.str(a, "userType").equals(req.param("userType"));
        }
        if (!service) {
            return invalid("合作机构账户校验失败");
        }
        String[] id = req.param("id", "").split("!\\+!", -1);
        if (id.length != 2 || id[1].isEmpty() || "null".equals(id[1])) {
            return invalid("合作机构数据未签名");
        }
        JsonObject p = req.data().person(id[0]);
        if (p == null) {
            return invalid("该用户未注册，请先注册");
        }
        req.login(Data.str(p, "IdNo"));
        return loginAnswer(p);
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** An SMS code to the phone number given (Emd): its serial as YZMLSH. */
    JsonObject smsToPhone(Req req) {
        String phone = req.param("MOBILE", "");
        if (!isPhone(phone)) {
            return invalid("手机号码格式不正确");
        }
        JsonObject a = ok();
        a.addProperty("YZMLSH", req.server().sendSms(phone, "Emd").serial);
        return a;
    }

    /** An SMS code to the registered phone of the person with this ID number (IdNoEmd). */
    JsonObject smsToIdNo(Req req) {
        JsonObject p = req.data().person(req.param("ZJHM"));
        if (p == null) {
            return invalid("该身份证号未注册");
        }
        JsonObject a = ok();
        a.addProperty("YZMLSH", req.server().sendSms(Data.str(p, "Mobile"), "IdNoEmd").serial);
        return a;
    }

    /** True if YZM is the code sent to phone under YZMLSH (a matched code is used up). */
    private static boolean smsFor(Req req, String phone) {
        BackendServer.SmsCode s = req.server().sms(req.param("YZMLSH"));
        return s != null && s.phone.equals(phone) && req.server().checkSms(s.serial, req.param("YZM"));
    }

    /** Registration: a new person at level 1, after the SMS code sent to the phone given. */
    JsonObject register(Req req) {
        String idNo = req.param("ZJHM", "").toUpperCase();
        String pw = req.param("PW", "");
        if (idNo.isEmpty() || req.param("NAME", "").isEmpty() || pw.isEmpty()) {
            return invalid("注册信息不完整");
        }
        if (!pw.equals(req.param("PWC"))) {
            return invalid("两次输入的密码不一致");
        }
        if (req.data().person(idNo) != null) {
            return invalid("该身份证号已注册");
        }
        if (!smsFor(req, req.param("MOBILE", ""))) {
            return invalid("短信验证码错误");
        }
        JsonObject p = new JsonObject();
        p.addProperty("IdNo", idNo);
        p.addProperty("XM", req.param("NAME"));
        p.addProperty("Password", pw);
        p.addProperty("Mobile", req.param("MOBILE"));
        p.addProperty("Email", req.param("EMAIL", ""));
        p.addProperty("userLevel", 1);
        p.addProperty("RegisterTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        req.data().addPerson(p);
        JsonObject a = ok();
        a.addProperty("UserId", idNo);
        return a;
    }

    /** The person's card number (CardNo) or, as the form's label allows, the ID number itself. */
    private static boolean cardOf(JsonObject p, String cardNo) {
        return cardNo != null && !cardNo.isEmpty()
                && (cardNo.equalsIgnoreCase(Data.str(p, "IdNo")) || cardNo.equals(Data.str(p, "CardNo")));
    }

    /** Forgotten password: ID number, card, name and registered phone must agree, then the SMS code. */
    JsonObject resetPassword(Req req) {
        JsonObject p = req.data().person(req.param("ZJHM"));
        if (p == null || !Data.str(p, "XM").equals(req.param("NAME"))
                || !Data.str(p, "Mobile").equals(req.param("MOBILE")) || !cardOf(p, req.param("CardNo"))) {
            return invalid("身份信息与登记信息不符");
        }
        if (!req.param("PW", "").equals(req.param("PWC")) || req.param("PW", "").isEmpty()) {
            return invalid("两次输入的密码不一致");
        }
        if (!smsFor(req, Data.str(p, "Mobile"))) {
            return invalid("短信验证码错误");
        }
        p.addProperty("Password", req.param("PW"));
        return ok();
    }

    /** Password change of the logged-in person: the old password, then the new one twice. */
    JsonObject changePassword(Req req) {
        JsonObject p = req.person();
        if (!Data.str(p, "Password").equals(req.param("PWO"))) {
            return invalid("原密码错误");
        }
        if (!req.param("PW", "").equals(req.param("PWC")) || req.param("PW", "").isEmpty()) {
            return invalid("两次输入的新密码不一致");
        }
        p.addProperty("Password", req.param("PW"));
        return ok();
    }

    /**
     * Real-name authentication (type 01) of the logged-in person: the ID or card number and the registered
     * phone must be theirs, and the SMS code the one sent to that phone; the level becomes 10.
     */
    JsonObject authenticate(Req req) {
        JsonObject p = req.person();
        if (!cardOf(p, req.param("CardNo")) || !Data.str(p, "Mobile").equals(req.param("Mobile"))) {
            return invalid("证件号码或手机号码与登记信息不符");
        }
        if (!smsFor(req, Data.str(p, "Mobile"))) {
            return invalid("短信验证码错误");
        }
        p.addProperty("userLevel", 10);
        JsonObject a = ok();
        a.addProperty("userLevel", 10);
        return a;
    }

    /** A four-digit captcha, kept for this session, drawn into a PNG (ImageStr, Base64). */
    JsonObject captcha(Req req) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        req.server().putCaptcha(req, code);
        BufferedImage img = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 32);
        g.setColor(new Color(0x1E6FB8));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 14, 25);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonObject a = ok();
        a.addProperty("ImageStr", Base64.getEncoder().encodeToString(png.toByteArray()));
        return a;
    }

    /** Decrypts AESUtil's Base64(IV + cipher text); null when it is not such a text. */
    static String decrypt(String text) {
        try {
            byte[] all = Base64.getDecoder().decode(text);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Login by ID number, password and captcha: the session, then the person's login data. */
    JsonObject loginNew(Req req) {
        if (!req.server().checkCaptcha(req, req.param("_vTokenName"))) {
            return fail("validation.imgtoken.mistake", "图形验证码错误，请重新输入");
        }
        JsonObject p = req.data().person(req.param("UserId"));
        String password = decrypt(req.param("LoginPassword"));
        if (p == null || password == null || !password.equals(Data.str(p, "Password"))) {
            return fail("validation.errormsg", "用户名或密码错误");
        }
        req.login(Data.str(p, "IdNo"));
        return loginAnswer(p);
    }

    /** What the app keeps of a login (UseCnstUtil.saveLoginData): level, name, ID, phone, e-mail. */
    static JsonObject loginAnswer(JsonObject p) {
        JsonObject a = ok();
        a.addProperty("UserExist", "1");
        a.addProperty("userLevel", Data.num(p, "userLevel", 1));
        a.addProperty("userName", Data.str(p, "XM"));
        a.addProperty("UserId", Data.str(p, "IdNo"));
        a.addProperty("Mobile", Data.str(p, "Mobile"));
        a.addProperty("Email", Data.str(p, "Email"));
        a.addProperty("canin", "0");
        return a;
    }
}
