package com.veltavel.microPos.entity.order;

/**
 * 注册门店参数
 */
public class StoreInfo {

	/**
	 * 门店名称
	 */
	public String storeName;
	/**
	 * 门店地址-地址选择后的code(可选)
	 */
	public String storeAddCode;
	/**
	 * 门店地址-地址选择后的详细地址（可选）
	 */
	public String storeAddDtail;
	/**
	 * 门店简称
	 */
	public String shortName;
	/**
	 * 门店邮箱
	 */
	public String storeEmail;
	/**
	 * 联系人姓名
	 */
	public String contactName;
	/**
	 * 联系人电话号码
	 */
	public String contactTel;
	/**
	 * 门店备注（可选）
	 */
	public String remark;
	/**
	 * 门店人员账户
	 */
	public String account;
	/**
	 * 门店店铺类型
	 */
	public int storeType;
	/**
	 * 账号对应的角色
	 */
	public String roleIds;
	/**
	 * 开通商家版标记 1表示开通 0表示不开通
	 */
	public int isOffline;
}
