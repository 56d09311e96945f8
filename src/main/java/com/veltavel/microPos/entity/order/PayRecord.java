/*
 * Payment record whose boxed channel and orderId can be null, unlike the float amounts.
 */
package com.veltavel.microPos.entity.order;

public class PayRecord {
	public Integer channel;
	public String mobile;
	public Integer orderId;
	public String payDate;
	public float payRefund;
	public float price;
}
