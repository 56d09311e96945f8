package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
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
 * The till's paths (StoreVipPhoneActivity, StoreOrderConfirmActivity, StoreUsableCouponActivity,
 * StoreCashOrCardActivity, StorePayActivity, StoreCashOrCardDetailActivity, StoreSendVipActivity).
 * Tables used: stores, employees, members, coupons, couponCodes, orders.
 *
 * Points: 100 points are worth DEDUCTIBLE yuan, and a sale gives GIVE points per yuan. A member is
 * a members row of the store with that phone. The app reads coupons in its own codes: type 1 promo
 * (the seed's uniform price, which the till cannot apply), 2 voucher (the seed's full cut, price =
 * yuan off), 3 discount (the seed's percentage); useType 0 any, 1 online, 2 in store; fullCut in fen.
 * Coupon codes the till takes are 12 digits (the app parses them as numbers).
 *
 * A till order gets a numeric orderId and status 1 (paid) at once for cash and card; an Alipay or
 * WeChat order waits in status 0 with a qrCode until the payment service says it is paid. That
 * service is not here: only tests call markPaid. Paying applies the points and uses the coupon.
 */
public final class TillApi {

	/** Yuan per 100 points. */
	static final double DEDUCTIBLE = 1;
	/** Points given per yuan. */
	static final double GIVE = 1;

	static final String[] CHANNELS = { "", "cash", "card", "alipay", "wechat" };

	private TillApi() {
	}

	public static void register(final PosServer s) {
		s.register("customer/store/checkCustomer", p -> checkCustomer(s, p));
		s.register("order/pay/caseConfirmAmount", p -> confirmAmount(s, p));
		s.register("coupon/use/list", p -> couponUseList(s, p));
		s.register("coupon/exchange", p -> couponExchange(s, p));
		s.register("order/pay/caseInsertOrder", p -> insertOrder(s, p));
		s.register("order/pay/show", p -> showOrder(s, p));
		s.register("order/pay/caseConfirmFinishOrder", p -> payState(s, p));
		s.register("order/pay/caseFinishOrder", p -> finishOrder(s, p));
		s.register("customer/store/sendCard", p -> sendCard(s, p));
		s.register("customer/store/registerCustomer", p -> registerCustomer(s, p));
	}

	// ------------------------------------------------------------------ for tests

	/** The payment service's notice that the customer paid the QR order (tests only). */
	public static void markPaid(PosServer s, int orderId) {
		synchronized (s) {
			JsonObject order = s.get("orders", "orderId", orderId, "订单不存在");
			if (integer(order, "status") == 0)
				pay(s, order);
		}
	}

	// ------------------------------------------------------------------ paths

	/** customer/store/checkCustomer{storeId,mobile} => MemberResponse.data {memberId, mobile}. */
	static JsonObject checkCustomer(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		JsonObject member = member(s, store, mobile(p));
		if (member == null)
			throw fail(NOT_FOUND, "该手机号不是本店会员");
		JsonObject data = new JsonObject();
		data.addProperty("memberId", str(member, "customerId"));
		data.addProperty("mobile", str(member, "phone"));
		return okData(data);
	}

	/**
	 * order/pay/caseConfirmAmount{storeId,memberId,orderAmount,consumeType 1 member|2 guest}
	 * => MemberCouponResponse.data {couponCount, deductible, give, integral, memberId}.
	 */
	static JsonObject confirmAmount(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		double amount = amount(p, "orderAmount");
		int type = needInt(p, "consumeType", "缺少消费类型");
		JsonObject data = new JsonObject();
		data.addProperty("couponCount", 0);
		data.addProperty("integral", 0);
		data.addProperty("memberId", "0");
		if (type == 1) {
			JsonObject member = memberById(s, store, need(p, "memberId", "缺少会员"));
			data.addProperty("couponCount", usableCodes(s, store, member, amount).size());
			data.addProperty("integral", integer(member, "credit"));
			data.addProperty("memberId", str(member, "customerId"));
		} else if (type != 2) {
			throw fail(INVALID, "消费类型错误");
		}
		data.addProperty("deductible", DEDUCTIBLE);
		data.addProperty("give", GIVE);
		return okData(data);
	}

	/**
	 * coupon/use/list{storeId,mobile,page,price} => CouponsResponse {totalCount, coupons}: the
	 * member's unused codes usable in this store on an order of price, soonest to expire first,
	 * 10 a page. A guest (empty mobile) or a phone that is no member here has none.
	 */
	static JsonObject couponUseList(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		double price = amount(p, "price");
		String mobile = opt(p, "mobile", "");
		List<JsonObject> codes = new ArrayList<JsonObject>();
		if (!mobile.isEmpty()) {
			JsonObject member = member(s, store, checkMobile(mobile));
			if (member != null)
				codes = usableCodes(s, store, member, price);
		}
		codes.sort(Comparator.comparing((JsonObject c) -> str(coupon(s, c), "endTime")).thenComparing(c -> str(c, "code")));
		JsonArray list = new JsonArray();
		for (JsonObject code : page(codes, p)) {
			JsonObject coupon = coupon(s, code);
			JsonObject e = appCoupon(coupon, new JsonObject());
			e.addProperty("cardId", str(code, "code"));
			e.addProperty("price", integer(coupon, integer(coupon, "type") == 2 ? "percentage" : "price"));
			list.add(e);
		}
		JsonObject fields = new JsonObject();
		fields.addProperty("totalCount", codes.size());
		fields.add("coupons", list);
		return ok(fields);
	}

	/**
	 * coupon/exchange{storeId,mobile,cardId (the code),price} => CouponInfoResponse.data
	 * {coupons, messageCode}: 1 usable here, 2 already used, 3 expired, 4 not usable in this store.
	 * A member's phone only takes that member's codes; a guest may bring any.
	 */
	static JsonObject couponExchange(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		amount(p, "price");
		JsonObject code = s.find("couponCodes", "code", need(p, "cardId", "请输入优惠券码"));
		if (code == null || !"coupon".equals(str(code, "kind")))
			throw fail(NOT_FOUND, "优惠券不存在");
		String mobile = opt(p, "mobile", "");
		if (!mobile.isEmpty()) {
			JsonObject member = member(s, store, checkMobile(mobile));
			if (member != null && !str(member, "customerId").equals(str(code, "customerId")))
				throw fail(DENIED, "该优惠券不属于该会员");
		}
		JsonObject coupon = coupon(s, code);
		int message;
		if (integer(code, "status") == 1)
			message = 2;
		else if (integer(code, "status") == 2 || integer(coupon, "status") == 3 || s.today().isAfter(day(str(coupon, "endTime"))))
			message = 3;
		else
			message = usable(s, store, code) ? 1 : 4;

		JsonObject info = appCoupon(coupon, PosServer.pick(coupon, "integral", "count", "status", "startTime", "description", "picUrl"));
		info.addProperty("couponsId", integer(coupon, "couponsId"));
		info.addProperty("uniformPrice", integer(coupon, integer(coupon, "type") == 1 ? "price" : "uniformPrice"));
		JsonObject data = new JsonObject();
		data.add("coupons", info);
		data.addProperty("messageCode", message);
		return okData(data);
	}

	/**
	 * /order/pay/caseInsertOrder{storeId,userId,mobile,memberId,orderAmount,payAmount,giveIntegral,
	 * disType 0 none|1 coupon|2 points,couponId,useIntegral,payType 1 cash|2 card|3 alipay|4 wechat}
	 * => PaymentQrResponse.data {orderId, payType, qrCode, totalMoney}. The server prices the
	 * discount itself and refuses a payAmount that differs from it.
	 */
	static JsonObject insertOrder(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		JsonObject emp = employee(s, store, p);
		double amount = amount(p, "orderAmount");
		double payAmount = money(number(p, "payAmount"));
		int payType = needInt(p, "payType", "请选择支付方式");
		int disType = needInt(p, "disType", "缺少优惠类型");
		int give = needInt(p, "giveIntegral", "缺少赠送积分");
		int useIntegral = needInt(p, "useIntegral", "缺少使用积分");
		if (payType < 1 || payType > 4)
			throw fail(INVALID, "支付方式错误");
		if (give < 0 || useIntegral < 0)
			throw fail(INVALID, "积分错误");

		String memberId = opt(p, "memberId", "0");
		JsonObject member = memberId.equals("0") ? null : memberById(s, store, memberId);
		if (member != null && !opt(p, "mobile", "").equals(str(member, "phone")))
			throw fail(INVALID, "会员手机号不符");

		double discount = 0;
		JsonObject code = null;
		if (disType == 1) {
			code = s.find("couponCodes", "code", need(p, "couponId", "请选择优惠券"));
			if (code == null || !usable(s, store, code) || integer(code, "status") != 0
					|| (member != null && !str(member, "customerId").equals(str(code, "customerId"))))
				throw fail(DENIED, "优惠券不可用");
			JsonObject coupon = coupon(s, code);
			if (num(coupon, "fullCut") > amount)
				throw fail(DENIED, "订单金额未满" + str(coupon, "fullCut") + "元，不能使用该优惠券");
			discount = integer(coupon, "type") == 1 ? num(coupon, "price") : amount * (100 - num(coupon, "percentage")) / 100;
		} else if (disType == 2) {
			if (member == null)
				throw fail(DENIED, "非会员不能使用积分");
			if (useIntegral > integer(member, "credit"))
				throw fail(DENIED, "积分不足");
			discount = useIntegral * DEDUCTIBLE / 100;
		} else if (disType != 0) {
			throw fail(INVALID, "优惠类型错误");
		}
		discount = money(Math.min(discount, amount));
		if (Math.abs(payAmount - (amount - discount)) > 0.011)
			throw fail(INVALID, "实付金额有误，应付" + money(amount - discount) + "元");

		JsonObject order = new JsonObject();
		order.addProperty("orderNo", nextOrderNo(s, store));
		order.addProperty("orderId", s.nextId("orders", "orderId"));
		order.addProperty("source", "pos");
		order.addProperty("storeId", integer(store, "storeId"));
		order.addProperty("employeeId", integer(emp, "userId"));
		if (member == null)
			order.add("customerId", JsonNull.INSTANCE);
		else
			order.addProperty("customerId", integer(member, "customerId"));
		order.addProperty("mobile", member == null ? "" : str(member, "phone"));
		order.add("goods", new JsonArray());
		order.addProperty("orderPrice", amount);
		order.addProperty("disType", disType);
		if (code == null)
			order.add("couponCode", JsonNull.INSTANCE);
		else
			order.addProperty("couponCode", str(code, "code"));
		order.addProperty("disCount", discount);
		order.addProperty("useIntegral", disType == 2 ? useIntegral : 0);
		order.addProperty("giveIntegral", give);
		order.addProperty("freight", 0.0);
		order.addProperty("actualPrice", payAmount);
		order.addProperty("payType", payType);
		order.add("payments", new JsonArray());
		order.addProperty("payRefund", 0.0);
		order.addProperty("status", 0);
		order.addProperty("serialNo", "");
		order.addProperty("orderTime", s.now());
		if (payType >= 3)
			order.addProperty("qrCode", (payType == 3 ? "https://qr.alipay.example/" : "weixin://wxpay/bizpayurl?pr=")
					+ str(order, "orderNo") + "-" + str(order, "actualPrice"));
		s.insert("orders", order);
		if (payType <= 2)
			pay(s, order);

		JsonObject data = new JsonObject();
		data.addProperty("orderId", integer(order, "orderId"));
		data.addProperty("payType", payType);
		data.addProperty("qrCode", str(order, "qrCode"));
		data.addProperty("totalMoney", payAmount);
		return okData(data);
	}

	/** order/pay/show{storeId,orderId} => CouponRefundResponse.data. */
	static JsonObject showOrder(PosServer s, Map<String, String> p) {
		JsonObject order = order(s, store(s, p), p);
		JsonObject data = PosServer.pick(order, "orderNo", "orderPrice", "disType", "disCount", "actualPrice", "giveIntegral",
				"useIntegral", "mobile", "payRefund", "serialNo");
		data.addProperty("couponCode", str(order, "couponCode"));
		JsonObject code = s.find("couponCodes", "code", str(order, "couponCode"));
		data.addProperty("couponName", code == null ? "" : str(coupon(s, code), "name"));
		JsonArray payments = PosServer.arr(order, "payments");
		JsonObject last = payments.size() == 0 ? null : payments.get(payments.size() - 1).getAsJsonObject();
		data.addProperty("payDate", last == null ? "" : str(last, "payTime"));
		data.addProperty("type", last == null ? integer(order, "payType") : integer(last, "payType"));
		return okData(data);
	}

	/** /order/pay/caseConfirmFinishOrder{storeId,orderId} => PayCheckResponse.data {isNotPay 1 paid|0 waiting, result, message}. */
	static JsonObject payState(PosServer s, Map<String, String> p) {
		JsonObject order = order(s, store(s, p), p);
		boolean paid = integer(order, "status") != 0;
		JsonObject data = new JsonObject();
		data.addProperty("isNotPay", paid ? 1 : 0);
		data.addProperty("result", 1);
		data.addProperty("message", paid ? "已支付" : "等待顾客付款");
		return okData(data);
	}

	/** /order/pay/caseFinishOrder{storeId,serialNo,orderId}: a paid order takes its table number. */
	static JsonObject finishOrder(PosServer s, Map<String, String> p) {
		JsonObject order = order(s, store(s, p), p);
		String serialNo = need(p, "serialNo", "请输入桌号");
		if (integer(order, "status") == 0)
			throw fail(DENIED, "订单未支付");
		order.addProperty("serialNo", serialNo);
		return ok("订单已完成");
	}

	/** customer/store/sendCard{userId,storeId,mobile} => {result 0, message}: a new member of the store. */
	static JsonObject sendCard(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		JsonObject emp = employee(s, store, p);
		String mobile = mobile(p);
		if (member(s, store, mobile) != null)
			throw fail(DENIED, "该手机号已是本店会员");
		newMember(s, store, emp, mobile);
		JsonObject fields = new JsonObject();
		fields.addProperty("result", 0);
		fields.addProperty("message", "发卡成功");
		return ok(fields);
	}

	/**
	 * /customer/store/registerCustomer{userId,storeId,orderId,mobile} => MembershipResponse.data
	 * {isMember 1 was a member already|0 registered now}: the paid guest order is the member's and
	 * its giveIntegral is credited.
	 */
	static JsonObject registerCustomer(PosServer s, Map<String, String> p) {
		JsonObject store = store(s, p);
		JsonObject emp = employee(s, store, p);
		String mobile = mobile(p);
		JsonObject order = order(s, store, p);
		if (integer(order, "status") == 0)
			throw fail(DENIED, "订单未支付");
		if (order.has("customerId") && !order.get("customerId").isJsonNull())
			throw fail(DENIED, "该订单已关联会员");
		JsonObject member = member(s, store, mobile);
		int isMember = member == null ? 0 : 1;
		if (member == null)
			member = newMember(s, store, emp, mobile);
		order.addProperty("customerId", integer(member, "customerId"));
		order.addProperty("mobile", mobile);
		member.addProperty("credit", integer(member, "credit") + integer(order, "giveIntegral"));
		JsonObject data = new JsonObject();
		data.addProperty("isMember", isMember);
		return okData(data);
	}

	// ------------------------------------------------------------------ helpers

	/** Records the payment of the whole amount, then points and coupon follow. */
	private static void pay(PosServer s, JsonObject order) {
		int payType = integer(order, "payType");
		JsonObject payment = new JsonObject();
		payment.addProperty("channel", CHANNELS[payType]);
		payment.addProperty("payType", payType);
		payment.addProperty("amount", num(order, "actualPrice"));
		payment.addProperty("payTime", s.now());
		PosServer.arr(order, "payments").add(payment);
		order.addProperty("status", 1);
		JsonObject member = order.get("customerId").isJsonNull() ? null : s.find("members", "customerId", str(order, "customerId"));
		if (member != null)
			member.addProperty("credit", integer(member, "credit") - integer(order, "useIntegral") + integer(order, "giveIntegral"));
		JsonObject code = s.find("couponCodes", "code", str(order, "couponCode"));
		if (code != null) {
			code.addProperty("status", 1);
			code.addProperty("useTime", s.now());
			code.addProperty("orderNo", str(order, "orderNo"));
		}
	}

	private static JsonObject store(PosServer s, Map<String, String> p) {
		JsonObject store = s.get("stores", "storeId", needInt(p, "storeId", "缺少门店"), "门店不存在");
		if (integer(store, "storeStatus") != 0)
			throw fail(DENIED, "门店已停用");
		return store;
	}

	private static JsonObject employee(PosServer s, JsonObject store, Map<String, String> p) {
		JsonObject emp = s.find("employees", "userId", need(p, "userId", "请先登录"));
		if (emp == null || integer(emp, "status") == 1 || !holds(emp, "storeIds", str(store, "storeId")))
			throw fail(DENIED, "您不是该门店的员工");
		return emp;
	}

	private static String mobile(Map<String, String> p) {
		return checkMobile(need(p, "mobile", "请输入手机号"));
	}

	private static String checkMobile(String mobile) {
		if (!mobile.matches("1\\d{10}"))
			throw fail(INVALID, "请输入正确的手机号");
		return mobile;
	}

	/** A positive amount in yuan. */
	private static double amount(Map<String, String> p, String key) {
		double v = number(p, key);
		if (v <= 0)
			throw fail(INVALID, "请输入正确的金额");
		return money(v);
	}

	private static double number(Map<String, String> p, String key) {
		try {
			return new BigDecimal(need(p, key, "缺少金额")).doubleValue();
		} catch (NumberFormatException e) {
			throw fail(INVALID, "请输入正确的金额");
		}
	}

	/** The member of the store with this phone, or null. */
	private static JsonObject member(PosServer s, JsonObject store, String mobile) {
		for (JsonObject m : s.where("members", "phone", mobile))
			if (integer(m, "isMember") == 1 && str(m, "storeId").equals(str(store, "storeId")))
				return m;
		return null;
	}

	private static JsonObject memberById(PosServer s, JsonObject store, String customerId) {
		JsonObject m = s.find("members", "customerId", customerId);
		if (m == null || integer(m, "isMember") != 1 || !str(m, "storeId").equals(str(store, "storeId")))
			throw fail(NOT_FOUND, "会员不存在");
		return m;
	}

	private static JsonObject newMember(PosServer s, JsonObject store, JsonObject emp, String mobile) {
		JsonObject m = new JsonObject();
		m.addProperty("customerId", s.nextId("members", "customerId"));
		m.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
		m.addProperty("phone", mobile);
		m.addProperty("storeId", integer(store, "storeId"));
		m.addProperty("employeeId", integer(emp, "userId"));
		m.addProperty("isMember", 1);
		m.addProperty("level", "普通会员");
		m.addProperty("credit", 0);
		m.addProperty("logo", "");
		m.addProperty("sex", 0);
		m.addProperty("birthday", "");
		m.addProperty("registerTime", s.now());
		return s.insert("members", m);
	}

	private static JsonObject order(PosServer s, JsonObject store, Map<String, String> p) {
		JsonObject order = s.find("orders", "orderId", needInt(p, "orderId", "缺少订单"));
		if (order == null || !str(order, "storeId").equals(str(store, "storeId")))
			throw fail(NOT_FOUND, "订单不存在");
		return order;
	}

	/** "P" + store id + a 4-digit number one above the store's last till order. */
	private static String nextOrderNo(PosServer s, JsonObject store) {
		String prefix = "P" + str(store, "storeId");
		int last = 0;
		for (JsonObject o : s.where("orders", "storeId", str(store, "storeId")))
			if (str(o, "orderNo").startsWith(prefix))
				last = Math.max(last, Integer.parseInt(str(o, "orderNo").substring(prefix.length())));
		return String.format("%s%04d", prefix, last + 1);
	}

	private static JsonObject coupon(PosServer s, JsonObject code) {
		return s.get("coupons", "couponsId", str(code, "couponsId"), "优惠券不存在");
	}

	/** The member's unused codes that the till can apply in this store on an order of amount. */
	private static List<JsonObject> usableCodes(PosServer s, JsonObject store, JsonObject member, double amount) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject code : s.where("couponCodes", "customerId", str(member, "customerId")))
			if (integer(code, "status") == 0 && usable(s, store, code) && num(coupon(s, code), "fullCut") <= amount)
				out.add(code);
		return out;
	}

	/** A running full-cut or discount coupon of this store, usable in stores, today in its period. */
	private static boolean usable(PosServer s, JsonObject store, JsonObject code) {
		if (!"coupon".equals(str(code, "kind")))
			return false;
		JsonObject c = coupon(s, code);
		LocalDate today = s.today();
		return integer(c, "type") != 3 && integer(c, "status") == 2 && integer(c, "useType") != 2
				&& holds(c, "storeIds", str(store, "storeId"))
				&& !today.isBefore(day(str(c, "startTime"))) && !today.isAfter(day(str(c, "endTime")));
	}

	/** Adds the fields both of the app's coupon classes read, in its codes (see the top). */
	private static JsonObject appCoupon(JsonObject coupon, JsonObject into) {
		into.addProperty("name", str(coupon, "name"));
		into.addProperty("endTime", str(coupon, "endTime"));
		into.addProperty("fullCut", fen(coupon));
		into.addProperty("type", appType(coupon));
		into.addProperty("percentage", integer(coupon, "percentage"));
		into.addProperty("useType", appUseType(coupon));
		into.addProperty("remark", str(coupon, "remark"));
		return into;
	}

	/** The seed's coupon type in the app's codes (see the top). */
	private static int appType(JsonObject coupon) {
		return new int[] { 0, 2, 3, 1 }[integer(coupon, "type")];
	}

	/** The seed's useType (1 store, 2 online, 3 both) in the app's codes (0 any, 1 online, 2 store). */
	private static int appUseType(JsonObject coupon) {
		return new int[] { 0, 2, 1, 0 }[integer(coupon, "useType")];
	}

	private static int fen(JsonObject coupon) {
		return (int) Math.round(num(coupon, "fullCut") * 100);
	}
}
