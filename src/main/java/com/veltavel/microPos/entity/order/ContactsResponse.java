/*
 * Response carrying a list of contacts, each a mobile number and a name.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class ContactsResponse extends BaseResponse {
	public List<Contact> data;

	public class Contact {
		public String mobile;
		public String name;
	}
}
