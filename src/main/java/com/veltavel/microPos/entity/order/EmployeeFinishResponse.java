/*
 * Response listing employees, each with a name, a finished count as a string and a finish
 * percentage as an int.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeFinishResponse extends BaseResponse {
	public List<EmployeeFinish> data;

	public class EmployeeFinish {
		public String empName;
		public String finishNums;
		public int finishPer;
	}
}
