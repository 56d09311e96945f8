/*
 * Shared base for employee screen tests. signInToMain signs in through AppTestCase and then fills
 * the same preferences the main screen fills after login: the raw role list JSON under
 * "employee_store", and the store and maker invite paths. Both requests use the signed-in user's
 * id, so signIn must come first.
 */
package com.veltavel.microPos.Activity;

import com.google.gson.Gson;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.menu.EmployeePaths;

import java.util.HashMap;

/**
 * Signs in and keeps what MainActivity caches for the employee screens after login: the employee
 * role list ("employee_store") and the invite paths.
 */
public abstract class EmployeeTestCase extends AppTestCase {

    /**
     * The role list is requested for the signed-in user and stored unparsed as returned; the
     * invite paths are then parsed with Gson into EmployeePaths and written to UserPreferences one
     * by one.
     */
    protected static void signInToMain(String phone, String storeId) throws Exception {
        signIn(phone, storeId);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserPreferences.getUserUserId(context()));
        params.put("roleType", "2");
        params.put("roleSubType", "0");
        PreferenceHelper.setSharedPreferences(context(), "employee_store", post("/role/getRoleList", params));
        // The same map is reused for the second request, so it is cleared first to keep the role
        // parameters out of it.
        params.clear();
        params.put("userId", UserPreferences.getUserUserId(context()));
        params.put("storeId", storeId);
        EmployeePaths paths = new Gson().fromJson(post("employee/getEmployeeApplyPath", params), EmployeePaths.class);
        UserPreferences.setStoreEmployeePath(context(), paths.storeEmployeePath);
        UserPreferences.setCkyEmployeePath(context(), paths.ckyEmployeePath);
    }
}
