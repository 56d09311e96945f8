/*
 * One page of store records together with the current page number.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StorePageResponse extends BaseResponse {

	public int currPage;
	public List<StoreDetail> data;
}
