package com.melvitix.mc.push.mcpushsdk;

/**
 * 使用SDK需要引用的资源文件
 * 
 */
public final class R {
	private R() {

	}

	public static final class drawable {
		private drawable() {

		}

		public static final int ic_launcher = 0x7f0700b5;
	}

	public static final class string {
		private string() {

		}

		public static final int app_name = 0x7f0d0034;
	}

	public static final class style {
		private style() {

		}

		public static final int AppBaseTheme = 0x7f0e0005;

		public static final int AppTheme = 0x7f0e0006;
	}
}
