/*
 * Response listing task log entries, each with a description, task type and time, all strings.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskLogResponse extends BaseResponse {
	public List<TaskLog> data;

	public class TaskLog {
		public String desc;
		public String taskType;
		public String time;
	}
}
