/*
 * Exposes a static BaseApplication instance through getInstance, which returns null until the
 * field is set.
 */
package com.melvitix.societyinsure.pab.application;

public class BaseApplication {
	public static  BaseApplication getInstance() {
		return instance;
	}

	private static BaseApplication instance;
}
