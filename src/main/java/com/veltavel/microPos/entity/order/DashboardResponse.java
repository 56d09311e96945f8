/*
 * Dashboard counters for back orders, coupons, customers, finished and held tasks, paid orders and
 * POS amount, all held as strings that need parsing before arithmetic.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class DashboardResponse extends BaseResponse {

	public DashboardStats data;

	public class DashboardStats {

		public String backOrderNums;
		public String couponNums;
		public String customerNums;

		public String finishTaskNums;
		public String haveTaskNums;

		public String payOrderNums;
		public String posOrderAmount;
	}
}
