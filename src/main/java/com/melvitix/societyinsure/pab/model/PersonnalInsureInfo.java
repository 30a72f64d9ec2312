/*
 * Wraps only a list of PersonnalInsure entries read from the JSON key "List", with no paging or
 * status fields, and offers just its accessors.
 */
package com.melvitix.societyinsure.pab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonnalInsureInfo implements Serializable {

	private static final long serialVersionUID = -6936305049754039038L;

	@SerializedName("List")
	private List<PersonnalInsure> list;

	public List<PersonnalInsure> getList() {
		return list;
	}

	public void setList(List<PersonnalInsure> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
