package com.melvitix.mc.push.util;

public class PerfUtils {

	/**
	 * 获取耗费的时间
	 * @param begin
	 * @return
	 */
	public static int getTimeSpendSecond(long begin) {
		int spends = (int) (System.currentTimeMillis() - begin);
		if (spends == 0) {
			spends = 1;
		}
		return spends;
	}

	/**
	 * 获取速度
	 * @param length
	 * @param spends
	 * @return
	 */
	public static int getSpeed(long length, long spends) {
		return (int) ((float) length / ((float) spends / 1000f));
	}
}
