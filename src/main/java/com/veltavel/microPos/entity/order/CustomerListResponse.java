/*
 * Response listing customers with phone, last consume channel and time, remaining credit and total
 * spend.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class CustomerListResponse extends BaseResponse {

	public ArrayList<CustomerItem> data;

	/**
	 * Static and Serializable, so an item can be serialized without the outer response, which is
	 * not declared Serializable here.
	 */
	public static class CustomerItem implements java.io.Serializable {

		public String customerId;
		public String customerPhone;
		public String newConsumeChannel;
		public String newConsumeTime;
		public String surplusCredit;
		public float totalConsumeAmount;
	}
}
