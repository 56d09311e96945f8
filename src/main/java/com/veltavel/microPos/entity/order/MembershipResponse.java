/*
 * Response with one integer isMember flag, which is zero until set.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class MembershipResponse extends BaseResponse {
	public Membership data;

	public class Membership {
		public int isMember;
	}
}
