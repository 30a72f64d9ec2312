/*
 * Looks up drawables by resource name through reflection on the app's generated R classes and
 * builds pressed-state drawables from them. getResourceId turns a name into an id or 0, the getter
 * methods turn 0 into null, and createSLD pairs an image with a faded copy that is shown while
 * pressed.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

public class ImageUtil {

	/**
	 * Every method is static; getInstance returns this eagerly created instance.
	 */
	private static ImageUtil imageUtil = new ImageUtil();

	static public ImageUtil getInstance() {
		if (imageUtil == null) {
			imageUtil = new ImageUtil();
		}
		return imageUtil;
	}

	/**
	 * The drawable must be a BitmapDrawable or the cast throws. Canvas.drawBitmap applies the
	 * paint's alpha, so the copy is drawn with alpha 0x40 out of 0xFF onto a transparent bitmap of
	 * the same intrinsic size.
	 */
	private static Drawable createDrawable(Drawable bd, Paint pan) {
		BitmapDrawable nbd = (BitmapDrawable) bd;
		Bitmap bitmap_ = nbd.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(nbd.getIntrinsicWidth(),
				nbd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap_, 0, 0, pan);
		return new BitmapDrawable(bitmap);
	}

	public static StateListDrawable createSLD(Drawable drawable) {
		StateListDrawable sld = new StateListDrawable();
		SoftReference<StateListDrawable> sldRef = new SoftReference<StateListDrawable>(
				sld);
		Paint pan = new Paint();
		pan.setColor(0x40222222);

		SoftReference<Drawable> pdRef = new SoftReference<Drawable>(drawable);

		Drawable pd = createDrawable(pdRef.get(), pan);
		SoftReference<Drawable> pdRef2 = new SoftReference<Drawable>(pd);

		// StateListDrawable uses the first state set that matches, so pressed-and-enabled must
		// come before enabled alone; the empty set is the fallback for disabled views.
		sldRef.get()
				.addState(
						new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, pdRef2.get());
		sldRef.get().addState(new int[] { android.R.attr.state_enabled },
				drawable);
		sldRef.get().addState(new int[] {}, drawable);
		return sldRef.get();
	}

	public static int getResourceId(Context context, String resName,
			String pVariableName) {

		Class<?> c = null;
		Field idField = null;
		int resId = 0;

		try {
			// Example: resName "drawable" loads the class packageName + ".R$drawable", which works
			// only when the R class lives under the context's package name. Each lookup failure is
			// printed and returns 0.
			c = Class.forName(context.getPackageName() + ".R$" + resName); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		}

		try {
			idField = c.getField(pVariableName);
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		}

		try {
			// For a static field the object passed to get is ignored; the value is read through
			// its string form and parsed back to an int.
			resId = Integer.parseInt(idField.get(idField.getName()).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return 0;
		}

		return resId;
	}

	public static Drawable getImageDrawable(String imageName, Context cxt) {
		int id = getResourceId(cxt, "drawable", imageName); //$NON-NLS-1$

		if (id != 0) { // 判断图片ID是否有效
			Resources res = cxt.getResources(); // 获得应用资源实例

			return res.getDrawable(id);
		}

		return null;
	}

	/**
	 * Returns null when the name resolves to no drawable; otherwise wraps the drawable with
	 * createSLD.
	 */
	public static StateListDrawable getStateListDrawable(String imageName,
			Context cxt) {
		Drawable drawable = getImageDrawable(imageName, cxt);
		if (drawable == null) {
			return null;
		}
		SoftReference<Drawable> dRef = new SoftReference<Drawable>(drawable);
		return createSLD(dRef.get());
	}

	/**
	 * Same lookup as getImageDrawable: returns the plain drawable or null, with no pressed state
	 * added.
	 */
	public static Drawable getStateListDrawableC(String imageName, Context cxt) {
		int id = getResourceId(cxt, "drawable", imageName); //$NON-NLS-1$

		if (id != 0) { // 判断图片ID是否有效
			Resources res = cxt.getResources(); // 获得应用资源实例
			return res.getDrawable(id);
		}

		return null;
	}

}
