/*
 * Gson type token for an ArrayList of EmployeeRole, so a JSON array can be parsed with its element
 * type kept.
 */
package com.veltavel.microPos.Activity;

import com.google.gson.reflect.TypeToken;
import com.veltavel.microPos.model.employee.EmployeeRole;

import java.util.ArrayList;

class TeamAddMemberListToken extends
		TypeToken<ArrayList<EmployeeRole>> {

	final TeamAddActivity activity;

	TeamAddMemberListToken(TeamAddActivity activity) {
		this.activity = activity;
	}
}
