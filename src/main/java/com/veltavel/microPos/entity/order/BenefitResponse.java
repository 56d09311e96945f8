/*
 * Response wrapping one benefit configuration whose four settings are plain integers, each zero
 * until set.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class BenefitResponse extends BaseResponse {
	public BenefitConfig data;

	public class BenefitConfig {
		public int defaultBenefit;
		public int defaultProfit;
		public int id;
		public int onOff;
	}
}
