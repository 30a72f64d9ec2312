/*
 * Holds the nearby-places reply that Gson fills from JSON, with the places read under the key
 * "List".
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边地点查询（MapInfoNear.do?type=&lt;类型&gt;）的应答，Gson 按 JSON 键名填充："List" 为地点列表，
 * 应答中没有 "List" 时按空列表处理。
 */
public class LocationDrugstoreInfo implements Serializable {

	private static final long serialVersionUID = -4176260958127739520L;

	@SerializedName("List")
	private List<LocationDrugstore> list;

	public List<LocationDrugstore> getList() {
		// When there is no list, each call returns a new empty list, so items added to it are not
		// kept here.
		return list != null ? list : new ArrayList<LocationDrugstore>();
	}
}
