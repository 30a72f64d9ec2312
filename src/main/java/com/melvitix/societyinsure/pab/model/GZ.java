/*
 * Holds one code entry read from a JSONObject. The constructor copies the GZMC, GZDM and GZMS keys
 * into name, number and ms. toString returns only name, so anything that prints the object shows
 * just the name.
 */
package com.melvitix.societyinsure.pab.model;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class GZ implements Serializable{

	private static final long serialVersionUID = -1506346715456387567L;

	public String name;

	public String number;

	public String ms;

	public GZ() {

	}

	public GZ(JSONObject object) {
		this.name = JSONUtil.getString(object, "GZMC");
		this.number = JSONUtil.getString(object, "GZDM");
		this.ms = JSONUtil.getString(object, "GZMS");
	}

	@Override
	public String toString() {
		return name;
	}

}
