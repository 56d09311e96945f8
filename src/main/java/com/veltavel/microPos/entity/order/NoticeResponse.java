/*
 * Response listing notices, each with a description, logo URL and time, all strings.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class NoticeResponse extends BaseResponse {

	public List<Notice> data;

	public static class Notice {
		public String desc;
		public String logoUrl;
		public String time;
	}
}
