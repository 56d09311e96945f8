/*
 * Holder for a single name string, which is null until assigned.
 */
package com.veltavel.microPos.entity.order;

public class NamedItem {

	public String name;

}
