/*
 * Both counts arrive as strings, so callers must parse them before comparing or adding them.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 实时业务量的未完成量和退单量
 */
public class OrderCountResponse extends BaseResponse {
	public OrderCount data;

	public class OrderCount {

		public String backOrderNums;
		public String payOrderNums;
	}
}
