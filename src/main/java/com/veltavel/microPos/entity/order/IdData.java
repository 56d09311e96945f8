/*
 * Holder for a single string id, which is null until assigned.
 */
package com.veltavel.microPos.entity.order;

public class IdData {

	/**
	 * id或者Orderid
	 */
	public String id;
}
