/*
 * Single-method listener that hands the caller a fastjson JSONObject.
 */
package com.melvitix.mc.push;

import com.alibaba.fastjson.JSONObject;

/**
 * 得到取得的json数据后的回调
 */

public interface HttpDataCallBack {
  public void onDataCallBack(JSONObject jsonData);
}
