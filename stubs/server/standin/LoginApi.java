package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
import static standin.PosServer.fail;
import static standin.PosServer.holds;
import static standin.PosServer.integer;
import static standin.PosServer.need;
import static standin.PosServer.needInt;
import static standin.PosServer.ok;
import static standin.PosServer.okData;
import static standin.PosServer.pick;
import static standin.PosServer.str;

/**
 * The login area's paths (LoginActivity, ForgetPasswordActivity, ChangePasswordActivity, the
 * update check). Tables used: stores, employees, roles, funcs, gold, authCodes, appVersion.
 * Employee status: 0 normal, 1 removed, 2 frozen. Store status (storeStatus): 0 normal,
 * 1 removed, 2 frozen.
 */
public final class LoginApi {

	/** How long an issued verification code stays valid. */
	static final long CODE_TTL_MS = 10 * 60 * 1000L;

	private static final Random RANDOM = new Random();

	private LoginApi() {
	}

	public static void register(final PosServer s) {
		s.register("employee/getUserStoreList", p -> userStoreList(s, p));
		s.register("employee/userLogin", p -> userLogin(s, p));
		s.register("employee/info", p -> info(s, p));
		s.register("employee/authCode", p -> authCode(s, p));
		s.register("employee/resetUserPwd", p -> resetUserPwd(s, p));
		s.register("employee/updatePassWord", p -> updatePassWord(s, p));
		s.registerRaw("app/jianzhushou/public_version.json", p -> publicVersion(s));
	}

	// ------------------------------------------------------------------ for tests

	/** The latest verification code issued to this phone and not used yet, or null. */
	public static String authCode(PosServer s, String mobile) {
		List<JsonObject> codes = s.where("authCodes", "mobile", mobile);
		for (int i = codes.size() - 1; i >= 0; i--)
			if (!codes.get(i).get("used").getAsBoolean())
				return str(codes.get(i), "code");
		return null;
	}

	/** Sets the version the update check answers (the app offers an update when versionCode is above its own). */
	public static void setAppVersion(PosServer s, int versionCode, String versionName) {
		JsonObject row = appVersion(s);
		row.addProperty("versionCode", versionCode);
		row.addProperty("versionName", versionName);
	}

	/**
	 * The package the update check points at: a zip whose one entry names the version it stands for,
	 * padded to the size the version row gives in MB, scaled down to KB so downloads stay short.
	 */
	static byte[] apk(PosServer s) {
		JsonObject row = appVersion(s);
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
			zip.setLevel(0);
			zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
			StringBuilder text = new StringBuilder(str(row, "versionName") + " (" + str(row, "versionCode") + ")\n");
			while (text.length() < PosServer.num(row, "apkSize") * 1024)
				text.append('.');
			zip.write(text.toString().getBytes("UTF-8"));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ paths

	/** employee/getUserStoreList{mobile} => StorePageResponse {currPage, data: [StoreDetail]}. */
	static JsonObject userStoreList(PosServer s, Map<String, String> p) {
		String mobile = checkedMobile(p);
		JsonObject emp = activeEmployee(s, mobile);
		JsonArray stores = new JsonArray();
		for (JsonElement id : arr(emp, "storeIds")) {
			JsonObject store = s.find("stores", "storeId", id.getAsString());
			if (store != null && integer(store, "storeStatus") == 0)
				stores.add(storeDetail(s, store));
		}
		if (stores.size() == 0)
			throw fail(NOT_FOUND, "该手机号没有可登录的门店");
		JsonObject reply = okData(stores);
		reply.addProperty("currPage", 1);
		return reply;
	}

	/** employee/userLogin{mobile,passWord,storeId} => UserInfoResponse.data (UserInfoData). */
	static JsonObject userLogin(PosServer s, Map<String, String> p) {
		String mobile = checkedMobile(p);
		String password = need(p, "passWord", "请输入密码");
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject emp = activeEmployee(s, mobile);
		JsonObject store = workStore(s, emp, storeId);
		if (!str(emp, "passWord").equals(password))
			throw fail(DENIED, "密码错误");
		emp.addProperty("lastLoginTime", s.now());
		emp.addProperty("lastStoreId", storeId);

		JsonObject data = new JsonObject();
		data.addProperty("storeId", str(store, "storeId"));
		data.addProperty("storeName", str(store, "storeName"));
		data.addProperty("userId", str(emp, "userId"));
		data.addProperty("customerId", str(emp, "customerId"));
		data.addProperty("userName", str(emp, "name"));
		data.addProperty("returnMainUrl", str(store, "returnMainUrl"));
		data.addProperty("teamId", integer(emp, "teamId"));
		data.add("funcList", funcList(s, emp));
		return okData(data);
	}

	/** employee/info{storeId,userId} => StoreLogoResponse.data (StoreLogoData). */
	static JsonObject info(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "storeId", "缺少门店");
		String userId = need(p, "userId", "缺少用户");
		JsonObject emp = s.get("employees", "userId", userId, "用户不存在");
		if (integer(emp, "status") == 1)
			throw fail(NOT_FOUND, "用户不存在");
		JsonObject store = workStore(s, emp, storeId);

		JsonObject data = new JsonObject();
		data.addProperty("storeLogo", str(store, "storeLogo"));
		data.addProperty("employeeLogo", str(emp, "logo"));
		data.addProperty("storeUrl", str(store, "storeUrl"));
		data.addProperty("customerH5PicUrl", str(store, "customerH5PicUrl"));
		data.addProperty("gold", String.valueOf(goldBalance(s, emp)));
		return okData(data);
	}

	/** employee/authCode{mobile,storeId}: issues a 6-digit code for the phone. */
	static JsonObject authCode(PosServer s, Map<String, String> p) {
		String mobile = checkedMobile(p);
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject emp = activeEmployee(s, mobile);
		workStore(s, emp, storeId);
		for (JsonObject old : s.where("authCodes", "mobile", mobile))
			old.addProperty("used", true);
		JsonObject row = new JsonObject();
		row.addProperty("mobile", mobile);
		row.addProperty("storeId", storeId);
		row.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
		row.addProperty("issuedAt", System.currentTimeMillis());
		row.addProperty("used", false);
		s.insert("authCodes", row);
		return ok("验证码已发送");
	}

	/** employee/resetUserPwd{mobile,authCode,passWord,storeId}: sets a new password with the code. */
	static JsonObject resetUserPwd(PosServer s, Map<String, String> p) {
		String mobile = checkedMobile(p);
		String code = need(p, "authCode", "请输入验证码");
		String password = need(p, "passWord", "请输入新密码");
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject emp = activeEmployee(s, mobile);
		workStore(s, emp, storeId);
		JsonObject issued = null;
		for (JsonObject row : s.where("authCodes", "mobile", mobile))
			if (!row.get("used").getAsBoolean())
				issued = row;
		if (issued == null || !str(issued, "code").equals(code))
			throw fail(DENIED, "验证码错误");
		if (System.currentTimeMillis() - issued.get("issuedAt").getAsLong() > CODE_TTL_MS)
			throw fail(DENIED, "验证码已过期，请重新获取");
		checkPassword(password);
		issued.addProperty("used", true);
		emp.addProperty("passWord", password);
		return ok("密码重置成功");
	}

	/** employee/updatePassWord{userId,oldPwd,newPwd} => BaseResponse. */
	static JsonObject updatePassWord(PosServer s, Map<String, String> p) {
		String userId = need(p, "userId", "请先登录");
		String oldPwd = need(p, "oldPwd", "请输入原密码");
		String newPwd = need(p, "newPwd", "请输入新密码");
		JsonObject emp = s.get("employees", "userId", userId, "用户不存在");
		if (integer(emp, "status") == 1)
			throw fail(NOT_FOUND, "用户不存在");
		if (!str(emp, "passWord").equals(oldPwd))
			throw fail(DENIED, "原密码错误");
		checkPassword(newPwd);
		if (newPwd.equals(oldPwd))
			throw fail(INVALID, "新密码不能与原密码相同");
		emp.addProperty("passWord", newPwd);
		return ok("密码修改成功");
	}

	/** GET app/jianzhushou/public_version.json => AppUpdateResponse (fields at the top level). */
	static JsonObject publicVersion(PosServer s) {
		return ok(pick(appVersion(s), "versionCode", "versionName", "verupContent", "down_apkPath", "apkSize"));
	}

	// ------------------------------------------------------------------ shared with other areas

	/** The employee's permission menus: the union of its roles' funcs, as NameCode {name, code}, in funcs order. */
	public static JsonArray funcList(PosServer s, JsonObject emp) {
		List<String> granted = new ArrayList<String>();
		for (JsonElement roleId : arr(emp, "roleIds")) {
			JsonObject role = s.find("roles", "roleId", roleId.getAsString());
			if (role != null)
				for (JsonElement code : arr(role, "funcs"))
					granted.add(code.getAsString());
		}
		JsonArray out = new JsonArray();
		for (JsonObject func : s.table("funcs"))
			if (granted.contains(str(func, "code")))
				out.add(pick(func, "name", "code"));
		return out;
	}

	/** Gold earned (type 0) less gold spent (type 1) in the employee's ledger rows. */
	public static int goldBalance(PosServer s, JsonObject emp) {
		int total = 0;
		for (JsonObject row : s.where("gold", "userId", str(emp, "userId")))
			total += integer(row, "type") == 1 ? -integer(row, "gold") : integer(row, "gold");
		return total;
	}

	/** A store row as entity.order.StoreDetail (roleIds become RoleItem {roleId, roleName, isSelector}). */
	public static JsonObject storeDetail(PosServer s, JsonObject store) {
		JsonObject d = pick(store, "account", "contactName", "contactTel", "isOffline", "storeAddCode", "storeAddDtail",
				"storeEmail", "storeId", "storeCode", "storeLogo", "storeName", "storeStatus", "storeType", "storeMallPath",
				"shortName");
		JsonArray roles = new JsonArray();
		for (JsonElement roleId : arr(store, "roleIds")) {
			JsonObject role = s.find("roles", "roleId", roleId.getAsString());
			if (role == null)
				continue;
			JsonObject item = new JsonObject();
			item.addProperty("roleId", str(role, "roleId"));
			item.addProperty("roleName", str(role, "roleName"));
			item.addProperty("isSelector", true);
			roles.add(item);
		}
		d.add("roleIds", roles);
		return d;
	}

	// ------------------------------------------------------------------ checks

	private static String checkedMobile(Map<String, String> p) {
		String mobile = need(p, "mobile", "请输入手机号");
		if (!mobile.matches("1\\d{10}"))
			throw fail(INVALID, "请输入正确的手机号");
		return mobile;
	}

	/** The employee with this phone who is not removed; frozen accounts are refused. */
	private static JsonObject activeEmployee(PosServer s, String mobile) {
		JsonObject emp = null;
		for (JsonObject row : s.where("employees", "phone", mobile))
			if (integer(row, "status") != 1)
				emp = row;
		if (emp == null)
			throw fail(NOT_FOUND, "该手机号未注册");
		if (integer(emp, "status") == 2)
			throw fail(DENIED, "账号已冻结，请联系门店管理员");
		return emp;
	}

	/** The store, which must exist, be open, and employ emp. */
	private static JsonObject workStore(PosServer s, JsonObject emp, int storeId) {
		if (storeId <= 0)
			throw fail(PosServer.MISSING, "请选择门店");
		JsonObject store = s.find("stores", "storeId", storeId);
		if (store == null || integer(store, "storeStatus") == 1)
			throw fail(NOT_FOUND, "门店不存在");
		if (!holds(emp, "storeIds", storeId))
			throw fail(DENIED, "您不是该门店的员工");
		if (integer(store, "storeStatus") == 2)
			throw fail(DENIED, "门店已冻结");
		return store;
	}

	private static void checkPassword(String password) {
		if (password.length() < 6 || password.length() > 16)
			throw fail(INVALID, "密码长度应为6-16位");
	}

	private static JsonObject appVersion(PosServer s) {
		List<JsonObject> rows = s.table("appVersion");
		if (rows.isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("versionCode", 0);
			row.addProperty("versionName", "3.0");
			rows.add(row);
		}
		return rows.get(0);
	}
}
