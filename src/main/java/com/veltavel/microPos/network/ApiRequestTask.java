/*
 * Builds the app's server requests. Each public factory puts its typed arguments into a
 * HashMap<String, String>, often together with the session store and user ids from
 * MicroApplication, and pairs that map with a fixed endpoint path and the caller's action id. The
 * action id is passed through unchanged, so the shared RequestCallback can tell the replies apart.
 * Ints are written as decimal text. Optional strings are dropped, replaced by "" or sent as given,
 * and which of these happens depends on the factory. changeUserIcon is the one factory that can
 * return null instead of a started task.
 */
package com.veltavel.microPos.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.entity.order.StoreInfo;
import com.veltavel.microPos.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Each static factory builds a parameter map, creates the task with null valuePairs and
 * dataSourceType 2, starts it on MicroApplication.FULL_TASK_EXECUTOR and returns the started task.
 * getUpdateVersionMic is the only one that passes no map and dataSourceType 1. Session values from
 * getStoreId() and getCurrentUserId() are read when the factory is called, not when the request runs.
 */
public class ApiRequestTask extends HttpRequestTask {

	/**
	 * Forwards a request that carries a Bitmap and an explicit requestMethod to the matching
	 * HttpRequestTask constructor. Nothing is added here, so the superclass decides how the image
	 * and the method are used.
	 */
	public ApiRequestTask(RequestCallback callback, int actionId,
			String requestPath, Bitmap bitmap, int requestMethod) {
		super(callback, actionId, requestPath, bitmap, requestMethod);
	}

	/**
	 * Forwards to the superclass constructor that takes a path, two string maps and a
	 * dataSourceType. Each factory in this class calls this constructor, placing its own map in
	 * the httpHeads slot and null in valuePairs.
	 */
	public ApiRequestTask(RequestCallback callback, int actionId,
			String requestPath, HashMap<String, String> httpHeads,
			HashMap<String, String> valuePairs, int dataSourceType) {
		super(callback, actionId, requestPath, httpHeads, valuePairs,
				dataSourceType);
	}

	/* 订单相关 */

	/* 获取订单列表 */
	public static ApiRequestTask getOrderList(RequestCallback callback,
			int action, int type, int currPage, int status) {
		// Ints are turned into decimal text, so 3 becomes "3" and -1 becomes "-1".
		HashMap<String, String> httpHeads = new HashMap<>();
		// The query is scoped to the session store, and no user id is sent. None of type, currPage
		// or status is range-checked here, so the server receives exactly what the caller passed.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("type", type + "");
		httpHeads.put("currPage", currPage + "");
		httpHeads.put("status", status + "");
		// This path has no leading slash, while a few others here, such as
		// "/order/pay/caseInsertOrder", do. Each path is handed to the superclass unchanged.
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/list", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Looks up one order by the caller's orderId within the session store. HashMap accepts null
	 * values, so a null orderId is stored as a null map value, and the superclass decides what is
	 * sent for it.
	 */
	public static ApiRequestTask getCaseOrderPayShow(RequestCallback callback, int action, String orderId) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("orderId", orderId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/pay/show", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取订单详情 */
	public static ApiRequestTask getOrderDetail(RequestCallback callback,
			int action, String orderNumber, int type) {
		// Unlike getCaseOrderPayShow, the order is named by orderNumber. type is added as an extra
		// selector, sent as decimal text.
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("orderNumber", orderNumber);
		httpHeads.put("type", type + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/detail", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * userId and employeeId are both filled from getCurrentUserId(), so the two keys carry the
	 * same value. The new employee is described only by employeeName, employeePhone, employeeType
	 * and employeeRoles. employeeType goes out as decimal text, and employeeRoles is sent as the
	 * caller's string.
	 */
	public static ApiRequestTask addEmployeeInfo(RequestCallback callback, int action, String employeeName, String employeePhone, int employeeType, String employeeRoles) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("employeeId", MicroApplication.getCurrentUserId());
		httpHeads.put("employeeName", employeeName);
		httpHeads.put("employeePhone", employeePhone);
		httpHeads.put("employeeType", employeeType + "");
		httpHeads.put("employeeRoles", employeeRoles);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/addEmployeeInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Unlike addEmployeeInfo, employeeId here is the caller's argument and names the employee to
	 * change, while userId stays the session user. No phone key is put in the map, so this request
	 * never carries a phone number.
	 */
	public static ApiRequestTask editEmployeeInfo(RequestCallback callback, int action, String employeeId, String employeeName, int employeeType, String employeeRoles) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("employeeId", employeeId);
		httpHeads.put("employeeName", employeeName);
		httpHeads.put("employeeType", employeeType + "");
		httpHeads.put("employeeRoles", employeeRoles);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/editEmployeeInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * employeeIds and roleIds are single strings passed through as given. Nothing here splits or
	 * joins them, so any separator inside them is the caller's choice.
	 */
	public static ApiRequestTask editEmployeeRoleInfo(RequestCallback callback, int action, String employeeIds, String roleIds) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("employeeIds", employeeIds);
		httpHeads.put("roleIds", roleIds);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/editEmployeeRoleInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * employeeStatus is an int written as decimal text, so status 0 becomes "0". The target is the
	 * caller's employeeId within the session store.
	 */
	public static ApiRequestTask editEmployeeStatusInfo(RequestCallback callback, int action, String employeeId, int employeeStatus) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("employeeId", employeeId);
		httpHeads.put("employeeStatus", employeeStatus + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/editEmployeeStatusInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Reads each field from info, so a null info throws NullPointerException at the first field
	 * access, before any task exists. storeName, account, storeEmail, contactName, contactTel and
	 * shortName are put as read, so a null field becomes a null map value. storeType and isOffline
	 * go through String.valueOf, so their text form is sent. No storeId key is put in this map.
	 */
	public static ApiRequestTask addStoreInfo(RequestCallback callback, int action, StoreInfo info) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeName", info.storeName);
		httpHeads.put("storeType", String.valueOf(info.storeType));
		httpHeads.put("isOffline", String.valueOf(info.isOffline));
		httpHeads.put("account", info.account);
		httpHeads.put("storeEmail", info.storeEmail);
		httpHeads.put("contactName", info.contactName);
		httpHeads.put("contactTel", info.contactTel);
		httpHeads.put("shortName", info.shortName);
		// StringUtils.isEmpty is true for both null and "", so each of these four keys is always
		// present. A missing value is sent as "" instead of being left out, as editStoreInfo does.
		httpHeads.put("storeAddCode", StringUtils.isEmpty(info.storeAddCode) ? "" : info.storeAddCode);
		httpHeads.put("storeAddDtail", StringUtils.isEmpty(info.storeAddDtail) ? "" : info.storeAddDtail);
		httpHeads.put("remark", StringUtils.isEmpty(info.remark) ? "" : info.remark);
		httpHeads.put("roleIds", StringUtils.isEmpty(info.roleIds) ? "" : info.roleIds);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/addStoreInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Targets the store given by the caller's storeId, not the session store. shortName,
	 * storeEmail, contactName and contactTel are put as given, null included.
	 */
	public static ApiRequestTask editStoreInfo(RequestCallback callback, int action, String storeId, String shortName, String storeEmail, String contactName, String contactTel, String storeAddCode, String storeAddDtail) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", storeId);
		httpHeads.put("shortName", shortName);
		httpHeads.put("storeEmail", storeEmail);
		httpHeads.put("contactName", contactName);
		httpHeads.put("contactTel", contactTel);
		// The two address fields are left out entirely when they are null or empty, so this call
		// never sends an empty address value. For example, storeAddCode "" produces a map without
		// a storeAddCode key.
		if (!StringUtils.isEmpty(storeAddCode)) {
			httpHeads.put("storeAddCode", storeAddCode);
		}
		if (!StringUtils.isEmpty(storeAddDtail)) {
			httpHeads.put("storeAddDtail", storeAddDtail);
		}
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/editStoreInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Same shape as editEmployeeRoleInfo, but for a store. The store comes from the caller's
	 * storeId, and roleIds is passed as one string.
	 */
	public static ApiRequestTask editStoreRoleInfo(RequestCallback callback, int action, String storeId, String roleIds) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", storeId);
		httpHeads.put("roleIds", roleIds);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/editStoreRoleInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * storeStatus becomes decimal text. The session store id is not read, so the store is
	 * whichever id the caller supplies, paired with the session user.
	 */
	public static ApiRequestTask editStoreStatusInfo(RequestCallback callback, int action, String storeId, int storeStatus) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", storeId);
		httpHeads.put("storeStatus", storeStatus + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/editStoreStatusInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * buildType is sent as decimal text next to the caller's employeeIds string. The store and the
	 * user come from the session.
	 */
	public static ApiRequestTask buildEmployeeApplyInfo(RequestCallback callback, int action, String employeeIds, int buildType) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("employeeIds", employeeIds);
		httpHeads.put("buildType", buildType + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/buildEmployeeApplyInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取店铺列表 */
	public static ApiRequestTask getStoreList(RequestCallback callback, int action, String storeName, int currRows, int currPage) {
		// storeName is the store-name filter and is left out when empty.
		HashMap<String, String> httpHeads = new HashMap<>();
		// currRows and currPage go through String.valueOf(int), which gives the same text as the +
		// "" form used elsewhere, so 20 becomes "20". Only the session user is read; no store key
		// is sent.
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		if (!StringUtils.isEmpty(storeName)) {
			httpHeads.put("storeName", storeName);
		}
		httpHeads.put("currRows", String.valueOf(currRows));
		httpHeads.put("currPage", String.valueOf(currPage));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/getStoreList", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	/* 订单发货 */
	public static ApiRequestTask saveDeliverGoods(RequestCallback callback,
			int action, String orderNumber, String express, String expressNumber, String note) {
		// orderNumber, express and expressNumber are sent as given. Only note is passed through
		// CommonUtils.string2Encode first, and only when it is non-empty, so an empty note leaves
		// the key out instead of sending an encoded empty string.
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("orderNumber", orderNumber);
		httpHeads.put("express", express);
		httpHeads.put("expressNumber", expressNumber);
		if (!StringUtils.isEmpty(note)) {
			httpHeads.put("note", CommonUtils.string2Encode(note));
		}
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/deliver", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * timeInterval is sent as type.
	 */
	public static ApiRequestTask getOrderTopSort(RequestCallback callback,
			int action, int timeInterval, String startDate, String endDate, int page, int rows, String storeIds) {
		// Two store keys are sent: currStoreId is the session store, and storeIds is the caller's
		// selection as one string. page and rows are built with "" + int, so page 2 becomes "2".
		// startDate and endDate are sent as the caller formatted them.
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("currStoreId", MicroApplication.getStoreId());
		httpHeads.put("storeIds", storeIds);
		httpHeads.put("type", String.valueOf(timeInterval));
		httpHeads.put("startDate", startDate);
		httpHeads.put("endDate", endDate);
		httpHeads.put("page", "" + page);
		httpHeads.put("rows", "" + rows);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/report/orderSort", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	/**
	 * The argument names differ from the keys: timeInterval goes out as type, currPage as page and
	 * pageSize as rows. Only the session user is sent, with no store key.
	 */
	public static ApiRequestTask getUserSalesOrderList(RequestCallback callback, int action, int timeInterval, int currPage, int pageSize) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("type", timeInterval + "");
		httpHeads.put("page", currPage + "");
		httpHeads.put("rows", pageSize + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/getUserSalesOrderList", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Uses the caller's userId instead of the session user, so any id can be checked. A null
	 * userId becomes a null map value.
	 */
	public static ApiRequestTask getCheckIsTeamLeader(RequestCallback callback, int action, String userId) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("userId", userId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/checkIsTeamLeader", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * employeeName is the filter, with "" when null or empty. Paging values are passed as strings
	 * and are not checked.
	 */
	public static ApiRequestTask checkTeamMember(RequestCallback callback, int action, String storeId, String employeeName, String currPage, String currRows) {
		// storeId is the caller's argument, not the session store. currPage and currRows are
		// stored as the exact strings the caller passed, null included.
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", storeId);
		httpHeads.put("employeeName", StringUtils.isEmpty(employeeName) ? "" : employeeName);
		httpHeads.put("currRows", currRows);
		httpHeads.put("currPage", currPage);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/getEmployeeListWithTeam", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * The team leader is an int id while teamMember is a string, and the two are joined below.
	 * teamNum and allowedRecruit are sent as decimal text. defaultRole is replaced by "" when it
	 * is null or empty, so that key is always present.
	 */
	public static ApiRequestTask addTeam(RequestCallback callback, int action, String teamName, int teamNum, int allowedRecruit, String defaultRole, int teamLeader, String teamMember) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("teamName", teamName);
		httpHeads.put("teamNum", String.valueOf(teamNum));
		httpHeads.put("allowedRecruit", String.valueOf(allowedRecruit));
		httpHeads.put("defaultRole", StringUtils.isEmpty(defaultRole) ? "" : defaultRole);
		httpHeads.put("teamLeader", String.valueOf(teamLeader));
		// 团队成员包含负责人
		httpHeads.put("teamMember", teamMember + "," + teamLeader);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/addTeam", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * teamId is an int sent as decimal text, and userIds is one caller string. No session value is
	 * added.
	 */
	public static ApiRequestTask deleteTeamMember(RequestCallback callback, int action, int teamId, String userIds) {
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("teamId", String.valueOf(teamId));
		httpHeads.put("userIds", userIds);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/deleteTeamMember", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取订单综合查询 */
	public static ApiRequestTask getOrderQuery(RequestCallback callback,
			int action, String keyword, int mode, int type, int currPage, String startTime, String endTime) {
		// keyword is put as given, so a null keyword becomes a null map value, whereas the two
		// time values below are always turned into strings. mode, type and currPage are sent as
		// decimal text.
		HashMap<String, String> httpHeads = new HashMap<>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("keyword", keyword);
		httpHeads.put("mode", mode + "");
		httpHeads.put("type", type + "");
		httpHeads.put("currPage", currPage + "");
		// The empty-string prefix turns a null startTime or endTime into the text "null" rather
		// than leaving the value null.
		httpHeads.put("startTime", "" + startTime);
		httpHeads.put("endTime", "" + endTime);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/query", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * The path starts with "/", unlike most paths here. The store is the caller's storeId, paired
	 * with the session user.
	 */
	public static ApiRequestTask openOfflineMall(RequestCallback callback, int requestId, String storeId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", storeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "/store/openOfflineMall", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取员工基本信息 */
	public static ApiRequestTask getEmployeeDetail(RequestCallback callback, int requestId, String employeeId) {
		// Pairs the session user and store with the employee to fetch. The employee id is the only
		// value taken from the caller.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("employeeId", employeeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "employee/getEmployeeDetailInfo", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取店铺详情 */
	public static ApiRequestTask getEmployeeStoreDetailInfo(RequestCallback callback, int requestId, String storeId) {
		// The request goes to "store/getStoreDetailInfo" with the caller's storeId and the session
		// user. No employee key is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", storeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "store/getStoreDetailInfo", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取员工角色列表 */
	public static ApiRequestTask getRoleList(RequestCallback callback, int requestId, int roleType, int roleSubType) {
		// roleType and roleSubType go out as decimal text. The session user is the only other key,
		// so no store scope is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("roleType", String.valueOf(roleType));
		params.put("roleSubType", String.valueOf(roleSubType));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "/role/getRoleList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取员工角色列表，roleSubType 固定为 0 */
	public static ApiRequestTask getRoleListEmployee(RequestCallback callback, int requestId, int roleType) {
		// Sends the same map shape and path as getRoleList, with roleSubType written as "0". So
		// getRoleListEmployee(cb, id, 2) builds the same map as getRoleList(cb, id, 2, 0).
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("roleType", String.valueOf(roleType));
		params.put("roleSubType", String.valueOf(0));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "/role/getRoleList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 员工客户服务_客户公共信息 */
	public static ApiRequestTask getCustomerMenuData(RequestCallback callback, int requestId, String employeeId) {
		// Only employeeId is sent, taken from the caller. No session user or store is read.
		HashMap<String, String> params = new HashMap<>();
		params.put("employeeId", employeeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getMyCustomerGeneralInfo", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 员工客户服务_客户分类列表 */
	public static ApiRequestTask getCustomerData(RequestCallback callback, int requestId, String employeeId, String mobile, String currPage) {
		// The page size is fixed at 10 rows.
		HashMap<String, String> params = new HashMap<>();
		// currPage is a caller string passed unchanged. mobile is put as given, even when it is
		// null or empty.
		params.put("employeeId", employeeId);
		params.put("mobile", mobile);
		params.put("currRows", String.valueOf(10));
		params.put("currPage", currPage);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getUserInfoListByPage", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取客户基本信息 */
	public static ApiRequestTask getCustomerUserInfo(RequestCallback callback, int requestId, String userId) {
		// userId here is the caller's argument, not the session user, and it is the only key.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getUserInfo", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 员工客户服务_客户订单列表 */
	public static ApiRequestTask getCustomerUserOrdersInfo(RequestCallback callback, int requestId, String userId, String employeeId, String allOrMe, int currPage) {
		// currRows is fixed at 10.
		HashMap<String, String> params = new HashMap<>();
		// Unlike getCustomerData, currPage is an int here and is written with + "", so 3 becomes
		// "3". allOrMe is the caller's string, and its value is not checked.
		params.put("userId", userId);
		params.put("employeeId", employeeId);
		params.put("allOrMe", allOrMe);
		params.put("currRows", String.valueOf(10));
		params.put("currPage", currPage + "");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 获取客户消费情况 */
	public static ApiRequestTask getCustomerUserConsumerInfo(RequestCallback callback, int requestId, String userId) {
		// Same single-key map as getCustomerUserInfo, sent to "myCustomer/getUserOrderInfo".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getUserOrderInfo", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 客户列表其他人 */
	public static ApiRequestTask getCustomerChildData(RequestCallback callback, int requestId, String userId, String employeeId) {
		// Both keys come from the caller. No session value is read.
		HashMap<String, String> params = new HashMap<>();
		params.put("employeeId", employeeId);
		params.put("userId", userId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId, "myCustomer/getUserInfoListOther", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/*店铺经营*/
	public static ApiRequestTask getStoreTotal(RequestCallback callback,
			int action, String currDate) {
		// currDate is the caller's date text, passed unchanged, so its format is whatever the
		// caller builds. The store and the user come from the session, with the store under
		// currStoreId.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("currStoreId", MicroApplication.getStoreId());
		httpHeads.put("currDate", currDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action,
				"store/taskOrderTotal", httpHeads, null, 2);
		apiRequestTask
				.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/*店铺经营排行*/
	public static ApiRequestTask getStoreRanking(RequestCallback callback,
			int action, String requestPath, String type) {
		// The only factory here whose path is a caller argument. The same map, holding the session
		// storeId and type, can be sent to whichever ranking endpoint the caller names. type is
		// already a string and is not converted.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("type", type);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action,
				requestPath, httpHeads, null, 2);
		apiRequestTask
				.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * Builds no map of its own: the caller's params map is handed to the task as it is, and a null
	 * params is passed through too. Any store or user id has to be in that map already, since none
	 * is added here.
	 */
	public static ApiRequestTask paycaseInsertOrder(RequestCallback callback,
			int requestId, HashMap<String, String> params) {
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, requestId,
				"/order/pay/caseInsertOrder", params, null, 2);
		apiRequestTask
				.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask addStoreProfitConfig(RequestCallback callback, int action, String defaultProfit, String defaultBenefit) {
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		// defaultProfit and defaultBenefit are caller strings, sent without parsing or range
		// checks, next to the session store and user.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("defaultProfit", defaultProfit);
		httpHeads.put("defaultBenefit", defaultBenefit);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/addStoreProfitConfig", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	/* 更新店铺配置 */
	public static ApiRequestTask updateStoreProfitConfig(RequestCallback callback, int action, String id, String defaultProfit, String defaultBenefit) {
		// Unlike addStoreProfitConfig, no storeId is sent. The record is named by the caller's id
		// and paired with the session user.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("id", id);
		httpHeads.put("defaultProfit", defaultProfit);
		httpHeads.put("defaultBenefit", defaultBenefit);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/updateStoreProfitConfig", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	/* 收益分成配置 */
	public static ApiRequestTask getStoreProfitConfig(RequestCallback callback, int action) {
		// Only the session store is sent, with no user id.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/getStoreProfitConfig", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 我的业绩 */
	public static ApiRequestTask myEarnings(RequestCallback callback, int action) {
		// Sends the session store and user, with no paging. myEarningsDetail adds page and rows
		// but drops the store.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/myEarnings", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	/* 我的销售 */
	public static ApiRequestTask mySales(RequestCallback callback, int action) {
		// Sends only the session user.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/mySales", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 我的团队信息 */
	public static ApiRequestTask myTeamInfo(RequestCallback callback, int action) {
		// Same single userId map as mySales, sent on "team/myTeamInfo".
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/myTeamInfo", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	/* 我的团队销售 */
	public static ApiRequestTask myTeamSales(RequestCallback callback, int action) {
		// Same single userId map as mySales, sent on "team/myTeamSales".
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/myTeamSales", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 提交兑换 */
	public static ApiRequestTask addGoldExchangeApply(RequestCallback callback, int action, int gold, String remark, int surplusGold) {
		// gold and surplusGold are ints turned into decimal text, so 150 and 50 become "150" and
		// "50". remark is put even when it is null.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("gold", gold + "");
		httpHeads.put("surplusGold", surplusGold + "");
		httpHeads.put("remark", remark);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/addGoldExchangeApply", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	/* 我的兑换 */
	public static ApiRequestTask myGoldExchangeApply(RequestCallback callback, int action) {
		// Only the session user is sent.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/myGoldExchangeApply", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeApplyList(RequestCallback callback, int action, int applyType, int currRows, int currPage) {
		// applyType, currRows and currPage become decimal text through String.valueOf. The list is
		// scoped to the session store and user.
		HashMap<String, String> httpHeads = new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("applyType", String.valueOf(applyType));
		httpHeads.put("currRows", String.valueOf(currRows));
		httpHeads.put("currPage", String.valueOf(currPage));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/getEmployeeApplyList", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeApplyPath(RequestCallback callback, int action) {
		// Sends only the session user and store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/getEmployeeApplyPath", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	//取消
	public static ApiRequestTask getCouponDestroy(RequestCallback callback,int action, String cardId){
		// The store and user come from the session.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// cardId is the caller's value, stored unchanged.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("cardId", cardId);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/destroy", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	//优惠券核销
	public static ApiRequestTask getCouponCheck(RequestCallback callback,int action, String cardId){
		// No userId is sent.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// Compared with getCouponDestroy, this map holds only storeId and cardId.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("cardId", cardId);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/check", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	//优惠券核销列表
	public static ApiRequestTask getCouponUseList(RequestCallback callback,int action,
			String mobile, int page, float price) {
		// The float price is sent using Java float formatting, so 12.5f becomes "12.5" and 10f
		// becomes "10.0".
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// mobile is put as given, null included, and page is sent as decimal text.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("mobile", mobile);
		httpHeads.put("page", page + "");
		httpHeads.put("price", price + "");
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/use/list", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	//领取优惠券
	public static ApiRequestTask exchangeCoupon(RequestCallback callback,int action,
			String mobile, String cardId, String price) {
		// All values are sent as strings without conversion.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// price is a string here, unlike the float price in getCouponUseList, so no number
		// formatting is applied.
		httpHeads.put("storeId", MicroApplication.getStoreId());
		httpHeads.put("mobile", mobile);
		httpHeads.put("cardId", cardId);
		httpHeads.put("price", price);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/exchange", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	// 优惠券核销
	public static ApiRequestTask getCouponVerifyQrCode(RequestCallback callback,int action,
			String eticketNo){
		// The verifying store is the session store.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// The session store goes under the key verifyStoreId, not storeId. eticketNo is the only
		// caller value.
		httpHeads.put("verifyStoreId", MicroApplication.getStoreId());
		httpHeads.put("eticketNo", eticketNo);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/verifyQrCode", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	// 优惠券核销
	public static ApiRequestTask getCouponConfirmQrCode(RequestCallback callback,int action,
			String eticketNo){
		// Same ticket key as getCouponVerifyQrCode, plus the session user as verifyUserId.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		// The order of the put calls has no effect on the result, because HashMap does not keep
		// insertion order.
		httpHeads.put("eticketNo", eticketNo);
		httpHeads.put("verifyStoreId", MicroApplication.getStoreId());
		httpHeads.put("verifyUserId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/confirmQrCode", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreCouponList(RequestCallback callback,
			int action, String couponName, int status, int page,
			int rows) {
		// couponName is put as given, null included. status, page and rows become decimal text.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		httpHeads.put("userId", MicroApplication.getCurrentUserId());
		httpHeads.put("currStoreId", MicroApplication.getStoreId());
		httpHeads.put("couponName", couponName);
		httpHeads.put("status", String.valueOf(status));
		httpHeads.put("page", String.valueOf(page));
		httpHeads.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action,
				"coupon/list", httpHeads, null,
				2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * timeInterval is sent as type.
	 */
	public static ApiRequestTask getStoreReportCustomerSort(
			RequestCallback callback, int action, String storeIds,
			int timeInterval, String startDate, String endDate, int page, int rows) {
		// storeIds comes earlier in the argument list, but the map has the same keys as
		// getOrderTopSort: the session user and currStoreId, the caller's storeIds, the dates as
		// given, and page and rows as text.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		httpHeads.put("userId",MicroApplication. getCurrentUserId());
		httpHeads.put("currStoreId", MicroApplication.getStoreId());
		httpHeads.put("storeIds", storeIds);
		httpHeads.put("type", timeInterval + "");
		httpHeads.put("startDate", startDate);
		httpHeads.put("endDate", endDate);
		httpHeads.put("page", String.valueOf(page));
		httpHeads.put("rows", String.valueOf(rows));
		ApiRequestTask  apiRequestTask=new ApiRequestTask(callback, action, "/store/report/customerSort", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * 检查版本更新
	 * */
	public static ApiRequestTask getUpdateVersionMic(RequestCallback callback, int action){
		// With no map at all, the request carries neither a store id nor a user id.
		// "public_version" is the only path here without a "/" in it.
		ApiRequestTask  apiRequestTask=new ApiRequestTask(callback, action, "public_version", null, null, 1);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	public static ApiRequestTask getStoreOrderSelf(RequestCallback callback, int action, String orderNumber) {
		// The order is named by orderNumber and scoped to the session user and store.
		HashMap<String, String> httpHeads=new HashMap<String, String>();
		httpHeads.put("userId",MicroApplication. getCurrentUserId());
		httpHeads.put("storeId", MicroApplication.getStoreId());

		httpHeads.put("orderNumber", orderNumber);
		ApiRequestTask  apiRequestTask=new ApiRequestTask(callback, action, "order/self", httpHeads, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}


	public static ApiRequestTask getReportCount(RequestCallback callback,int action, int type, String startDate, String endDate, String storeIds) {
		// Many report factories below repeat this map of userId, currStoreId, storeIds, type,
		// startDate and endDate. Only the path tells them apart.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId",MicroApplication. getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		 ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "/customer/report/count", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}

	/**
	 * This overload differs from the five-argument getStoreList by its path and keys. sortField is
	 * sent as text.
	 */
	public static ApiRequestTask getStoreList(RequestCallback callback,int action, String storeIds, String storeName, int type, String startDate, String endDate, int pageIndex, int pageSize, int sortField, String sortType) {
		// Unlike the five-argument form, storeName is put even when it is null or empty. pageIndex
		// and pageSize go out under page and rows, and sortType is put as the caller's string.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId",MicroApplication. getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds",storeIds);
		params.put("storeName",storeName);
		params.put("type", String.valueOf(type));

		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(pageIndex));
		params.put("rows", String.valueOf(pageSize));
		params.put("sortField", String.valueOf(sortField));
		params.put("sortType", sortType);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback,action, "/store/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}

	/* 付款和支付单数据统计 */
	public static ApiRequestTask getRptSale(RequestCallback callback,int action, int type, String startDate, String endDate, String storeIds) {
		// Same report map as getReportCount, sent to "order/report/home/saleData".
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId",MicroApplication. getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		 ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "order/report/home/saleData", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}

	/* 任务数据 */
	public static ApiRequestTask getTaskCount(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Same report map as getReportCount, sent to "/task/report/home/count", which starts with
		// a slash.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId",MicroApplication. getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "/task/report/home/count", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}

	public static ApiRequestTask getStoreQueryList(RequestCallback callback,int action, int page, int rows, String storeName) {
		// Sends the session store under storeId, not under currStoreId as the report calls do.
		// storeName is put as given.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId",MicroApplication. getCurrentUserId());
		params.put("storeName", storeName);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "store/query/list", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}



	public static ApiRequestTask getStoreLineOrderDetail(RequestCallback callback,
			int action, String orderId) {
		// The order is named by orderId within the session store and user.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action, "line/order/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	public static ApiRequestTask getStoreLineOrderList(RequestCallback callback,
			int action, int page,String keyword, String date) {
		// keyword and date are caller strings passed without checks. Only page is converted,
		// through String.valueOf.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("page", String.valueOf(page));
		params.put("keyword", keyword);
		params.put("date", date);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action, "line/order/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerStoreCheckCustomer(RequestCallback callback,
			int action, String mobile) {
		// Sends the caller's mobile with the session store. No user id is sent.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("mobile", mobile);
		ApiRequestTask apiRequestTask=new  ApiRequestTask(callback, action, "customer/store/checkCustomer",
				params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 线下订单确认 */
	public static ApiRequestTask setcaseFinishOrder(RequestCallback callback,int action, String serialNo, String orderId) {
		// serialNo and orderId are both caller strings. The session store is the only other key.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("serialNo", serialNo);
		params.put("orderId",orderId);
		ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "/order/pay/caseFinishOrder", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}
	/* 线下订单退款 */
	public static ApiRequestTask getStoreLineOrderRefund(RequestCallback callback, int action, String orderId, String payRefund) {
		// payRefund is a caller string sent without parsing, so the caller sets the amount format.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);
		params.put("payRefund",payRefund);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback, action, "line/order/refund", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}
	/* 判断订单是否付款 */
	public static ApiRequestTask isNotPayOrder(RequestCallback callback,int action, String orderId) {
		// Same store and orderId keys as setcaseFinishOrder, without serialNo, sent to
		// "/order/pay/caseConfirmFinishOrder".
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId",orderId);
		ApiRequestTask apiRequestTask=new  ApiRequestTask(callback,action, "/order/pay/caseConfirmFinishOrder", params,null, 2);
		 apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}


	public static ApiRequestTask getRpTaskData(RequestCallback callback,int action, int taskType, int state, int type, String startDate, String endDate, int currPage, int rows, String storeIds) {
		// Adds taskType, state, page and rows to the report map shared with getReportCount. The
		// currPage argument goes out under the key page.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("taskType",String.valueOf(taskType));
		params.put("state",String.valueOf(state));
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(currPage));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback,action, "task/report/list", params,null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}
	public static ApiRequestTask getRptEmployee(RequestCallback callback,int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, sent on "/employee/report/count".
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type",String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback,action, "/employee/report/count", params,null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}
	/**
	 * Same keys as getRptEmployee, on the store/report/count path.
	 */
	public static ApiRequestTask getRptStoreCount(RequestCallback callback,int action, int type, String startDate, String endDate, String storeIds) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type",String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask=new ApiRequestTask(callback,action, "store/report/count", params,null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return  apiRequestTask;
	}

	public static ApiRequestTask approveTeamEmployeeApply(RequestCallback callback, int action, String id, int operate) {
		// operate is an int sent as decimal text, along with the caller's id and the session
		// store. No user id is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("operate", String.valueOf(operate));
		params.put("id", id);
		params.put("storeId", MicroApplication.getStoreId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/approveTeamEmployeeApply", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/* 修改头像，图片以 PNG 压缩后 Base64 编码上传 */
	public static ApiRequestTask changeUserIcon(RequestCallback callback, int action, String imagePath) {
		// decodeFile returns null for a file it cannot read as a picture; then no request is sent.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		// On this path, callback.Error runs synchronously on the calling thread with the
		// user_no_icon string and the action id. The method then returns null, so callers have to
		// check the result before using it.
		if (bitmap == null) {
			callback.Error(MicroApplication.getApplication().getString(R.string.user_no_icon), action);
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output. The whole
		// encoded image is held in memory as a byte array before the next step.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		// Base64.DEFAULT wraps its output with line breaks, so the text contains newline
		// characters as well as '+', '/' and '=' padding.
		String photo = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		try {
			// URLEncoder then escapes those characters: '+' becomes "%2B", '/' becomes "%2F", '='
			// becomes "%3D" and a newline becomes "%0A". The photo value is therefore form-encoded
			// before the task receives it.
			params.put("photo", URLEncoder.encode(photo, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			// If it were, the map would lack photo and the request would still be sent.
			e.printStackTrace();
		}
		// The path starts with "/". The map holds only userId and photo.
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/employee/updateHead", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask changeUserPassword(RequestCallback callback, int action, String oldPwd, String newPwd) {
		// oldPwd and newPwd are put into the map exactly as received. This method neither hashes
		// nor trims them.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/updatePassWord", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask commitResetPassword(RequestCallback callback, int action, String mobile, String authCode, String passWord, String storeId) {
		// Reads nothing from MicroApplication. The mobile, authCode, new password and store all
		// come from the caller, so the request depends only on the arguments.
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("authCode", authCode);
		params.put("passWord", passWord);
		params.put("storeId", storeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/resetUserPwd", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCountUserDailySales(RequestCallback callback, int action) {
		// Only the session user is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/countUserDailySales", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerDetail(RequestCallback callback, int action, String customerId) {
		// The session store is sent as currStoreId. No user id is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("customerId", customerId);
		params.put("currStoreId", MicroApplication.getStoreId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerDetailOrderList(RequestCallback callback, int action, String currStoreId, String customerId, String page,
			int rows) {
		// Here currStoreId is a caller argument instead of the session store. page is a string,
		// while rows is an int converted with String.valueOf.
		HashMap<String, String> params = new HashMap<>();
		params.put("currStoreId", currStoreId);
		params.put("customerId", customerId);
		params.put("page", page);
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/detail/order/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerReportStatisAvg(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate) {
		// Same keys as the getReportCount map, though storeIds comes earlier in the argument list.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/customer/report/statisAvg", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerReportStatisChart(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate) {
		// Same map as getCustomerReportStatisAvg, on the statisChart path.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/customer/report/statisChart", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	/**
	 * type is fixed to "1" and no dates are sent, so only the session user, the session store and
	 * the caller's storeIds select the result.
	 */
	public static ApiRequestTask getCustomerReportTotal(RequestCallback callback, int action, String storeIds) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", "1");
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/customer/report/total", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerStoreRegisterCustomer(RequestCallback callback, int action, String orderId, String mobile) {
		// Sends the caller's orderId and mobile with the session user and store.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);
		params.put("mobile", mobile);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/customer/store/registerCustomer", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getCustomerStoreSendCard(RequestCallback callback, int action, String mobile) {
		// Same keys as getCustomerStoreRegisterCustomer, without orderId.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("mobile", mobile);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/store/sendCard", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getDetailEmp(RequestCallback callback, int action, String taskId, int numOrMoney) {
		// numOrMoney is an int turned into text with "" + int, and no session value is read.
		// getTaskListSort sends the same two keys plus the session userId.
		HashMap<String, String> params = new HashMap<>();
		params.put("taskId", taskId);
		params.put("numOrMoney", "" + numOrMoney);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/detail/empList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getDistributionOrderDetail(RequestCallback callback, int action, String orderNo) {
		HashMap<String, String> params = new HashMap<>();
		// The distribution factories use the snake_case keys user_id, store_id and order_no, so
		// their keys are spelled differently from the camelCase userId and storeId used by the
		// other factories.
		params.put("user_id", MicroApplication.getCurrentUserId());
		params.put("store_id", MicroApplication.getStoreId());
		params.put("order_no", orderNo);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "distribution/order/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getDistributionOrderList(RequestCallback callback, int action, int type, String startDate, String endDate, int currPage,
			int currRows, String storeIds) {
		// Mixes both key styles: user_id and store_id in snake_case, with startDate, endDate,
		// currPage, currRows and storeIds in camelCase. from is fixed to "2", and the three int
		// arguments become decimal text.
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", MicroApplication.getCurrentUserId());
		params.put("store_id", MicroApplication.getStoreId());
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("currPage", String.valueOf(currPage));
		params.put("currRows", String.valueOf(currRows));
		params.put("storeIds", storeIds);
		params.put("from", String.valueOf(2));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "distribution/order/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getDistributionStatis(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Same keys as getDistributionOrderList without the two paging values, with from again
		// fixed to "2".
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", MicroApplication.getCurrentUserId());
		params.put("store_id", MicroApplication.getStoreId());
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("storeIds", storeIds);
		params.put("from", String.valueOf(2));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "distribution/statis", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmpTaskList(RequestCallback callback, int action, int taskType, int page, int rows, String userId) {
		// Same path and keys as getTaskList, but userId is the caller's argument instead of the
		// session user, so a user other than the session user can be named.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("taskType", "" + taskType);
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmpUserStoreList(RequestCallback callback, int action, String mobile) {
		// Only the caller's mobile is sent. No session value is read.
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/getUserStoreList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeReportEmpSaleSort(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate, int page, int rows) {
		// Report map as in getReportCount, plus page and rows as decimal text.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/emp/saleSort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeReportMakerSaleAvg(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate) {
		// Report map as in getReportCount, on "employee/report/maker/saleAvg".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/maker/saleAvg", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeReportMakerSaleChart(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate) {
		// Report map as in getReportCount, on "employee/report/maker/saleChart".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/maker/saleChart", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeReportMakerSaleSort(RequestCallback callback, int action, String storeIds, int type, String startDate,
			String endDate, int page, int rows) {
		// Same map as getEmployeeReportMakerSaleAvg plus page and rows, on the saleSort path.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/maker/saleSort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeSalesByDate(RequestCallback callback, int action, String employeeId, int date) {
		// date is an int sent as its decimal text. No conversion from a calendar value happens
		// here.
		HashMap<String, String> params = new HashMap<>();
		params.put("employeeId", employeeId);
		params.put("date", "" + date);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "myCustomer/getEmployeeSalesByDate", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getEmployeeUserStoreList(RequestCallback callback, int action, String employeeName, int currRows, int currPage) {
		// employeeName is put even when it is null or empty, unlike checkTeamMember, which
		// replaces it with "". The request goes to "employee/getEmployeeList".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("employeeName", employeeName);
		params.put("currRows", String.valueOf(currRows));
		params.put("currPage", String.valueOf(currPage));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/getEmployeeList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getReportMakerGrown(RequestCallback callback, int action, String storeIds, int type, String startDate, String endDate) {
		// Report map as in getReportCount, on "employee/report/maker/grown".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/maker/grown", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getReportStoreDetail(RequestCallback callback, int action, String userId, String storeId, int type, String startDate,
			String endDate) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("storeId", storeId);
		params.put("type", "" + type);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getRptEmpStoreChat(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "employee/report/emp/saleChart".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/emp/saleChart", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getRptOrder(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "order/report/home/orderData".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/report/home/orderData", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getRptOrderAvg(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "order/report/orderAvg".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/report/orderAvg", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getRptOrderChart(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "order/report/orderChart".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/report/orderChart", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getSaleAVG(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "order/report/saleAvg".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/report/saleAvg", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getSaleChat(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount, on "order/report/saleChart".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/report/saleChart", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getSaleMaximumChat(RequestCallback callback, int action, int type, String startDate, String endDate, String storeIds) {
		// Report map as in getReportCount. The path is "employee/report/emp/saleAvg".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/report/emp/saleAvg", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getSaleTopSort(RequestCallback callback, int action, String storeIds, int type, String startDate, String endDate, int page,
			int rows) {
		// Same keys as getOrderTopSort, with type taken directly from the type argument, sent on
		// "store/report/saleSort".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/report/saleSort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreCaseConfirmAmount(RequestCallback callback, int action, String memberId, String orderAmount, int consumeType) {
		// memberId is already a String, so String.valueOf resolves to the Object overload, and a
		// null memberId is sent as the text "null" instead of a null value. orderAmount, by
		// contrast, is put as given and stays null when it is null.
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("memberId", String.valueOf(memberId));
		params.put("orderAmount", orderAmount);
		params.put("consumeType", String.valueOf(consumeType));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "order/pay/caseConfirmAmount", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreCouponDetail(RequestCallback callback, int action, String couponId) {
		// Sends the session store and the caller's couponId. No user id is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("couponId", couponId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "coupon/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreDynamicData(RequestCallback callback, int action, int page, int rows) {
		// page and rows become decimal text next to the session store and user.
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		// Logs the whole map, including the session user and store ids, before the task is
		// created. The log call leaves the map unchanged.
		LogUtils.d("getStoreDynamicData", params.toString());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "store/storeDynamics", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreLineOrderSearch(RequestCallback callback, int action, String keyword, int page, int rows) {
		// keyword is put as given. The path sits under "employee/", not under the "line/" prefix
		// used by the other line-order factories.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("keyword", keyword);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/line/order/search/emplist", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreTaskDetails(RequestCallback callback, int action) {
		// Only the session user is sent, to "task/getUserTaskDynamics".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/getUserTaskDynamics", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getStoreVipData(RequestCallback callback, int action, String userId, String currStoreId, String phone, int sortField,
			String sortType, int page, int rows) {
		// userId and currStoreId are caller arguments, not session values.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("currStoreId", currStoreId);
		// phone and sortType are left out when null or empty, while sortField is always sent. So
		// sortField 0 still produces "0" even when no sortType is given.
		if (!StringUtils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		if (!StringUtils.isEmpty(sortType)) {
			params.put("sortType", sortType);
		}
		params.put("sortField", String.valueOf(sortField));
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskCustomerDetailCouponList(RequestCallback callback, int action, String customerId, String currStoreId, int page,
			int rows) {
		// customerId and currStoreId come from the caller, and page and rows become decimal text.
		HashMap<String, String> params = new HashMap<>();
		params.put("customerId", customerId);
		params.put("currStoreId", currStoreId);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/detail/coupon/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskCustomerDetailPointList(RequestCallback callback, int action, String customerId, String currStoreId, int page,
			int rows) {
		// Same map as getTaskCustomerDetailCouponList, on the point-list path.
		HashMap<String, String> params = new HashMap<>();
		params.put("customerId", customerId);
		params.put("currStoreId", currStoreId);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "customer/detail/point/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskDetail(RequestCallback callback, int action, int taskType, String taskId) {
		// taskType is sent as decimal text, taskId is a caller string, and the session user is
		// added.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("taskType", "" + taskType);
		params.put("taskId", taskId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskGoldBest(RequestCallback callback, int action, int type) {
		// Sends the session user and store, plus type as decimal text.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", "" + type);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/gold/best", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskGoldEmpSort(RequestCallback callback, int action, int type, int page, int rows) {
		// Same map as getTaskGoldBest plus page and rows, on "task/gold/emp/sort".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", "" + type);
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/gold/emp/sort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskGoldSort(RequestCallback callback, int action, int type) {
		// Same map as getTaskGoldBest, on "task/gold/sort".
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", "" + type);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/gold/sort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskList(RequestCallback callback, int action, int taskType, int page, int rows) {
		// Uses the session user. getEmpTaskList sends the same keys with a userId supplied by the
		// caller.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("taskType", "" + taskType);
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/list", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskListSort(RequestCallback callback, int action, String taskId, int numOrMoney) {
		// numOrMoney is written with "" + int, so 1 becomes "1". taskId is put as given.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("taskId", taskId);
		params.put("numOrMoney", "" + numOrMoney);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/list/sort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskReportDetail(RequestCallback callback, int action, String taskId) {
		// Only taskId is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("taskId", taskId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/report/detail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskSort(RequestCallback callback, int action) {
		// Sends only the session store and user.
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/sort", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskStatis(RequestCallback callback, int action) {
		// Sends only the session store and user, on "task/statis".
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "task/statis", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTeamEmployeeApplyList(RequestCallback callback, int action, int teamId, int page, int rows) {
		HashMap<String, String> params = new HashMap<>();
		// teamId, page and rows are ints converted with String.valueOf. No session value is read.
		params.put("teamId", String.valueOf(teamId));
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/getTeamEmployeeApplyList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTeamEmployeeList(RequestCallback callback, int action, int teamId, String userName, int page, int rows) {
		HashMap<String, String> params = new HashMap<>();
		// userName is the only string key, and it is put even when it is null.
		params.put("teamId", String.valueOf(teamId));
		params.put("userName", userName);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/getTeamEmployeeList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTeamTodaySalesRank(RequestCallback callback, int action, int teamId, int page, int rows) {
		// Same keys as getTeamEmployeeApplyList, on "team/getTeamTodaySalesRank".
		HashMap<String, String> params = new HashMap<>();
		params.put("teamId", String.valueOf(teamId));
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/getTeamTodaySalesRank", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getUserInfo(RequestCallback callback, int action) {
		// Sends only the session store and user.
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getCurrentUserId());
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/info", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask getTaskEmpList(RequestCallback callback, int action, int finishType, String taskId, int page, int rows) {
		// finishType is sent as decimal text. The path starts with "/" and differs from the
		// "task/detail/empList" path used by getDetailEmp.
		HashMap<String, String> params = new HashMap<>();
		params.put("finishType", String.valueOf(finishType));
		params.put("taskId", taskId);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "/task/report/detail/empList", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask myEarningsDetail(RequestCallback callback, int action, int page, int rows) {
		// Adds page and rows to the session user. Unlike myEarnings, no storeId is sent.
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", MicroApplication.getCurrentUserId());
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "team/myEarningsDetail", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask requestLogin(RequestCallback callback, int action, String mobile, String passWord, String storeId) {
		// Reads nothing from MicroApplication. mobile, passWord and storeId all come from the
		// caller, and passWord is put exactly as received.
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("passWord", passWord);
		params.put("storeId", storeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/userLogin", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

	public static ApiRequestTask requestUserCode(RequestCallback callback, int action, String mobile, String storeId) {
		// Same mobile and storeId keys as requestLogin, without a password, sent to
		// "employee/authCode".
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("storeId", storeId);
		ApiRequestTask apiRequestTask = new ApiRequestTask(callback, action, "employee/authCode", params, null, 2);
		apiRequestTask.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
		return apiRequestTask;
	}

}
