/*
 * Holds one row read from a JSONObject plus a check flag that starts false and changes only
 * through setCheck. The no-argument constructor leaves every string null.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import org.json.JSONObject;

public class OwnBean {

    private boolean check = false;

    private String QFNY;

    private String XZLX;

    private String BYQFHJ;


    public OwnBean(JSONObject json) {
        this.QFNY = JSONUtil.getString(json, "QFNY");
        // Appends the character 0 to the XZLX value, so "1" is stored as "10".
        this.XZLX = JSONUtil.getString(json, "XZLX") + "0";
        // BYQFHJ is filled from the key BYQFJE.
        this.BYQFHJ = JSONUtil.getString(json, "BYQFJE");
    }

    public OwnBean() {

    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getQFNY() {
        return QFNY;
    }

    public void setQFNY(String qFNY) {
        this.QFNY = qFNY;
    }

    public String getXZLX() {
        return XZLX;
    }

    public void setXZLX(String xZLX) {
        this.XZLX = xZLX;
    }

    public String getBYQFHJ() {
        return BYQFHJ;
    }

    public void setBYQFHJ(String bYQFHJ) {
        this.BYQFHJ = bYQFHJ;
    }
}
