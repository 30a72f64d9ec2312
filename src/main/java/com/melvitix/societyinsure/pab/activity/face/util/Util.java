/*
 * Holds shared settings and helpers for face-capture screens: endpoint URL builders on the
 * configurable API_HOST, copying or loading the bundled "model" asset, picking a camera preview
 * size, filling and reading spinners from string-array resources, formatting picker dates, and
 * reading or masking ID-number strings. The endpoint getters read the static fields on every call,
 * so changes to API_HOST, API_KEY or API_SECRET apply to URLs built afterwards.
 */
package com.melvitix.societyinsure.pab.activity.face.util;

import android.content.Context;
import com.melvitix.societyinsure.pab.common.WebUrl;
import android.content.res.AssetManager;
import android.hardware.Camera.Size;
import android.text.TextUtils;
import android.widget.Spinner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Util {
	public static String API_HOST = WebUrl.BASE;
	public static String API_KEY = "test";
	public static String API_SECRET = "test";
	public static final int TYPE_INPUT = 2;
	public static final int TYPE_LIVENESS = 1;
	public static final int TYPE_PHOTOCHECK = 4;
	public static final int TYPE_REG = 3;
	public static final int TYPE_MEDIARECORDER = 5;
	public static final int TYPE_SFZREG = 6;
	public static final String pleaseSelect = "请选择";
	/**
	 * Copies the "model" asset into the app's external files directory once; if the destination
	 * already exists it returns at once, so an existing copy is never refreshed.
	 */
	public static void copyModels(Context context) {
		File dest = new File(context.getExternalFilesDir(null), "model");
		if(dest.exists())return;
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		try {
			AssetManager assetManager = context.getAssets();
			bin = new BufferedInputStream(assetManager.open("model"));
			bout = new BufferedOutputStream(new FileOutputStream(dest));
			byte[] buffer = new byte[1024];
			int read = 0;
			while((read = bin.read(buffer)) != -1){
				bout.write(buffer,0,read);
			}
			
			bout.close();
			bin.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keeps only landscape sizes, finds the smallest gap between their aspect ratios and pw/ph,
	 * and keeps the sizes with exactly that gap. Among those it returns the first with either side
	 * under 1000, else the first tied size. The list should hold at least one size wider than
	 * tall. Example: pw=1920, ph=1080 gives a target ratio near 1.78; 1280x720 matches exactly,
	 * and it is returned because its height is under 1000.
	 */
	public static Size getBestPrevewSize(List<Size> sizes,int pw,int ph){
		float pr = pw*1f/ph; 
		ArrayList<Size> bs = new ArrayList<Size>();
		float minRatioGap = Float.MAX_VALUE;
		for (Size size : sizes) {
			if(size.width>size.height){
				bs.add(size);
				float gap = Math.abs(size.width*1f/size.height-pr);
				if(minRatioGap>gap)minRatioGap = gap;
			}
		}
		ArrayList<Size> rs = new ArrayList<Size>();
		for (Size size : bs) {
			float cr = size.width*1f/size.height;
			float gap = Math.abs(cr-pr);
			if(minRatioGap==gap) rs.add(size);
		}
		for (Size size : rs) {
			if(size.height<1000||size.width<1000) return size;
		}
		return rs.get(0);
	}
	
	public static int APP_TYPE = 1;
	public static boolean isDebug = false;
	public static String getFaceExtractURL() {
		return API_HOST + "/face/extract";
	}

	public static String getFaceCompareURL() {
		return API_HOST + "/face/compare";
	}

	private static final String FACE_API = "/face/detect";
	private static final String REG_API = "/person/create";
	private static final String VERIFY_API = "/person/verify";
	private static final String INFO_API = "/person/info";

	/**
	 * Adds the key and secret as query parameters; getInfoApi builds its URL from API_HOST alone
	 * and leaves them out.
	 */
	private static String getApiURL(String API) {
		return API_HOST + API + "?api_key=" + API_KEY + "&api_secret="
				+ API_SECRET;
	}

	public static String getVerifyApiURL() {
		return getApiURL(VERIFY_API);
	}
	public static String getInfoApi() {
		return API_HOST + INFO_API;
	}

	public static String getRegApiURL() {
		return getApiURL(REG_API);
	}

	/**
	 * Loads the whole "model" asset into memory. If opening or reading fails, it returns the bytes
	 * read so far, which is an empty array when the open fails.
	 */
	public static byte[] readModel(Context context) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read = 0;
		InputStream is = null;
		try {
			is = context.getAssets().open("model");
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bos.toByteArray();
	}
	/**
	 * 性别由身份证号判断：奇数为男，偶数为女。18位取第17位，15位取第15位
	 */
	public static String chargeMen(String idNo){
		if(!TextUtils.isEmpty(idNo)){
			if(idNo.length()==18){
				// charAt gives the character code, and '0' is 48, so the parity of the code
				// matches the parity of the digit; '7' is 55, which is odd.
				if(idNo.charAt(16)%2==1) return "男";
				return "女";
			}else if(idNo.length()==15){
				if(idNo.charAt(14)%2==1) return "男";
				return "女";
			}
		}
		return "";
	}
	
	public static void setSelection(final Context context, String str, int resourseID, Spinner spinner){
		if(TextUtils.isEmpty(str)) return;
		String[] rs = context.getResources().getStringArray(resourseID);
		for(int i=0;i<rs.length;i++){
			if(rs[i].equals(str)) {
				spinner.setSelection(i);
				break;
			}
		}
		
	}
	/**
	 * @param resDirect true表示在资源数组前加上“请选择”
	 * */
	public static void setSelection(final Context context, String str, int resourseID, Spinner spinner, boolean resDirect){
		if(TextUtils.isEmpty(str)) return;
		boolean reset = true;
		if(resDirect){
			String[] rs2 = getResoure(context, resourseID, false);
			for(int i=0;i<rs2.length;i++){
				if(rs2[i].equals(str)) {
					spinner.setSelection(i);
					reset = false;
					break;
				}
			}
		}else{
			String[] rs = context.getResources().getStringArray(resourseID);
			for(int i=0;i<rs.length;i++){
				if(rs[i].equals(str)) {
					spinner.setSelection(i);
					reset = false;
					break;
				}
			}
		}
		if(reset) spinner.setSelection(0);
	}
	
	public static String getSelectionItem(final Context context, int id, Spinner spinner, HashMap<String, String> map){
		String[] items= context.getResources().getStringArray(id);
		// The spinner position indexes the raw resource array, so the spinner must show exactly
		// that array with no placeholder; the result is null when the key is not in the map.
		String key = items[spinner.getSelectedItemPosition()];
		return map.get(key);
	}
	public static String getSelectionItem(final Context context, String[] items, Spinner spinner, HashMap<String, String> map){
		String key = items[spinner.getSelectedItemPosition()];
		return map.get(key);
	}
	/**
	 * monthOfYear is zero-based, as from a date picker, and is shifted by one and zero-padded: 8
	 * gives 09 and 9 gives 10. The result has no separator, for example year followed by 03.
	 */
	public static String getDate(int year, int monthOfYear){
		StringBuffer type = new StringBuffer();
		type.append(year);
		if(monthOfYear+1<10){
			type.append("0");
			type.append(monthOfYear+1);
		}else{
			type.append(monthOfYear+1);
		}
		return type.toString();
	}
	public static String getDate(int year,int monthOfYear,int dayOfMonth){
		StringBuffer type = new StringBuffer();
		type.append(year);type.append("-");
		if(monthOfYear+1<10){
			type.append("0"); type.append(monthOfYear+1);type.append("-");
		}else{
			type.append(monthOfYear+1); type.append("-");
		}
		// The day is already one-based, so it is only padded; day 5 becomes 05.
		if(dayOfMonth<10) type.append("0");
		type.append(dayOfMonth);
		return type.toString();
	}
	
	public static String[] dcLevel={"0.6","0.8","1.0","1.5","2.0","2.5","3.0"};
	public static String[] dcLevel1={"1","2","3","4","5","6","7"};
	
	/**
	 * Turns known percentage strings, with or without ".0", into tier labels and returns any other
	 * input unchanged.
	 */
	public static String getYLDC(String dc){
		if("51.5817%".equals(dc)) return "1档";
		if("60%".equals(dc)||"60.0%".equals(dc)) return "2档";
		if("80%".equals(dc)||"80.0%".equals(dc)) return "3档";
		if("100%".equals(dc)||"100.0%".equals(dc)) return "4档";
		if("200%".equals(dc)||"200.0%".equals(dc)) return "5档";
		if("300%".equals(dc)||"300.0%".equals(dc)) return "6档";
		return dc;
	}
	/**
	 * With notSelectPleace false, the array grows by one with "请选择" at index 0; a three-item array
	 * yields four entries. An id of zero or below yields an empty array.
	 */
	public static String[] getResoure(final Context context, int id, boolean notSelectPleace){
		if(id>0){
			String[] others = context.getResources().getStringArray(id);
			if(notSelectPleace) return others;
			String[] yls = new String[others.length+1];
			yls[0]=pleaseSelect;
			for(int i=1;i<yls.length;i++){
				yls[i] = others[i-1];
			}
			return yls;
		}else{
			return new String[]{};
		}
		
	}
	/**
	 * 掩码身份证号：保留前6位和后4位，中间为****
	 */
	public static String parseIDNO(String idno){
		if(TextUtils.isEmpty(idno)) return "";
		// The mask is always four stars whatever the length, so an 18-character number comes back
		// as 14 characters; inputs of 10 or fewer characters give an empty string.
		if(idno.length()>10){
			String begin = idno.substring(0,6);
			StringBuffer stars = new StringBuffer();
			for(int i=0;i<4;i++) stars.append("*");
			int end = idno.length();
			String over = idno.substring(end-4,end);
			return begin+stars+over;
		}else{
			return "";
		}
	}
}
