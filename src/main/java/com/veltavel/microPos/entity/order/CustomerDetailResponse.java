/*
 * Customer detail holder that, unlike the other responses here, does not extend BaseResponse and
 * so carries only its data field.
 */
package com.veltavel.microPos.entity.order;

public class CustomerDetailResponse {

	public CustomerDetail data;

	public class CustomerDetail {
		public float avgOrderAmount;
		public String customerId;
		public String customerPhone;
		public String logoUrl;
		public String newConsumeTime;
		public String surplusCredit;
		public float totalConsumeAmount;
		public String totalConsumeNums;
	}
}
