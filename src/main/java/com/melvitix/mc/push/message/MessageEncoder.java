/*
 * Converts between server JSON and the message classes using fastjson. ServerJson2Msg maps fixed
 * capitalized keys onto an MCPushMsg and treats the flag and vibration keys as optional. msg2Json
 * turns an MCPushMessage into JSON text.
 */
package com.melvitix.mc.push.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 消息转换类
 */
public class MessageEncoder {
	public static MCPushMsg ServerJson2Msg(String json) {
		MCPushMsg mcpmsg = new MCPushMsg();
		JSONObject jsonObject;
		try {
			// A JSONException from malformed text is caught below, so the caller still receives
			// the message with whatever fields were set before the failure.
			jsonObject = JSON.parseObject(json);
			mcpmsg.setSmallIcon(jsonObject.getString("SmallIcon"));
			mcpmsg.setIcon(jsonObject.getString("Icon"));
			mcpmsg.setTitle(jsonObject.getString("Title"));
			mcpmsg.setMessage(jsonObject.getString("Message"));
			mcpmsg.setTicker(jsonObject.getString("Ticker"));
			mcpmsg.setLinkUrl(jsonObject.getString("LinkUrl"));
			mcpmsg.setMsgType(jsonObject.getString("MsgType"));
			if(jsonObject.get("Ring")!=null)
			mcpmsg.setRing(jsonObject.getString("Ring"));
			// The server's Content key fills the pass-through payload, and MessageId fills msgSeq.
			mcpmsg.setTrsMsg(jsonObject.getString("Content"));
			mcpmsg.setMsgSeq(jsonObject.getString("MessageId"));
			// getBoolean yields a boxed Boolean that is unboxed for the setter, so each flag key
			// is checked first. An absent key leaves the flag false.
			if(jsonObject.get("IsRing")!=null)
			mcpmsg.setRing(jsonObject.getBoolean("IsRing"));// 是否开启铃声
			if(jsonObject.get("IsVibrate")!=null)
			mcpmsg.setVibrate(jsonObject.getBoolean("IsVibrate"));// 是否开启震动
			if(jsonObject.get("IsLight")!=null)
			mcpmsg.setLight(jsonObject.getBoolean("IsLight")); // 开启指示灯
			if(jsonObject.get("IsClear")!=null)
			mcpmsg.setClear(jsonObject.getBoolean("IsClear"));// 是否可以清除
			if(jsonObject.get("IsRecycle")!=null)
			mcpmsg.setRecycle(jsonObject.getBoolean("IsRecycle")); // 回收
			if(jsonObject.get("IsReDownLoad")!=null)
			mcpmsg.setReDownLoad(jsonObject.getBoolean("IsReDownLoad"));// 是否重新下载
			if(jsonObject.get("Vibrate")!=null)
			mcpmsg.setVibrate(getJsonToLongArray((JSONArray)(jsonObject.get("Vibrate"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mcpmsg;

	}
    
   
	/**
	 * Copies each element as a long, e.g. [0, 300, 200] gives {0, 300, 200}; an empty array gives
	 * a zero-length result.
	 */
	public static long[] getJsonToLongArray(JSONArray json){
		    long longArray[] = new long[json.size()];
	        for(int i = 0;i<json.size();i++){
	        	longArray[i] = json.getLong(i);
	        }
		return longArray;
		
	}
    /**
     * fastjson builds the text from the message's public getters.
     */
    public static String msg2Json(MCPushMessage msg) {
        return JSON.toJSONString(msg);
    }

}
