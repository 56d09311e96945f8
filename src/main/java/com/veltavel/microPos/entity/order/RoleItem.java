/*
 * Serializable role with an id, a name and a selection flag that starts false.
 */
package com.veltavel.microPos.entity.order;

import java.io.Serializable;

public class RoleItem implements Serializable {

	public String roleId;
	public String roleName;
	public boolean isSelector;
}
