/*
 * Response wrapping a single StoreDetail in data, which is null until filled.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class StoreResponse extends BaseResponse {

	public StoreDetail data;
}
