package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * 周边的一个地点（MapInfoNear.do 应答 "List" 中的一条），Gson 按 JSON 键名填充：
 * name 名称、address 地址、longitude 经度、latitude 纬度（度，文本，与请求中的坐标同一坐标系）。
 * 列表只显示名称和地址，地图按经纬度画出它与本机位置的相对位置。
 */
public class LocationDrugstore implements Serializable {

	private static final long serialVersionUID = 3021498723510471836L;

	private String name;		//名称
	private String address;		//地址
	private String longitude;	//经度
	private String latitude;	//纬度

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
