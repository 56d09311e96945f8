/*
 * Response listing roles, with RoleItem as the element type.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class RoleListResponse extends BaseResponse {

	public List<RoleItem> data;
}
