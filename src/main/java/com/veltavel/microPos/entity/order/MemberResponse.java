/*
 * Response with a member's id and mobile number, both strings.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class MemberResponse extends BaseResponse {

	public MemberBrief data;

	public class MemberBrief {
		public String memberId;
		public String mobile;
	}
}
