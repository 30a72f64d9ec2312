/*
 * Keeps decoded bitmaps in memory under string keys, evicting least recently used entries once
 * their summed byte counts pass an eighth of the runtime's reported heap limit.
 */
package com.melvitix.mc.push.others;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存
 * 
 * 
 */
public class BitmapCache{
	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// 因为图片是需要大量内存的，给要给LruCache分配一个较小的容量(maxMemory/8)
		int cacheSize = maxMemory / 8;
		// 创建对象
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size is counted in bytes to match the byte-based capacity, e.g. a 100x100
				// ARGB_8888 bitmap counts 40000.
				return bitmap.getByteCount() ;
			}
		};
	}

	// 从LruCache中获取一张图片,如果不存在就返回null。
	public Bitmap getBitmap(String key) {
		return mCache.get(key);
	}

	// 往LruCache中添加一张图片
	public void putBitmap(String key, Bitmap bitmap) {
		mCache.put(key, bitmap);
	}
}
