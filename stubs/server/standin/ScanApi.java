/*
 * Maps eleven scan-area paths, registered on a PosServer, to handlers that read the request's
 * string parameters, look rows up in the server's JSON tables and build replies through ok and
 * okData, with failures thrown through fail. Redeeming an e-ticket or a store coupon first finds
 * the code and checks the store, then checks the employee, rejects a used or expired code, and
 * only then marks the code used with the time and the employee's userId. The list handlers filter
 * a table by store, sort where the reply needs an order, and cut the result with page. Member
 * summaries, order lists and point records all come from the same orders lookup, which sorts the
 * member's orders at the store newest first.
 */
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
import static standin.PosServer.array;
import static standin.PosServer.day;
import static standin.PosServer.fail;
import static standin.PosServer.holds;
import static standin.PosServer.integer;
import static standin.PosServer.money;
import static standin.PosServer.need;
import static standin.PosServer.needInt;
import static standin.PosServer.num;
import static standin.PosServer.ok;
import static standin.PosServer.okData;
import static standin.PosServer.opt;
import static standin.PosServer.page;
import static standin.PosServer.str;

/**
 * The scan area's paths: e-tickets and store coupons checked and redeemed at the till
 * (CaptureActivity, StoreConponDetailActivity), the store's coupon list and one coupon
 * (StoreCouponActivity, StoreCouponDetailsActivity), the member pool and a member's details
 * (StoreVipPondActivity, MallOnlineSearchActivity searchType 1, StoreVipDetailsActivity and its
 * three tabs). Tables used: couponCodes, coupons, members, orders, stores, employees.
 * <p>
 * The seed keeps coupons in its own terms; replies use the app's: seed type 1 (full cut: fullCut,
 * price) is the app's 2 抵用券 (uniformPrice = price), seed 2 (discount: percentage) the app's 3
 * 折扣券, seed 3 (uniform price) the app's 1; seed useType 1 in store, 2 online, 3 both is the
 * app's 2 线下, 1 线上, 0 不限. A code's status (0 unused, 1 used, 2 expired) is the app's
 * CouponUse.status; for e-tickets the app's status is 1 to use, 2 used, 3 expired and the price is
 * in fen. A member's spend is what the orders at the store took in (actualPrice - payRefund);
 * points come from the orders' giveIntegral and useIntegral.
 */
public final class ScanApi {

	private ScanApi() {
	}

	public static void register(final PosServer s) {
		s.register("coupon/verifyQrCode", p -> verifyQrCode(s, p));
		s.register("coupon/confirmQrCode", p -> confirmQrCode(s, p));
		s.register("coupon/check", p -> check(s, p));
		s.register("coupon/destroy", p -> destroy(s, p));
		s.register("coupon/list", p -> couponList(s, p));
		s.register("coupon/detail", p -> couponDetail(s, p));
		s.register("customer/list", p -> customerList(s, p));
		s.register("customer/detail", p -> customerDetail(s, p));
		s.register("customer/detail/order/list", p -> orderList(s, p));
		s.register("customer/detail/point/list", p -> pointList(s, p));
		s.register("customer/detail/coupon/list", p -> memberCoupons(s, p));
	}

	// ------------------------------------------------------------------ e-tickets

	/** coupon/verifyQrCode{verifyStoreId,eticketNo} => BarcodeResponse.data (BarcodeItem). */
	static JsonObject verifyQrCode(PosServer s, Map<String, String> p) {
		JsonObject ticket = eticket(s, p);
		JsonObject d = new JsonObject();
		d.addProperty("barCode", str(ticket, "code"));
		d.addProperty("promotionName", str(ticket, "promotion"));
		d.addProperty("quantity", integer(ticket, "qty"));
		d.addProperty("price", String.valueOf(Math.round(num(ticket, "price") * 100)));
		d.addProperty("status", integer(ticket, "status") + 1);
		d.addProperty("startTimeStr", str(ticket, "receiveTime"));
		d.addProperty("expireTimeStr", str(ticket, "expireTime"));
		return okData(d);
	}

	/** coupon/confirmQrCode{eticketNo,verifyStoreId,verifyUserId}: uses the e-ticket once. */
	static JsonObject confirmQrCode(PosServer s, Map<String, String> p) {
		JsonObject ticket = eticket(s, p);
		JsonObject emp = employee(s, need(p, "verifyUserId", "请先登录"), integer(ticket, "storeId"));
		usable(ticket, "电子券");
		used(s, ticket, emp);
		return ok("电子券使用成功");
	}

	private static JsonObject eticket(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "verifyStoreId", "请选择门店");
		String no = need(p, "eticketNo", "请扫描电子券");
		JsonObject ticket = s.find("couponCodes", "code", no);
		if (ticket == null || !"eticket".equals(str(ticket, "kind")))
			throw fail(NOT_FOUND, "电子券不存在");
		if (integer(ticket, "storeId") != storeId)
			throw fail(DENIED, "该电子券不能在本门店使用");
		return ticket;
	}

	// ------------------------------------------------------------------ store coupons

	/** coupon/check{storeId,cardId} => CouponUseResponse.data (CouponUse). */
	static JsonObject check(PosServer s, Map<String, String> p) {
		JsonObject code = storeCoupon(s, p);
		JsonObject coupon = s.find("coupons", "couponsId", str(code, "couponsId"));
		JsonObject d = new JsonObject();
		d.addProperty("cardId", str(code, "code"));
		d.addProperty("name", str(coupon, "name"));
		d.addProperty("type", appType(coupon));
		d.addProperty("fullCut", Math.round(num(coupon, "fullCut") * 100));
		d.addProperty("uniformPrice", uniformPrice(coupon));
		d.addProperty("percentage", integer(coupon, "percentage"));
		d.addProperty("priceType", integer(coupon, "type"));
		d.addProperty("useType", appUseType(coupon));
		d.addProperty("startTime", str(coupon, "startTime"));
		d.addProperty("endTime", str(coupon, "endTime"));
		d.addProperty("remark", str(coupon, "remark"));
		d.addProperty("subStore", str(coupon, "description"));
		d.addProperty("applicableStore", storeNames(s, coupon));
		d.addProperty("status", codeStatus(s, code, coupon));
		d.addProperty("useTime", str(code, "useTime"));
		return okData(d);
	}

	/** coupon/destroy{storeId,userId,cardId}: redeems an unused store coupon once. */
	static JsonObject destroy(PosServer s, Map<String, String> p) {
		JsonObject code = storeCoupon(s, p);
		JsonObject emp = employee(s, need(p, "userId", "请先登录"), needInt(p, "storeId"));
		JsonObject coupon = s.find("coupons", "couponsId", str(code, "couponsId"));
		if (codeStatus(s, code, coupon) == 2)
			throw fail(DENIED, "优惠券已过期");
		usable(code, "优惠券");
		used(s, code, emp);
		code.addProperty("usedStoreId", needInt(p, "storeId"));
		return ok("核销成功");
	}

	/** The store coupon code sent as cardId, which must be usable at storeId. */
	private static JsonObject storeCoupon(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "storeId", "请选择门店");
		String cardId = need(p, "cardId", "请输入券码");
		JsonObject code = s.find("couponCodes", "code", cardId);
		if (code != null && "eticket".equals(str(code, "kind")))
			throw fail(INVALID, "该券码为电子券，请扫码核销");
		JsonObject coupon = code == null ? null : s.find("coupons", "couponsId", str(code, "couponsId"));
		if (coupon == null)
			throw fail(NOT_FOUND, "优惠券不存在");
		if (!holds(coupon, "storeIds", storeId))
			throw fail(DENIED, "该优惠券不适用于本门店");
		return code;
	}

	/** 0 unused, 1 used, 2 expired (the code's own state, or the coupon has ended). */
	private static int codeStatus(PosServer s, JsonObject code, JsonObject coupon) {
		int status = integer(code, "status");
		LocalDate end = day(str(coupon, "endTime"));
		if (status == 0 && (integer(coupon, "status") == 3 || (end != null && end.isBefore(s.today()))))
			return 2;
		return status;
	}

	private static void usable(JsonObject code, String what) {
		if (integer(code, "status") == 1)
			throw fail(DENIED, what + "已使用");
		if (integer(code, "status") == 2)
			throw fail(DENIED, what + "已过期");
	}

	private static void used(PosServer s, JsonObject code, JsonObject emp) {
		code.addProperty("status", 1);
		code.addProperty("useTime", s.now());
		code.addProperty("verifyUserId", str(emp, "userId"));
	}

	/** coupon/list{userId,currStoreId,couponName,status,page,rows} => CouponStockResponse.data. */
	static JsonObject couponList(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "currStoreId", "请选择门店");
		employee(s, need(p, "userId", "请先登录"), storeId);
		String name = opt(p, "couponName", "");
		int status = PosServer.optInt(p, "status", 0);
		JsonArray out = new JsonArray();
		for (JsonObject c : page(s.filter("coupons", c -> holds(c, "storeIds", storeId)
				&& (status == 0 || integer(c, "status") == status) && str(c, "name").contains(name)), p)) {
			List<JsonObject> codes = s.where("couponCodes", "couponsId", str(c, "couponsId"));
			int used = 0;
			for (JsonObject code : codes)
				if (integer(code, "status") == 1)
					used++;
			JsonObject row = new JsonObject();
			row.addProperty("couponsId", str(c, "couponsId"));
			row.addProperty("name", str(c, "name"));
			row.addProperty("picUrl", str(c, "picUrl"));
			row.addProperty("remark", str(c, "description"));
			row.addProperty("status", integer(c, "status"));
			row.addProperty("count", String.valueOf(Math.max(0, integer(c, "count") - codes.size())));
			row.addProperty("receiv", String.valueOf(codes.size()));
			row.addProperty("use", String.valueOf(used));
			out.add(row);
		}
		return okData(out);
	}

	/** coupon/detail{storeId,couponId} => CouponDetailResponse.data (money in yuan). */
	static JsonObject couponDetail(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "storeId", "请选择门店");
		JsonObject c = s.get("coupons", "couponsId", need(p, "couponId", "缺少优惠券"), "优惠券不存在");
		if (!holds(c, "storeIds", storeId))
			throw fail(NOT_FOUND, "优惠券不存在");
		JsonObject d = new JsonObject();
		for (String f : new String[] { "couponsId", "name", "description", "remark", "picUrl", "startTime", "endTime" })
			d.addProperty(f, str(c, f));
		d.addProperty("status", integer(c, "status"));
		d.addProperty("type", appType(c));
		d.addProperty("useType", appUseType(c));
		d.addProperty("count", str(c, "count"));
		d.addProperty("integral", str(c, "integral"));
		d.addProperty("fullCut", str(c, "fullCut"));
		d.addProperty("percentage", str(c, "percentage"));
		d.addProperty("uniformPrice", String.valueOf(uniformPrice(c)));
		return okData(d);
	}

	private static int appType(JsonObject coupon) {
		switch (integer(coupon, "type")) {
		case 1:
			return 2;
		case 2:
			return 3;
		default:
			return 1;
		}
	}

	private static int uniformPrice(JsonObject coupon) {
		return integer(coupon, "type") == 1 ? integer(coupon, "price") : integer(coupon, "uniformPrice");
	}

	private static int appUseType(JsonObject coupon) {
		switch (integer(coupon, "useType")) {
		case 1:
			return 2;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	private static String storeNames(PosServer s, JsonObject coupon) {
		StringBuilder names = new StringBuilder();
		for (JsonElement id : arr(coupon, "storeIds")) {
			JsonObject store = s.find("stores", "storeId", id.getAsString());
			if (store != null)
				names.append(names.length() == 0 ? "" : "、").append(str(store, "storeName"));
		}
		return names.toString();
	}

	// ------------------------------------------------------------------ members

	/**
	 * customer/list{userId,currStoreId,phone?,sortField 1 spend|2 last time|3 points,sortType
	 * asc|desc,page,rows} => CustomerListResponse.data: the store's members; ties by customerId.
	 */
	static JsonObject customerList(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "currStoreId", "请选择门店");
		employee(s, need(p, "userId", "请先登录"), storeId);
		int field = needInt(p, "sortField", "排序参数错误");
		String type = opt(p, "sortType", "desc");
		if (field < 1 || field > 3 || !(type.equals("asc") || type.equals("desc")))
			throw fail(INVALID, "排序参数错误");
		String phone = opt(p, "phone", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : s.filter("members", m -> same(m, "storeId", storeId) && str(m, "phone").contains(phone)))
			rows.add(summary(s, m, storeId));
		Comparator<JsonObject> order = field == 1 ? Comparator.comparingDouble(r -> num(r, "totalConsumeAmount"))
				: field == 2 ? Comparator.comparing(r -> str(r, "newConsumeTime"))
						: Comparator.comparingDouble(r -> num(r, "surplusCredit"));
		if (type.equals("desc"))
			order = order.reversed();
		rows.sort(order.thenComparing(r -> Long.parseLong(str(r, "customerId"))));
		return okData(array(page(rows, p)));
	}

	/** customer/detail{customerId,currStoreId} => CustomerDetailResponse.data. */
	static JsonObject customerDetail(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "currStoreId", "请选择门店");
		JsonObject m = member(s, p);
		JsonObject d = summary(s, m, storeId);
		int nums = orders(s, m, storeId).size();
		d.addProperty("totalConsumeNums", String.valueOf(nums));
		d.addProperty("avgOrderAmount", nums == 0 ? 0 : money(num(d, "totalConsumeAmount") / nums));
		d.addProperty("logoUrl", str(m, "logo"));
		return okData(d);
	}

	/** customer/detail/order/list{currStoreId,customerId,page,rows} => ConsumeRecordResponse.data, newest first. */
	static JsonObject orderList(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "currStoreId", "请选择门店");
		JsonArray out = new JsonArray();
		for (JsonObject o : page(orders(s, member(s, p), storeId), p)) {
			JsonObject r = new JsonObject();
			r.addProperty("orderNo", str(o, "orderNo"));
			r.addProperty("orderTotalFee", num(o, "orderPrice"));
			r.addProperty("orderPaidFee", money(num(o, "actualPrice") - num(o, "payRefund")));
			r.addProperty("consumeChannel", channel(o));
			r.addProperty("operTime", str(o, "orderTime"));
			StringBuilder pay = new StringBuilder();
			for (JsonElement e : arr(o, "payments"))
				pay.append(pay.length() == 0 ? "" : "+").append(payName(str(e.getAsJsonObject(), "channel")));
			r.addProperty("payMode", pay.toString());
			out.add(r);
		}
		return okData(out);
	}

	/** customer/detail/point/list{customerId,currStoreId,page,rows} => CreditRecordResponse.data, newest first. */
	static JsonObject pointList(PosServer s, Map<String, String> p) {
		int storeId = needInt(p, "currStoreId", "请选择门店");
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonObject o : orders(s, member(s, p), storeId)) {
			if (integer(o, "useIntegral") > 0)
				records.add(credit(o, "-" + integer(o, "useIntegral"), "积分抵扣"));
			if (integer(o, "giveIntegral") > 0)
				records.add(credit(o, "+" + integer(o, "giveIntegral"), "消费赠送"));
		}
		return okData(array(page(records, p)));
	}

	/** customer/detail/coupon/list{customerId,currStoreId,page,rows} => CouponListResponse.data, newest first. */
	static JsonObject memberCoupons(PosServer s, Map<String, String> p) {
		needInt(p, "currStoreId", "请选择门店");
		JsonObject m = member(s, p);
		List<JsonObject> codes = s.filter("couponCodes", c -> same(c, "customerId", str(m, "customerId"))
				&& "coupon".equals(str(c, "kind")));
		codes.sort(Comparator.comparing((JsonObject c) -> str(c, "receiveTime")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject code : page(codes, p)) {
			JsonObject c = s.find("coupons", "couponsId", str(code, "couponsId"));
			JsonObject r = new JsonObject();
			r.addProperty("couponName", str(c, "name"));
			r.addProperty("couponDesc", str(c, "description"));
			r.addProperty("fromTime", str(c, "startTime"));
			r.addProperty("endTime", str(c, "endTime"));
			r.addProperty("logoUrl", str(c, "picUrl"));
			out.add(r);
		}
		return okData(out);
	}

	private static JsonObject member(PosServer s, Map<String, String> p) {
		return s.get("members", "customerId", need(p, "customerId", "缺少会员"), "会员不存在");
	}

	/** CustomerItem fields of a member, from its orders at the store. */
	private static JsonObject summary(PosServer s, JsonObject m, int storeId) {
		List<JsonObject> orders = orders(s, m, storeId);
		double total = 0;
		for (JsonObject o : orders)
			total += num(o, "actualPrice") - num(o, "payRefund");
		JsonObject r = new JsonObject();
		r.addProperty("customerId", str(m, "customerId"));
		r.addProperty("customerPhone", str(m, "phone"));
		r.addProperty("surplusCredit", str(m, "credit"));
		r.addProperty("totalConsumeAmount", money(total));
		r.addProperty("newConsumeTime", orders.isEmpty() ? "" : str(orders.get(0), "orderTime"));
		r.addProperty("newConsumeChannel", orders.isEmpty() ? "" : channel(orders.get(0)));
		return r;
	}

	/** The member's orders at the store, newest first. */
	private static List<JsonObject> orders(PosServer s, JsonObject m, int storeId) {
		List<JsonObject> list = s.filter("orders", o -> same(o, "customerId", str(m, "customerId")) && same(o, "storeId", storeId));
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "orderTime")).reversed());
		return list;
	}

	private static JsonObject credit(JsonObject order, String credit, String what) {
		JsonObject r = new JsonObject();
		r.addProperty("credit", credit);
		r.addProperty("creditOperFormat", what);
		r.addProperty("operTime", str(order, "orderTime"));
		r.addProperty("orderNo", str(order, "orderNo"));
		return r;
	}

	private static String channel(JsonObject order) {
		return "online".equals(str(order, "source")) ? "微商城" : "门店";
	}

	private static String payName(String channel) {
		switch (channel) {
		case "cash":
			return "现金";
		case "card":
			return "刷卡";
		case "alipay":
			return "支付宝";
		default:
			return "微信";
		}
	}

	private static boolean same(JsonObject row, String field, Object value) {
		return PosServer.same(row.get(field), value);
	}

	/** The employee userId, who must work at storeId. */
	private static JsonObject employee(PosServer s, String userId, int storeId) {
		JsonObject emp = s.find("employees", "userId", userId);
		if (emp == null || integer(emp, "status") == 1)
			throw fail(NOT_FOUND, "用户不存在");
		if (!holds(emp, "storeIds", storeId))
			throw fail(DENIED, "您不是该门店的员工");
		return emp;
	}
}
