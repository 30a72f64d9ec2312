/*
 * Builds log tags from a class's simple name, e.g. Foo gives MessageCenter_Foo.
 */
package com.melvitix.mc.push.util;

//日志相关
public class LogUtil {
	public static String makeLogTag(Class cls) {
		return "MessageCenter_"+cls.getSimpleName();
	}
}
