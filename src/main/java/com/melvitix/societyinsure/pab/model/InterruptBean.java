/*
 * Wraps one selectable entry. The constructor reads only ZDNY from the JSON, so the other three
 * strings stay null unless set directly, and checked starts false.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class InterruptBean {

    public String ZDNY;

    public String GMSFZHM;

    public String XM;

    public String XZLX;

    public boolean checked = false;

    public InterruptBean(JSONObject json) {
        this.ZDNY = JSONUtil.getString(json, "ZDNY");
    }
}
