/*
 * Copies seven keys of a JSONObject into same-named public string fields through
 * JSONUtil.getString. There are no accessors, so callers read and write the fields directly, and
 * nothing is parsed into numbers.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class OwnNolistDone {

    public String BSDJH;
    public String PDH;
    public String YLBXBQYS;
    public String YLBXBQZE;
    public String YILBXBQYS;
    public String YILBXBQZE;
    public String JEHJ;

    public OwnNolistDone(JSONObject json) {
        this.BSDJH = JSONUtil.getString(json, "BSDJH");
        this.PDH = JSONUtil.getString(json, "PDH");
        this.YLBXBQYS = JSONUtil.getString(json, "YLBXBQYS");
        this.YLBXBQZE = JSONUtil.getString(json, "YLBXBQZE");
        this.YILBXBQYS = JSONUtil.getString(json, "YILBXBQYS");
        this.YILBXBQZE = JSONUtil.getString(json, "YILBXBQZE");
        this.JEHJ = JSONUtil.getString(json, "JEHJ");
    }

}
