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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

/**
 * Accounts: the image captcha, login (loginNew.do with the AESUtil-encrypted password), logout.
 *
 * Data: people.json (IdNo/ZJHM, XM, Password, Mobile, Email, userLevel).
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
