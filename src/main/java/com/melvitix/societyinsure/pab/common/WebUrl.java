/*
 * Resolves the server host from a system property, with a fixed fallback, and builds the service
 * base address from it.
 */
package com.melvitix.societyinsure.pab.common;

/**
 * 
 * web地址
 * 
 */
public class WebUrl {

	/** 服务器主机: 设置项(系统属性 societyinsure.host), 未设置时为社保公众服务的地址 */
	public static String host(String defaultHost) {
		return System.getProperty("societyinsure.host", defaultHost);
	}

	/**
	 * The property is read once, at class load, so changing it afterwards leaves HOST and BASE
	 * unchanged.
	 */
	public static final String HOST = host("203.0.113.10");
	public static final String BASE = "http://" + HOST + ":9100/web1/";// 社保公众服务
}
