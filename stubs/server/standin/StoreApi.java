package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
import static standin.PosServer.day;
import static standin.PosServer.fail;
import static standin.PosServer.holds;
import static standin.PosServer.integer;
import static standin.PosServer.need;
import static standin.PosServer.needInt;
import static standin.PosServer.num;
import static standin.PosServer.ok;
import static standin.PosServer.okData;
import static standin.PosServer.opt;
import static standin.PosServer.page;
import static standin.PosServer.pageNo;
import static standin.PosServer.pick;
import static standin.PosServer.str;

/**
 * The store area's paths: the store dashboard (StoreFragment), the store events list
 * (StoreDyMoreActivity), store management (StoreManagerActivity, StoreMaDetailActivity) and store
 * creation (StoreQueueAddFragment); the role list they ask for is EmployeeApi's role/getRoleList.
 * Tables used: stores, employees, roles, orders, members, couponCodes, tasks, storeEvents, regions.
 *
 * Store replies are entity.order.StoreDetail. The app shows StoreDetail.storeAddCode as the
 * address text and keeps StoreDetail.storeCode as the region code it sends back on edit, so these
 * replies carry storeAddName under storeAddCode and the region codes under storeCode. Store
 * management needs the "门店管理" menu (dky_3.0_6) and covers the stores that employ the user.
 */
public final class StoreApi {

	static final String STORE_MANAGER_FUNC = "dky_3.0_6";

	private StoreApi() {
	}

	public static void register(final PosServer s) {
		s.register("store/taskOrderTotal", p -> taskOrderTotal(s, p));
		s.register("task/getUserTaskDynamics", p -> userTaskDynamics(s, p));
		s.register("store/storeDynamics", p -> storeDynamics(s, p));
		s.register("store/getStoreList", p -> storeList(s, p));
		s.register("store/getStoreDetailInfo", p -> storeDetailInfo(s, p));
		s.register("store/addStoreInfo", p -> addStoreInfo(s, p));
		s.register("store/editStoreInfo", p -> editStoreInfo(s, p));
		s.register("store/editStoreRoleInfo", p -> editStoreRoleInfo(s, p));
		s.register("store/editStoreStatusInfo", p -> editStoreStatusInfo(s, p));
		s.register("store/openOfflineMall", p -> openOfflineMall(s, p));
	}

	// ------------------------------------------------------------------ dashboard

	/**
	 * store/taskOrderTotal{userId,currStoreId,currDate} => DashboardResponse.data: the store's
	 * members registered, coupons redeemed, till takings (paid less refunded), orders paid and
	 * orders refunded on currDate, and the user's finished and running tasks of that store.
	 */
	static JsonObject taskOrderTotal(PosServer s, Map<String, String> p) {
		JsonObject emp = employee(s, p);
		int storeId = needInt(p, "currStoreId", "请选择门店");
		if (!holds(emp, "storeIds", storeId))
			throw fail(DENIED, "您不是该门店的员工");
		LocalDate date = day(need(p, "currDate", "缺少日期"));
		if (date == null)
			throw fail(INVALID, "日期格式错误");
		int members = 0, coupons = 0, paid = 0, refunded = 0;
		double takings = 0;
		for (JsonObject m : s.where("members", "storeId", storeId))
			if (date.equals(day(str(m, "registerTime"))))
				members++;
		for (JsonObject c : s.where("couponCodes", "storeId", storeId))
			if (integer(c, "status") == 1 && date.equals(day(str(c, "useTime"))))
				coupons++;
		for (JsonObject o : s.where("orders", "storeId", storeId)) {
			if (!date.equals(day(str(o, "orderTime"))))
				continue;
			paid++;
			if (num(o, "payRefund") > 0)
				refunded++;
			if ("pos".equals(str(o, "source")))
				takings += num(o, "actualPrice") - num(o, "payRefund");
		}
		int finished = 0, running = 0;
		for (JsonObject task : s.filter("tasks", t -> holds(t, "storeIds", storeId))) {
			JsonObject mine = progress(task, str(emp, "userId"));
			if (mine != null && num(mine, "done") >= num(task, "target"))
				finished++;
			else if (integer(task, "status") == 2)
				running++;
		}
		JsonObject data = new JsonObject();
		data.addProperty("customerNums", String.valueOf(members));
		data.addProperty("couponNums", String.valueOf(coupons));
		data.addProperty("posOrderAmount", String.format("%.2f", PosServer.money(takings)));
		data.addProperty("finishTaskNums", String.valueOf(finished));
		data.addProperty("haveTaskNums", String.valueOf(running));
		data.addProperty("backOrderNums", String.valueOf(refunded));
		data.addProperty("payOrderNums", String.valueOf(paid));
		return okData(data);
	}

	/**
	 * task/getUserTaskDynamics{userId} => TaskLogResponse.data [{desc, taskType, time}], newest
	 * first, at most 10: the start and end of the published tasks of the user's stores, and the
	 * tasks the user finished.
	 */
	static JsonObject userTaskDynamics(PosServer s, Map<String, String> p) {
		JsonObject emp = employee(s, p);
		String now = s.now();
		List<JsonObject> logs = new ArrayList<JsonObject>();
		for (JsonObject task : s.table("tasks")) {
			boolean mine = false;
			for (JsonElement id : arr(emp, "storeIds"))
				mine |= holds(task, "storeIds", id.getAsString());
			if (!mine || integer(task, "status") < 2)
				continue;
			String name = str(task, "taskName");
			if (str(task, "startTime").compareTo(now) <= 0)
				logs.add(taskLog(task, "新任务「" + name + "」已开始", str(task, "startTime")));
			if (integer(task, "status") == 3)
				logs.add(taskLog(task, "任务「" + name + "」已结束", str(task, "endTime")));
			JsonObject progress = progress(task, str(emp, "userId"));
			if (progress != null && !str(progress, "finishTime").isEmpty())
				logs.add(taskLog(task, "你完成了任务「" + name + "」，获得" + str(task, "taskGold") + "金币", str(progress, "finishTime")));
		}
		logs.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
		return okData(PosServer.array(page(logs, 1, 10)));
	}

	/** store/storeDynamics{storeId,userId,page,rows} => NoticeResponse.data [{desc, logoUrl, time}], newest first. */
	static JsonObject storeDynamics(PosServer s, Map<String, String> p) {
		JsonObject emp = employee(s, p);
		int storeId = needInt(p, "storeId", "请选择门店");
		if (!holds(emp, "storeIds", storeId))
			throw fail(DENIED, "您不是该门店的员工");
		List<JsonObject> events = s.where("storeEvents", "storeId", storeId);
		events.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject e : page(events, p))
			data.add(pick(e, "desc", "logoUrl", "time"));
		return okData(data);
	}

	// ------------------------------------------------------------------ store management

	/**
	 * store/getStoreList{userId,storeName?,currRows,currPage} => StorePageResponse: the user's
	 * stores not removed whose name or short name holds storeName, newest first.
	 */
	static JsonObject storeList(PosServer s, Map<String, String> p) {
		JsonObject emp = manager(s, p);
		String name = opt(p, "storeName", "");
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement id : arr(emp, "storeIds")) {
			JsonObject store = s.find("stores", "storeId", id.getAsString());
			if (store != null && integer(store, "storeStatus") != 1
					&& (str(store, "storeName").contains(name) || str(store, "shortName").contains(name)))
				stores.add(store);
		}
		stores.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed()
				.thenComparing(o -> -integer(o, "storeId")));
		JsonArray data = new JsonArray();
		for (JsonObject store : page(stores, p))
			data.add(detail(s, store));
		JsonObject reply = okData(data);
		reply.addProperty("currPage", pageNo(p));
		return reply;
	}

	/** store/getStoreDetailInfo{userId,storeId} => StoreResponse.data (StoreDetail). */
	static JsonObject storeDetailInfo(PosServer s, Map<String, String> p) {
		return okData(detail(s, managedStore(s, manager(s, p), p)));
	}

	/**
	 * store/addStoreInfo{userId,storeName,storeType,isOffline,account,storeEmail,contactName,
	 * contactTel,shortName,storeAddCode,storeAddDtail,remark,roleIds}: a new store, employing the
	 * user who creates it.
	 */
	static JsonObject addStoreInfo(PosServer s, Map<String, String> p) {
		JsonObject emp = manager(s, p);
		String storeName = need(p, "storeName", "请输入门店名称");
		int storeType = needInt(p, "storeType", "请选择门店类型");
		if (storeType != 1 && storeType != 2)
			throw fail(INVALID, "门店类型错误");
		String account = need(p, "account", "请输入登录账号");
		JsonObject store = new JsonObject();
		for (JsonObject other : s.table("stores")) {
			if (integer(other, "storeStatus") == 1)
				continue;
			if (str(other, "account").equals(account))
				throw fail(INVALID, "登录账号已存在");
			if (str(other, "storeName").equals(storeName))
				throw fail(INVALID, "门店名称已存在");
		}
		long id = s.nextId("stores", "storeId");
		store.addProperty("storeId", id);
		store.addProperty("storeCode", "S" + id);
		store.addProperty("storeName", storeName);
		store.addProperty("storeType", storeType);
		store.addProperty("storeStatus", 0);
		store.addProperty("isOffline", storeType == 2 && "1".equals(opt(p, "isOffline", "0")) ? 1 : 0);
		store.addProperty("account", account);
		setContact(s, store, p);
		store.add("roleIds", storeRoles(s, storeType, opt(p, "roleIds", "")));
		store.addProperty("remark", opt(p, "remark", ""));
		String base = s.url();
		store.addProperty("storeLogo", base + "/img/store_" + id + ".png");
		store.addProperty("storeUrl", base + "/web/mall?storeId=" + id);
		store.addProperty("storeMallPath", base + "/web/mall?storeId=" + id);
		store.addProperty("returnMainUrl", base + "/web/purchase?storeId=" + id);
		store.addProperty("customerH5PicUrl", base + "/img/h5_" + id + ".png");
		store.addProperty("storeEmployeePath", base + "/web/join/store?storeId=" + id);
		store.addProperty("ckyEmployeePath", base + "/web/join/maker?storeId=" + id);
		store.addProperty("createTime", s.now());
		s.insert("stores", store);
		arr(emp, "storeIds").add(id);
		return ok("门店新建成功");
	}

	/**
	 * store/editStoreInfo{userId,storeId,shortName,storeEmail,contactName,contactTel,
	 * storeAddCode?,storeAddDtail?}: the address is kept when storeAddCode is not sent.
	 */
	static JsonObject editStoreInfo(PosServer s, Map<String, String> p) {
		JsonObject store = managedStore(s, manager(s, p), p);
		setContact(s, store, p);
		return ok("修改成功");
	}

	/** store/editStoreRoleInfo{userId,storeId,roleIds}: store roles that fit the store's type. */
	static JsonObject editStoreRoleInfo(PosServer s, Map<String, String> p) {
		JsonObject store = managedStore(s, manager(s, p), p);
		String roleIds = need(p, "roleIds", "请至少选择一个角色");
		store.add("roleIds", storeRoles(s, integer(store, "storeType"), roleIds));
		return ok("角色修改成功");
	}

	/** store/editStoreStatusInfo{userId,storeId,storeStatus}: 0 normal, 2 frozen, 1 removed. */
	static JsonObject editStoreStatusInfo(PosServer s, Map<String, String> p) {
		JsonObject store = managedStore(s, manager(s, p), p);
		int status = needInt(p, "storeStatus", "缺少门店状态");
		if (status != 0 && status != 1 && status != 2)
			throw fail(INVALID, "门店状态错误");
		if (status == integer(store, "storeStatus"))
			throw fail(INVALID, status == 2 ? "门店已冻结" : "门店已激活");
		store.addProperty("storeStatus", status);
		return ok();
	}

	/** /store/openOfflineMall{userId,storeId}: opens the purchase mall of a franchise (type 2) store. */
	static JsonObject openOfflineMall(PosServer s, Map<String, String> p) {
		JsonObject store = managedStore(s, manager(s, p), p);
		if (integer(store, "storeType") != 2)
			throw fail(INVALID, "仅自主经营的门店可开通进货商城");
		if (integer(store, "storeStatus") == 2)
			throw fail(DENIED, "门店已冻结");
		if (integer(store, "isOffline") == 1)
			throw fail(INVALID, "进货商城已开通");
		store.addProperty("isOffline", 1);
		return ok("进货商城开通成功");
	}

	// ------------------------------------------------------------------ helpers

	/** The employee named by userId, who must not be removed or frozen. */
	static JsonObject employee(PosServer s, Map<String, String> p) {
		String userId = need(p, "userId", "请先登录");
		JsonObject emp = s.get("employees", "userId", userId, "用户不存在");
		if (integer(emp, "status") == 1)
			throw fail(NOT_FOUND, "用户不存在");
		if (integer(emp, "status") == 2)
			throw fail(DENIED, "账号已冻结，请联系门店管理员");
		return emp;
	}

	/** The employee, who must hold the store manager menu. */
	static JsonObject manager(PosServer s, Map<String, String> p) {
		JsonObject emp = employee(s, p);
		for (JsonElement func : LoginApi.funcList(s, emp))
			if (STORE_MANAGER_FUNC.equals(func.getAsJsonObject().get("code").getAsString()))
				return emp;
		throw fail(DENIED, "您没有门店管理权限");
	}

	/** The store named by storeId: one of the manager's, not removed. */
	static JsonObject managedStore(PosServer s, JsonObject emp, Map<String, String> p) {
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject store = s.find("stores", "storeId", storeId);
		if (store == null || integer(store, "storeStatus") == 1 || !holds(emp, "storeIds", storeId))
			throw fail(NOT_FOUND, "门店不存在");
		return store;
	}

	/** A store as StoreDetail, the address text under storeAddCode and its codes under storeCode. */
	static JsonObject detail(PosServer s, JsonObject store) {
		JsonObject d = LoginApi.storeDetail(s, store);
		d.addProperty("storeAddCode", str(store, "storeAddName"));
		d.addProperty("storeCode", str(store, "storeAddCode"));
		return d;
	}

	/** Short name, e-mail, contact, phone and, when sent, the region and street address. */
	private static void setContact(PosServer s, JsonObject store, Map<String, String> p) {
		String shortName = need(p, "shortName", "请输入门店简称");
		String email = need(p, "storeEmail", "请输入门店邮箱");
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
			throw fail(INVALID, "邮箱格式不正确");
		String contact = need(p, "contactName", "请输入联系人");
		String tel = need(p, "contactTel", "请输入联系电话");
		if (!tel.matches("1\\d{10}"))
			throw fail(INVALID, "请输入正确的手机号");
		String code = opt(p, "storeAddCode", "");
		if (!code.isEmpty()) {
			// The picker sends the area code; an unchanged address comes back as the P-C-A codes.
			JsonObject area = s.find("regions", "code", code.substring(code.lastIndexOf('-') + 1));
			JsonObject city = area == null ? null : s.find("regions", "code", str(area, "parent"));
			JsonObject province = city == null ? null : s.find("regions", "code", str(city, "parent"));
			if (province == null)
				throw fail(INVALID, "所在地区不存在");
			store.addProperty("storeAddCode", str(province, "code") + "-" + str(city, "code") + "-" + str(area, "code"));
			store.addProperty("storeAddName", str(province, "name") + "-" + str(city, "name") + "-" + str(area, "name"));
		}
		String street = opt(p, "storeAddDtail", "");
		if (!street.isEmpty() || !code.isEmpty())
			store.addProperty("storeAddDtail", street);
		store.addProperty("shortName", shortName);
		store.addProperty("storeEmail", email);
		store.addProperty("contactName", contact);
		store.addProperty("contactTel", tel);
	}

	/** "101,102" as a roleIds array; each must be a store role (roleType 1) of this store type. */
	private static JsonArray storeRoles(PosServer s, int storeType, String roleIds) {
		JsonArray out = new JsonArray();
		for (String id : roleIds.split(",")) {
			if (id.trim().isEmpty())
				continue;
			JsonObject role = s.find("roles", "roleId", id.trim());
			if (role == null || integer(role, "roleType") != 1)
				throw fail(INVALID, "角色不存在");
			if (integer(role, "roleSubType") != storeType)
				throw fail(INVALID, "角色「" + str(role, "roleName") + "」不适用于该门店类型");
			out.add(integer(role, "roleId"));
		}
		return out;
	}

	private static JsonObject progress(JsonObject task, String userId) {
		for (JsonElement e : arr(task, "progress"))
			if (PosServer.same(e.getAsJsonObject().get("userId"), userId))
				return e.getAsJsonObject();
		return null;
	}

	private static JsonObject taskLog(JsonObject task, String desc, String time) {
		JsonObject log = new JsonObject();
		log.addProperty("desc", desc);
		log.addProperty("taskType", str(task, "taskType"));
		log.addProperty("time", time);
		return log;
	}
}
