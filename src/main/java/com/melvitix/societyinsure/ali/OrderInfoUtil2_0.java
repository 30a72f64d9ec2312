/*
 * Turns a parameter map into the request string the SDK takes. buildOrderParam and getSign both go
 * through join, which sorts the keys and writes key=value pairs joined by &. buildOrderParam
 * URL-encodes each value, while getSign signs the plain form, so the sent text and the signed text
 * list the same keys in the same order.
 */
package com.melvitix.societyinsure.ali;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼接授权请求参数并签名（授权 SDK 约定的格式：按键名排序的 key=value，以 & 连接）。
 * 签名用调用方给出的 PKCS8 私钥（Base64）：rsa2 为 SHA256withRSA，否则 SHA1withRSA。
 * 私钥无效时签名为空串，由 SDK 一侧拒绝。
 */
public class OrderInfoUtil2_0 {

	/**
	 * The pid, app id and target id are stored as given, null included; join later writes a null
	 * value as an empty string.
	 */
	public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", appId);
		map.put("pid", pid);
		map.put("target_id", targetId);
		map.put("auth_type", "AUTHACCOUNT");
		map.put("sign_type", rsa2 ? "RSA2" : "RSA");
		return map;
	}

	/** 参数串：值做 URL 编码 */
	public static String buildOrderParam(Map<String, String> map) {
		return join(map, true);
	}

	/** 对未编码的参数串签名，返回 "sign=<URL 编码的签名>" */
	public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
		String sign = "";
		try {
			Signature s = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
			s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			s.update(join(map, false).getBytes("UTF-8"));
			// The signature bytes are Base64-encoded without line breaks, then URL-encoded so
			// characters such as + and / survive in the query string.
			sign = URLEncoder.encode(Base64.encodeToString(s.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "sign=" + sign;
	}

	private static String join(Map<String, String> map, boolean encode) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// For example, app_id=null and pid "x y" give app_id=&pid=x+y when encoding is on.
			String value = map.get(key) == null ? "" : map.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(key).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
			} catch (java.io.UnsupportedEncodingException e) {
				sb.append(key).append('=').append(value);
			}
		}
		return sb.toString();
	}
}
