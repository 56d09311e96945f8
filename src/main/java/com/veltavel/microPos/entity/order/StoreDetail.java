/*
 * Serializable store record with login account, contact, address code and detail, email,
 * identifiers, logo, name, status, type, mall path and short name.
 */
package com.veltavel.microPos.entity.order;

import java.io.Serializable;
import java.util.List;

public class StoreDetail implements Serializable {

	/**
	 * 登录账号
	 */
	public String account;
	/**
	 * 联系人姓名
	 */
	public String contactName;
	/**
	 * 联系电话
	 */
	public String contactTel;
	/**
	 * 1开通，0不开通
	 */
	public int isOffline;
	/**
	 * 门店地址Code
	 */
	public String storeAddCode;
	/**
	 * 门店地址详细
	 */
	public String storeAddDtail;
	/**
	 * 门店邮箱
	 */
	public String storeEmail;
	public int storeId;
	public String storeCode;
	/**
	 * 门店头像
	 */
	public String storeLogo;
	/**
	 * 门店全名
	 */
	public String storeName;
	public int storeStatus;
	/**
	 * 门店类型 1线下
	 */
	public int storeType;

	/**
	 * Roles here are a list of RoleItem, whereas StoreInfo holds roleIds as one string, so moving
	 * between the two classes needs a conversion.
	 */
	public List<RoleItem> roleIds;
	public String storeMallPath;
	public String shortName;
}
