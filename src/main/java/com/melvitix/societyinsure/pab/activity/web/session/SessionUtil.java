/*
 * Reads a named file from the app's assets, decodes it as UTF-8 and parses it as a JSON object,
 * returning null if the read or the parse throws.
 */
package com.melvitix.societyinsure.pab.activity.web.session;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset JSON Load Util
 */
public class SessionUtil {
	private Context context;

	public SessionUtil(Context context){
		this.context = context;
	}
	
	
	// 读取assets文件夹内的信息
	public JSONObject getNativeData(String filename) {
		JSONObject results = null;
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			// available() is taken as the whole file size, and one read() is expected to fill the
			// buffer.
			int length = is.available();
			byte [] buffer = new byte[length];
			is.read(buffer);
			String resultjson = EncodingUtils.getString(buffer, "UTF-8");
			is.close();
			results=new JSONObject(resultjson);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
}
