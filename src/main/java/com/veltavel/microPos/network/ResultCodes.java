/*
 * Constants HttpRequestTask compares responses against: the success code and the error-address
 * marker.
 */
package com.veltavel.microPos.network;

public class ResultCodes
{
	/**
	 * 成功code
	 */
	public static long SUCCESS = 0;

	/**
	 * 失败code
	 */
	public static long FAILED = -1;

	/**
	 * 错误地址
	 */
	public static final String error_address = "Error_address";

}
