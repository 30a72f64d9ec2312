/*
 * Serializable holder for a single balance value kept as text, with a getter, setter and toString.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

/**
 * @Description: 划转账户详情实体属性配置 
 */
public class BalanceDetails implements Serializable {
	/**
	 * Changing this value makes Java serialization reject instances that were serialized with the
	 * old value.
	 */
	private static final long serialVersionUID = 1143498717901222221L;
	/**--------查询余额--------**/
	//条目
	private String YILZHYE;
	public String getYILZHYE() {
		return YILZHYE;
	}
	public void setYILZHYE(String yILZHYE) {
		YILZHYE = yILZHYE;
	}
	@Override
	public String toString() {
		return "BalanceDetails [YILZHYE=" + YILZHYE + "]";
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
