package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.MISSING;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
import static standin.PosServer.array;
import static standin.PosServer.fail;
import static standin.PosServer.holds;
import static standin.PosServer.integer;
import static standin.PosServer.need;
import static standin.PosServer.needInt;
import static standin.PosServer.ok;
import static standin.PosServer.okData;
import static standin.PosServer.opt;
import static standin.PosServer.page;
import static standin.PosServer.pick;
import static standin.PosServer.same;
import static standin.PosServer.str;

/**
 * The employees area's paths (EmployeeManagerActivity and its list and invitation tabs,
 * EmployeeAddActivity, EmployeeDetailActivity, and the role list and invite paths that MainActivity
 * caches for them). Tables used: employees, roles, stores, teams, employeeApplies.
 * <p>
 * An employee works in the stores of its storeIds; removing one from a store drops that store, and
 * one left with no store gets status 1 (removed). Applications (employeeApplies) are answered with
 * their id as the applicant's userId; passing one makes the applicant an employee of the store
 * (with the default role of its type, and a member of the team it asked for) and answers the new
 * employees' ids, whose roles the app sets next.
 */
public final class EmployeeApi {

	/** Role given to a passed applicant until the app sets roles: 店员 for store staff, 创客 for makers. */
	static final int DEFAULT_STORE_ROLE = 3;
	static final int DEFAULT_MAKER_ROLE = 5;

	/** Permission codes: employee manager, add employee. */
	static final String FUNC_MANAGE = "dky_3.0_7";
	static final String FUNC_ADD = "dky_3.0_15";

	private EmployeeApi() {
	}

	public static void register(final PosServer s) {
		s.register("employee/getEmployeeList", p -> employeeList(s, p));
		s.register("employee/addEmployeeInfo", p -> addEmployee(s, p));
		s.register("employee/getEmployeeDetailInfo", p -> employeeDetail(s, p));
		s.register("employee/editEmployeeInfo", p -> editEmployee(s, p));
		s.register("employee/editEmployeeStatusInfo", p -> editEmployeeStatus(s, p));
		s.register("employee/editEmployeeRoleInfo", p -> editEmployeeRoles(s, p));
		s.register("employee/getEmployeeApplyList", p -> applyList(s, p));
		s.register("employee/buildEmployeeApplyInfo", p -> buildApply(s, p));
		s.register("employee/getEmployeeApplyPath", p -> applyPath(s, p));
		s.register("team/checkIsTeamLeader", p -> checkIsTeamLeader(s, p));
		s.register("role/getRoleList", p -> roleList(s, p));
	}

	// ------------------------------------------------------------------ employees

	/**
	 * employee/getEmployeeList{userId,storeId,employeeName,currRows,currPage} => EmployeeListResponse:
	 * the store's employees whose name or phone holds employeeName, in join order, one page.
	 */
	static JsonObject employeeList(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, null);
		String keyword = opt(p, "employeeName", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject emp : storeEmployees(s, storeId))
			if (keyword.isEmpty() || str(emp, "name").contains(keyword) || str(emp, "phone").contains(keyword))
				rows.add(employeeItem(emp));
		return okData(array(page(rows, p)));
	}

	/**
	 * employee/addEmployeeInfo{userId,storeId,employeeName,employeePhone,employeeType,employeeRoles}:
	 * a new employee of the store (password 123456); a phone already on file joins the store.
	 */
	static JsonObject addEmployee(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, FUNC_ADD);
		String name = need(p, "employeeName", "请输入员工姓名");
		String phone = need(p, "employeePhone", "请输入员工手机号");
		if (!phone.matches("1\\d{10}"))
			throw fail(INVALID, "请输入正确的手机号");
		int type = employeeType(p);
		JsonArray roles = roleIds(s, p.get("employeeRoles"));

		JsonObject emp = null;
		for (JsonObject row : s.where("employees", "phone", phone))
			if (emp == null || integer(row, "status") != 1)
				emp = row;
		if (emp != null && integer(emp, "status") != 1 && holds(emp, "storeIds", storeId))
			throw fail(INVALID, "该手机号已是本店员工");
		if (emp == null) {
			emp = new JsonObject();
			long userId = s.nextId("employees", "userId");
			emp.addProperty("userId", userId);
			emp.addProperty("phone", phone);
			emp.addProperty("passWord", "123456");
			emp.add("storeIds", new JsonArray());
			emp.addProperty("teamId", 0);
			emp.addProperty("logo", s.url() + "/img/emp_" + userId + ".png");
			emp.addProperty("joinTime", s.now());
			s.insert("employees", emp);
		} else if (integer(emp, "status") == 1) {
			emp.add("storeIds", new JsonArray());
		}
		arr(emp, "storeIds").add(storeId);
		emp.addProperty("name", name);
		emp.addProperty("type", type);
		emp.add("roleIds", roles);
		emp.addProperty("status", 0);
		return ok("添加员工成功");
	}

	/**
	 * employee/getEmployeeDetailInfo{userId,storeId,employeeId} => EmployeeInfo, whose fields sit
	 * at the top level of the reply. A removed employee can still be read (the detail screen reads
	 * it again right after deleting).
	 */
	static JsonObject employeeDetail(PosServer s, Map<String, String> p) {
		operator(s, p, null);
		JsonObject emp = s.get("employees", "userId", need(p, "employeeId", "缺少员工"), "员工不存在");
		JsonObject info = new JsonObject();
		info.addProperty("employeeName", str(emp, "name"));
		info.addProperty("employeeLogo", str(emp, "logo"));
		info.addProperty("employeePhone", str(emp, "phone"));
		info.addProperty("employeeType", integer(emp, "type"));
		JsonArray roles = new JsonArray();
		for (JsonElement roleId : arr(emp, "roleIds")) {
			JsonObject role = s.find("roles", "roleId", roleId.getAsString());
			if (role != null)
				roles.add(roleItem(role));
		}
		info.add("employeeRoles", roles);
		return ok(info);
	}

	/** employee/editEmployeeInfo{userId,storeId,employeeId,employeeName,employeeType,employeeRoles}. */
	static JsonObject editEmployee(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, FUNC_MANAGE);
		JsonObject emp = storeEmployee(s, storeId, need(p, "employeeId", "缺少员工"));
		String name = need(p, "employeeName", "请输入员工姓名");
		int type = employeeType(p);
		JsonArray roles = roleIds(s, p.get("employeeRoles"));
		emp.addProperty("name", name);
		emp.addProperty("type", type);
		emp.add("roleIds", roles);
		return ok("修改成功");
	}

	/**
	 * employee/editEmployeeStatusInfo{userId,storeId,employeeId,employeeStatus}: 1 removes the
	 * employee from the store (and from the store's teams), 2 freezes, 0 restores.
	 */
	static JsonObject editEmployeeStatus(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, FUNC_MANAGE);
		String employeeId = need(p, "employeeId", "缺少员工");
		JsonObject emp = storeEmployee(s, storeId, employeeId);
		int status = needInt(p, "employeeStatus", "员工状态错误");
		if (status < 0 || status > 2)
			throw fail(INVALID, "员工状态错误");
		if (status != 1) {
			emp.addProperty("status", status);
			return ok();
		}
		if (same(emp.get("userId"), p.get("userId")))
			throw fail(DENIED, "不能删除自己");
		JsonArray left = new JsonArray();
		for (JsonElement id : arr(emp, "storeIds"))
			if (!same(id, storeId))
				left.add(id);
		emp.add("storeIds", left);
		if (left.size() == 0)
			emp.addProperty("status", 1);
		for (JsonObject team : s.where("teams", "storeId", storeId)) {
			JsonArray members = new JsonArray();
			for (JsonElement id : arr(team, "members"))
				if (!same(id, employeeId))
					members.add(id);
			if (members.size() != arr(team, "members").size()) {
				team.add("members", members);
				emp.addProperty("teamId", 0);
			}
			if (same(team.get("leaderId"), employeeId))
				team.addProperty("leaderId", 0);
		}
		return ok("删除成功");
	}

	/** employee/editEmployeeRoleInfo{userId,storeId,employeeIds,roleIds}: the same roles for each. */
	static JsonObject editEmployeeRoles(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, FUNC_MANAGE);
		List<String> ids = ids(p.get("employeeIds"));
		if (ids.isEmpty())
			throw fail(MISSING, "请选择员工");
		JsonArray roles = roleIds(s, p.get("roleIds"));
		List<JsonObject> emps = new ArrayList<JsonObject>();
		for (String id : ids)
			emps.add(storeEmployee(s, storeId, id));
		for (JsonObject emp : emps)
			emp.add("roleIds", roles.deepCopy());
		return ok("角色配置成功");
	}

	/** team/checkIsTeamLeader{userId} => LeaderResponse {data: {isLeader: 1 or 0}}. */
	static JsonObject checkIsTeamLeader(PosServer s, Map<String, String> p) {
		String userId = need(p, "userId", "缺少员工");
		JsonObject data = new JsonObject();
		data.addProperty("isLeader", s.find("teams", "leaderId", userId) != null ? 1 : 0);
		return okData(data);
	}

	// ------------------------------------------------------------------ applications

	/**
	 * employee/getEmployeeApplyList{userId,storeId,applyType,currRows,currPage} =>
	 * TeamMemberResponse: the store's pending applications of that type, newest first, one page.
	 */
	static JsonObject applyList(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, null);
		int applyType = needInt(p, "applyType", "申请类型错误");
		if (applyType != 1 && applyType != 2)
			throw fail(INVALID, "申请类型错误");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject apply : s.where("employeeApplies", "storeId", storeId))
			if (integer(apply, "applyType") == applyType && integer(apply, "status") == 0)
				rows.add(apply);
		Collections.sort(rows, (a, b) -> str(b, "applyTime").compareTo(str(a, "applyTime")));
		JsonArray data = new JsonArray();
		for (JsonObject apply : page(rows, p))
			data.add(applyItem(s, apply));
		return okData(data);
	}

	/**
	 * employee/buildEmployeeApplyInfo{userId,storeId,employeeIds,buildType} => EmployeeOpResult:
	 * buildType 1 passes the applications (ids comma-joined), 2 rejects them; userIds are the
	 * employees that the passed applicants became.
	 */
	static JsonObject buildApply(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, FUNC_MANAGE);
		List<String> ids = ids(p.get("employeeIds"));
		if (ids.isEmpty())
			throw fail(MISSING, "请选择申请");
		int buildType = needInt(p, "buildType", "操作类型错误");
		if (buildType != 1 && buildType != 2)
			throw fail(INVALID, "操作类型错误");
		List<JsonObject> applies = new ArrayList<JsonObject>();
		for (String id : ids) {
			JsonObject apply = s.find("employeeApplies", "id", id);
			if (apply == null || !same(apply.get("storeId"), storeId) || integer(apply, "status") != 0)
				throw fail(NOT_FOUND, "申请不存在或已处理");
			applies.add(apply);
		}
		JsonObject reply = ok();
		if (buildType == 2) {
			for (JsonObject apply : applies) {
				apply.addProperty("status", 2);
				apply.addProperty("handleTime", s.now());
			}
			reply.addProperty("userIds", "");
			return reply;
		}
		Map<JsonObject, Integer> joining = new LinkedHashMap<JsonObject, Integer>();
		for (JsonObject apply : applies) {
			JsonObject team = team(s, apply);
			if (team != null)
				joining.put(team, (joining.containsKey(team) ? joining.get(team) : 0) + 1);
		}
		for (Map.Entry<JsonObject, Integer> e : joining.entrySet())
			if (arr(e.getKey(), "members").size() + e.getValue() > integer(e.getKey(), "memberLimit"))
				throw fail(INVALID, str(e.getKey(), "teamName") + "人数已达上限");
		StringBuilder userIds = new StringBuilder();
		for (JsonObject apply : applies) {
			JsonObject emp = join(s, storeId, apply);
			apply.addProperty("status", 1);
			apply.addProperty("handleTime", s.now());
			apply.add("userId", emp.get("userId"));
			if (userIds.length() > 0)
				userIds.append(",");
			userIds.append(str(emp, "userId"));
		}
		reply.addProperty("userIds", userIds.toString());
		return reply;
	}

	/** employee/getEmployeeApplyPath{userId,storeId} => EmployeePaths: the store's invite links. */
	static JsonObject applyPath(PosServer s, Map<String, String> p) {
		int storeId = operator(s, p, null);
		JsonObject store = s.get("stores", "storeId", storeId, "门店不存在");
		return ok(pick(store, "storeEmployeePath", "ckyEmployeePath"));
	}

	// ------------------------------------------------------------------ roles

	/**
	 * role/getRoleList{userId,roleType,roleSubType} => {data: [{roleId, roleName}]}: the roles of that
	 * type (1 store, 2 employee) and, when sent, that sub type.
	 */
	static JsonObject roleList(PosServer s, Map<String, String> p) {
		int roleType = needInt(p, "roleType", "角色类型错误");
		String subType = opt(p, "roleSubType", null);
		JsonArray data = new JsonArray();
		for (JsonObject role : s.where("roles", "roleType", roleType))
			if (subType == null || same(role.get("roleSubType"), subType))
				data.add(roleItem(role));
		return okData(data);
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * The store of the request, whose sender (userId) must work there and, when func is given,
	 * hold that permission.
	 */
	private static int operator(PosServer s, Map<String, String> p, String func) {
		String userId = need(p, "userId", "请先登录");
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject store = s.find("stores", "storeId", storeId);
		if (store == null || integer(store, "storeStatus") == 1)
			throw fail(NOT_FOUND, "门店不存在");
		JsonObject me = s.find("employees", "userId", userId);
		if (me == null || integer(me, "status") == 1 || !holds(me, "storeIds", storeId))
			throw fail(DENIED, "您不是该门店的员工");
		if (func != null) {
			boolean granted = false;
			for (JsonElement f : LoginApi.funcList(s, me))
				granted |= str(f.getAsJsonObject(), "code").equals(func);
			if (!granted)
				throw fail(DENIED, "您没有该操作的权限");
		}
		return storeId;
	}

	private static List<JsonObject> storeEmployees(PosServer s, int storeId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject emp : s.table("employees"))
			if (integer(emp, "status") != 1 && holds(emp, "storeIds", storeId))
				out.add(emp);
		return out;
	}

	private static JsonObject storeEmployee(PosServer s, int storeId, String employeeId) {
		JsonObject emp = s.find("employees", "userId", employeeId);
		if (emp == null || integer(emp, "status") == 1 || !holds(emp, "storeIds", storeId))
			throw fail(NOT_FOUND, "员工不存在");
		return emp;
	}

	private static JsonObject employeeItem(JsonObject emp) {
		JsonObject item = new JsonObject();
		item.addProperty("userId", str(emp, "userId"));
		item.addProperty("employeeLogo", str(emp, "logo"));
		item.addProperty("employeeName", str(emp, "name"));
		item.addProperty("employeePhone", str(emp, "phone"));
		item.addProperty("employeeType", integer(emp, "type"));
		return item;
	}

	private static JsonObject roleItem(JsonObject role) {
		JsonObject item = new JsonObject();
		item.addProperty("roleId", integer(role, "roleId"));
		item.addProperty("roleName", str(role, "roleName"));
		if (role.has("roleCode"))
			item.add("roleCode", role.get("roleCode"));
		return item;
	}

	private static int employeeType(Map<String, String> p) {
		int type = needInt(p, "employeeType", "员工类型错误");
		if (type != 1 && type != 2)
			throw fail(INVALID, "员工类型错误");
		return type;
	}

	/** Comma-separated ids, blanks dropped ("3,7," gives 3 and 7). */
	private static List<String> ids(String text) {
		List<String> out = new ArrayList<String>();
		if (text != null)
			for (String id : text.split(","))
				if (!id.trim().isEmpty())
					out.add(id.trim());
		return out;
	}

	/** The employee roles named by comma-separated ids; at least one, each an employee role. */
	private static JsonArray roleIds(PosServer s, String text) {
		JsonArray out = new JsonArray();
		for (String id : ids(text)) {
			JsonObject role = s.find("roles", "roleId", id);
			if (role == null || integer(role, "roleType") != 2)
				throw fail(INVALID, "角色不存在");
			out.add(new JsonPrimitive(integer(role, "roleId")));
		}
		if (out.size() == 0)
			throw fail(MISSING, "请选择员工角色");
		return out;
	}

	/** The team an application asks to join, or null for the store only. */
	private static JsonObject team(PosServer s, JsonObject apply) {
		return integer(apply, "teamId") == 0 ? null : s.find("teams", "teamId", integer(apply, "teamId"));
	}

	private static JsonObject applyItem(PosServer s, JsonObject apply) {
		JsonObject item = new JsonObject();
		item.addProperty("userId", str(apply, "id"));
		item.addProperty("employeeName", str(apply, "name"));
		item.addProperty("employeePhone", str(apply, "mobile"));
		item.addProperty("applyTime", str(apply, "applyTime"));
		item.addProperty("applyRemark", str(apply, "remark"));
		JsonObject team = team(s, apply);
		item.addProperty("teamId", team == null ? "" : str(team, "teamId"));
		item.addProperty("teamName", team == null ? "" : str(team, "teamName"));
		item.addProperty("teamNum", team == null ? 0 : integer(team, "memberLimit"));
		item.addProperty("memberNum", team == null ? 0 : arr(team, "members").size());
		return item;
	}

	/** Makes a passed applicant an employee of the store (and of its team); answers the employee. */
	private static JsonObject join(PosServer s, int storeId, JsonObject apply) {
		JsonObject emp = null;
		for (JsonObject row : s.where("employees", "phone", str(apply, "mobile")))
			if (integer(row, "status") != 1)
				emp = row;
		int type = integer(apply, "applyType");
		if (emp == null) {
			emp = new JsonObject();
			long userId = s.nextId("employees", "userId");
			emp.addProperty("userId", userId);
			emp.addProperty("name", str(apply, "name"));
			emp.addProperty("phone", str(apply, "mobile"));
			emp.addProperty("passWord", "123456");
			emp.add("storeIds", new JsonArray());
			JsonArray roles = new JsonArray();
			roles.add(type == 2 ? DEFAULT_MAKER_ROLE : DEFAULT_STORE_ROLE);
			emp.add("roleIds", roles);
			emp.addProperty("type", type);
			emp.addProperty("status", 0);
			emp.addProperty("teamId", 0);
			emp.addProperty("logo", s.url() + "/img/emp_" + userId + ".png");
			emp.addProperty("joinTime", s.now());
			s.insert("employees", emp);
		}
		if (!holds(emp, "storeIds", storeId))
			arr(emp, "storeIds").add(storeId);
		JsonObject team = team(s, apply);
		if (team != null && !holds(team, "members", str(emp, "userId"))) {
			arr(team, "members").add(emp.get("userId"));
			emp.add("teamId", team.get("teamId"));
		}
		return emp;
	}
}
