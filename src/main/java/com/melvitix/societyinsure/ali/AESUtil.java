package com.melvitix.societyinsure.ali;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提交给服务器的敏感数据（登录密码、支付请求数据）的 AES 加密。
 * 算法：AES/CBC/PKCS5Padding，密钥为 key 的 UTF-8 字节（须 16/24/32 字节）；
 * 输出为 Base64(NO_WRAP) 的「16 字节随机 IV + 密文」。
 * key 为空时使用本类自带的 OWN_KEY（服务器替身用同一常量解密），它不是任何真实系统的密钥。
 */
public class AESUtil {

	/** 调用方传空 key 时使用的密钥（16 字节） */
	public static final String OWN_KEY = "local-stand-in16";

	public static String encrypt(String key, String plain) throws Exception {
		byte[] k = (key == null || key.length() == 0 ? OWN_KEY : key).getBytes("UTF-8");
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(plain.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
