/*
 * Parses the SDK result map once, in the constructor. resultStatus and memo are copied straight
 * from the map, while auth_code and result_code are pulled from the result string by splitting on
 * & and matching key prefixes. Fields stay null when the map, the result string or the pair is
 * absent.
 */
package com.melvitix.societyinsure.ali;

import java.util.Map;

/**
 * 授权 SDK（AuthTask.authV2）返回结果的包装。result 形如
 * "success=true&auth_code=xxx&result_code=200&user_id=xxx"；removeBrackets 为 true 时去掉取值两端的引号。
 * resultStatus 为 "9000" 且 resultCode 为 "200" 时才算授权成功。
 */
public class AuthResult {
	private String resultStatus;
	private String memo;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		memo = rawResult.get("memo");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			if (pair.startsWith("auth_code=")) {
				authCode = value(pair, removeBrackets);
			} else if (pair.startsWith("result_code=")) {
				resultCode = value(pair, removeBrackets);
			}
		}
	}

	private static String value(String pair, boolean removeBrackets) {
		// Takes everything after the first =, so result_code="200" gives "200" once the quotes are
		// stripped; a value that itself contains = is kept whole.
		String v = pair.substring(pair.indexOf('=') + 1);
		if (removeBrackets && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
			v = v.substring(1, v.length() - 1);
		}
		return v;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
