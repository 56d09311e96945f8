package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
import static standin.PosServer.between;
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
import static standin.PosServer.optInt;
import static standin.PosServer.page;
import static standin.PosServer.str;

/**
 * The reports area's paths (ReportFragement's cards, RptFilterActivity, the Rpt* report screens,
 * StoreRankingActivity, TaskRankingActivity; the distribution card's distribution/statis is the
 * orders area's, in OrdersApi). Everything is computed from the stored orders, members,
 * employees, stores, tasks and gold.
 * <p>
 * Report fields: userId (the session user), storeIds (comma
 * list; empty = every open store the user works at; a store the user does not work at is
 * refused), type (1 today, 2 the last 7 days, 3 the last 30 days, 4 startDate..endDate as
 * yyyy-MM-dd). An order counts when its paid amount less refunds (actualPrice - payRefund) is
 * above 0; it belongs to its store and its seller (employeeId). Staff are employees of type 1,
 * makers of type 2 (status 1 = removed, never counted). The seed stores taskType as 1 sales, 2 new members,
 * 3 promotion; replies and the taskType filter use the app's codes, 1 marketing (share),
 * 2 sales, 3 recruit (see appType). Task status 1 to publish, 2 running, 3 ended; a participant
 * has finished when done >= target.
 */
public final class ReportsApi {

	static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd");

	private ReportsApi() {
	}

	public static void register(final PosServer s) {
		// 报表首页
		s.register("store/report/count", p -> storeCount(s, p));
		s.register("employee/report/count", p -> employeeCount(s, p));
		s.register("order/report/home/saleData", p -> homeSales(s, p));
		s.register("order/report/home/orderData", p -> homeOrders(s, p));
		s.register("customer/report/count", p -> customerCount(s, p));
		s.register("task/report/home/count", p -> taskCount(s, p));
		// 筛选、门店
		s.register("store/query/list", p -> storeQueryList(s, p));
		s.register("store/list", p -> storeList(s, p));
		s.register("store/detail", p -> storeDetail(s, p));
		// 员工、创客
		s.register("employee/report/emp/saleChart", p -> staffChart(s, p, 1));
		s.register("employee/report/emp/saleAvg", p -> staffAvg(s, p, 1));
		s.register("employee/report/emp/saleSort", p -> staffSort(s, p, 1));
		s.register("employee/report/maker/saleChart", p -> staffChart(s, p, 2));
		s.register("employee/report/maker/saleAvg", p -> staffAvg(s, p, 2));
		s.register("employee/report/maker/saleSort", p -> staffSort(s, p, 2));
		s.register("employee/report/maker/grown", p -> makerGrown(s, p));
		// 销售、订单、会员
		s.register("order/report/saleChart", p -> saleChart(s, p));
		s.register("order/report/saleAvg", p -> saleAvg(s, p));
		s.register("store/report/saleSort", p -> storeSort(s, p, "salesAmount"));
		s.register("order/report/orderChart", p -> orderChart(s, p));
		s.register("order/report/orderAvg", p -> orderAvg(s, p));
		s.register("store/report/orderSort", p -> storeSort(s, p, "orderNums"));
		s.register("customer/report/total", p -> customerTotal(s, p));
		s.register("customer/report/statisChart", p -> customerChart(s, p));
		s.register("customer/report/statisAvg", p -> customerAvg(s, p));
		s.register("store/report/customerSort", p -> storeSort(s, p, "customerNums"));
		// 任务
		s.register("task/report/list", p -> taskList(s, p));
		s.register("task/report/detail", p -> taskDetail(s, p));
		s.register("task/report/detail/empList", p -> taskEmpList(s, p));
		// 排行
		s.register("store/currSort", p -> storeRanking(s, p, true));
		s.register("store/sort", p -> storeRanking(s, p, false));
		s.register("task/gold/sort", p -> goldSort(s, p));
		s.register("task/gold/best", p -> goldBest(s, p));
		s.register("task/gold/emp/sort", p -> goldEmpSort(s, p));
	}

	// ------------------------------------------------------------------ scope: stores and period

	/** The stores and the period a report request asks for. */
	static final class Scope {
		final List<JsonObject> stores = new ArrayList<JsonObject>();
		LocalDate from;
		LocalDate to;

		boolean has(Object storeId) {
			for (JsonObject store : stores)
				if (PosServer.same(store.get("storeId"), storeId))
					return true;
			return false;
		}

		int days() {
			return (int) (to.toEpochDay() - from.toEpochDay()) + 1;
		}
	}

	static Scope scope(PosServer s, Map<String, String> p, String userKey) {
		Scope sc = new Scope();
		List<JsonObject> mine = userStores(s, user(s, p, userKey));
		String ids = opt(p, "storeIds", "");
		if (ids.isEmpty()) {
			sc.stores.addAll(mine);
		} else {
			for (String id : ids.split(",")) {
				if (id.trim().isEmpty())
					continue;
				if (!id.trim().matches("\\d+"))
					throw fail(INVALID, "门店参数错误");
				JsonObject store = null;
				for (JsonObject m : mine)
					if (PosServer.same(m.get("storeId"), id.trim()))
						store = m;
				if (store == null)
					throw fail(DENIED, "无权查看该门店的报表");
				sc.stores.add(store);
			}
		}
		period(s, p, sc);
		return sc;
	}

	/** type 1 today, 2 the last 7 days, 3 the last 30 days, 4 startDate..endDate. */
	static void period(PosServer s, Map<String, String> p, Scope sc) {
		LocalDate today = s.today();
		int type = optInt(p, "type", 1);
		sc.to = today;
		switch (type) {
			case 1:
				sc.from = today;
				break;
			case 2:
				sc.from = today.minusDays(6);
				break;
			case 3:
				sc.from = today.minusDays(29);
				break;
			case 4:
				sc.from = day(opt(p, "startDate", ""));
				sc.to = day(opt(p, "endDate", ""));
				if (sc.from == null || sc.to == null || sc.to.isBefore(sc.from))
					throw fail(INVALID, "请选择正确的起止时间段");
				break;
			default:
				throw fail(INVALID, "统计时间类型错误");
		}
	}

	static JsonObject user(PosServer s, Map<String, String> p, String key) {
		JsonObject emp = s.get("employees", "userId", need(p, key, "请先登录"), "用户不存在");
		if (integer(emp, "status") == 1)
			throw fail(NOT_FOUND, "用户不存在");
		return emp;
	}

	/** The open stores (storeStatus 0) the employee works at, in table order. */
	static List<JsonObject> userStores(PosServer s, JsonObject emp) {
		return s.filter("stores", st -> integer(st, "storeStatus") == 0 && holds(emp, "storeIds", st.get("storeId")));
	}

	// ------------------------------------------------------------------ sums over the data

	static double net(JsonObject order) {
		return num(order, "actualPrice") - num(order, "payRefund");
	}

	/** Orders of the scope's stores placed in its period, refunded ones left out. */
	static List<JsonObject> orders(PosServer s, Scope sc) {
		return s.filter("orders", o -> sc.has(o.get("storeId")) && between(o, "orderTime", sc.from, sc.to) && net(o) > 0);
	}

	static double sales(List<JsonObject> orders) {
		double total = 0;
		for (JsonObject o : orders)
			total += net(o);
		return money(total);
	}

	/** Employees (not removed) of the given type working at any store of the scope. */
	static List<JsonObject> staff(PosServer s, Scope sc, int type) {
		return s.filter("employees", e -> integer(e, "status") != 1 && integer(e, "type") == type && worksIn(e, sc));
	}

	static boolean worksIn(JsonObject emp, Scope sc) {
		for (JsonElement id : arr(emp, "storeIds"))
			if (sc.has(id.getAsString()))
				return true;
		return false;
	}

	static List<JsonObject> members(PosServer s, Scope sc, LocalDate from, LocalDate to) {
		return s.filter("members", m -> sc.has(m.get("storeId")) && between(m, "registerTime", from, to));
	}

	/** One point per day of the period: {data: "MM-dd", value}. */
	static JsonObject series(Scope sc, Function<LocalDate, Integer> valueOf, boolean withMax) {
		JsonArray points = new JsonArray();
		int max = 0;
		for (LocalDate d = sc.from; !d.isAfter(sc.to); d = d.plusDays(1)) {
			int value = valueOf.apply(d);
			max = Math.max(max, value);
			JsonObject point = new JsonObject();
			point.addProperty("data", d.format(LABEL));
			point.addProperty("value", value);
			points.add(point);
		}
		JsonObject data = new JsonObject();
		if (withMax)
			data.addProperty("maxData", max);
		data.add("datas", points);
		return data;
	}

	static boolean onDay(JsonObject row, String field, LocalDate d) {
		return between(row, field, d, d);
	}

	static String fmt(double value) {
		return String.format(java.util.Locale.ROOT, "%.2f", value);
	}

	static int perDay(Scope sc, double value) {
		return (int) Math.round(value / sc.days());
	}

	// ------------------------------------------------------------------ 报表首页

	/** store/report/count => StoreCountResponse {storeNums, storeNewNums (opened in the period)}. */
	static JsonObject storeCount(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		int added = 0;
		for (JsonObject store : sc.stores)
			if (between(store, "createTime", sc.from, sc.to))
				added++;
		JsonObject data = new JsonObject();
		data.addProperty("storeNums", String.valueOf(sc.stores.size()));
		data.addProperty("storeNewNums", added);
		return okData(data);
	}

	/** employee/report/count => StorePeopleResponse {storePeopleNums (staff), storeMakerNums}. */
	static JsonObject employeeCount(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		JsonObject data = new JsonObject();
		data.addProperty("storePeopleNums", staff(s, sc, 1).size());
		data.addProperty("storeMakerNums", staff(s, sc, 2).size());
		return okData(data);
	}

	/** order/report/home/saleData => SalesAmountResponse {salesAmount "0.00"}. */
	static JsonObject homeSales(PosServer s, Map<String, String> p) {
		JsonObject data = new JsonObject();
		data.addProperty("salesAmount", fmt(sales(orders(s, scope(s, p, "userId")))));
		return okData(data);
	}

	/** order/report/home/orderData => OrderCountResponse {orderNums}. */
	static JsonObject homeOrders(PosServer s, Map<String, String> p) {
		JsonObject data = new JsonObject();
		data.addProperty("orderNums", orders(s, scope(s, p, "userId")).size());
		return okData(data);
	}

	/** customer/report/count => NewCustomerResponse {totalCustomerNums (up to the period's end), newCustomerNums}. */
	static JsonObject customerCount(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		JsonObject data = new JsonObject();
		data.addProperty("totalCustomerNums", String.valueOf(members(s, sc, null, sc.to).size()));
		data.addProperty("newCustomerNums", String.valueOf(members(s, sc, sc.from, sc.to).size()));
		return okData(data);
	}

	/** task/report/home/count => TaskCountResponse {relevantTaskNums (published tasks of the period), carriedTaskNums (running ones)}. */
	static JsonObject taskCount(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		int relevant = 0, running = 0;
		for (JsonObject task : tasks(s, sc)) {
			if (integer(task, "status") == 1)
				continue;
			relevant++;
			if (integer(task, "status") == 2)
				running++;
		}
		JsonObject data = new JsonObject();
		data.addProperty("relevantTaskNums", relevant);
		data.addProperty("carriedTaskNums", running);
		return okData(data);
	}

	// ------------------------------------------------------------------ 筛选、门店

	/** store/query/list{userId, storeName, page, rows} => StoreListResponse {totalRows, data [id, shortName]}. */
	static JsonObject storeQueryList(PosServer s, Map<String, String> p) {
		String keyword = opt(p, "storeName", "");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject store : userStores(s, user(s, p, "userId"))) {
			if (!keyword.isEmpty() && !str(store, "storeName").contains(keyword) && !str(store, "shortName").contains(keyword))
				continue;
			JsonObject item = new JsonObject();
			item.addProperty("id", integer(store, "storeId"));
			item.addProperty("shortName", str(store, "shortName"));
			rows.add(item);
		}
		JsonObject reply = okData(PosServer.array(page(rows, p)));
		reply.addProperty("totalRows", rows.size());
		return reply;
	}

	/** One store's figures for the scope's period. */
	static JsonObject storeStats(PosServer s, Scope sc, JsonObject store) {
		List<JsonObject> orders = s.filter("orders", o -> PosServer.same(o.get("storeId"), str(store, "storeId"))
				&& between(o, "orderTime", sc.from, sc.to) && net(o) > 0);
		JsonObject row = new JsonObject();
		row.addProperty("storeId", str(store, "storeId"));
		row.addProperty("shortName", str(store, "shortName"));
		row.addProperty("sales", sales(orders));
		row.addProperty("orders", orders.size());
		row.addProperty("price", orders.isEmpty() ? 0 : money(sales(orders) / orders.size()));
		row.addProperty("customers", customers(orders));
		row.addProperty("newMembers", s.filter("members", m -> PosServer.same(m.get("storeId"), str(store, "storeId"))
				&& between(m, "registerTime", sc.from, sc.to)).size());
		return row;
	}

	/** Distinct members among the orders (guests not counted). */
	static int customers(List<JsonObject> orders) {
		List<String> seen = new ArrayList<String>();
		for (JsonObject o : orders) {
			String id = str(o, "customerId");
			if (!id.isEmpty() && !seen.contains(id))
				seen.add(id);
		}
		return seen.size();
	}

	/**
	 * /store/list{storeIds, storeName, type, ..., page, rows, sortField 1 sales | 2 price per order |
	 * 3 members, sortType asc|desc} => StoreStatsResponse [storeId, shortName, salesAmount, customerNums, orderNums].
	 */
	static JsonObject storeList(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		String keyword = opt(p, "storeName", "");
		int sortField = optInt(p, "sortField", 1);
		String key = sortField == 1 ? "sales" : sortField == 2 ? "price" : sortField == 3 ? "customers" : null;
		String order = opt(p, "sortType", "desc");
		if (key == null || !(order.equals("asc") || order.equals("desc")))
			throw fail(INVALID, "排序参数错误");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject store : sc.stores)
			if (keyword.isEmpty() || str(store, "storeName").contains(keyword) || str(store, "shortName").contains(keyword))
				rows.add(storeStats(s, sc, store));
		Comparator<JsonObject> by = Comparator.comparingDouble(r -> num(r, key));
		rows.sort(order.equals("desc") ? by.reversed() : by);
		JsonArray data = new JsonArray();
		for (JsonObject r : page(rows, p)) {
			JsonObject item = new JsonObject();
			item.addProperty("storeId", str(r, "storeId"));
			item.addProperty("shortName", str(r, "shortName"));
			item.addProperty("salesAmount", fmt(num(r, "sales")));
			item.addProperty("customerNums", str(r, "customers"));
			item.addProperty("orderNums", str(r, "orders"));
			data.add(item);
		}
		return okData(data);
	}

	/** store/detail{userId, storeId, type, ...} => StoreDetailResponse (all text). */
	static JsonObject storeDetail(PosServer s, Map<String, String> p) {
		JsonObject emp = user(s, p, "userId");
		String storeId = need(p, "storeId", "缺少门店");
		Scope sc = new Scope();
		for (JsonObject store : userStores(s, emp))
			if (PosServer.same(store.get("storeId"), storeId))
				sc.stores.add(store);
		if (sc.stores.isEmpty())
			throw fail(DENIED, "无权查看该门店的报表");
		period(s, p, sc);
		JsonObject store = sc.stores.get(0);
		JsonObject stats = storeStats(s, sc, store);
		JsonObject data = new JsonObject();
		data.addProperty("id", str(store, "storeId"));
		data.addProperty("shortName", str(store, "shortName"));
		data.addProperty("logoUrl", str(store, "storeLogo"));
		data.addProperty("employeeNums", String.valueOf(s.filter("employees",
				e -> integer(e, "status") != 1 && holds(e, "storeIds", store.get("storeId"))).size()));
		data.addProperty("customerNums", str(stats, "customers"));
		data.addProperty("orderNums", str(stats, "orders"));
		data.addProperty("salesAmount", fmt(num(stats, "sales")));
		data.addProperty("linkAddress", str(store, "storeAddDtail"));
		data.addProperty("linkMan", str(store, "contactName"));
		data.addProperty("linkPhone", str(store, "contactTel"));
		return okData(data);
	}

	// ------------------------------------------------------------------ 员工、创客

	/** Each staff member of the type with their sales in the scope, best first (ties by userId). */
	static List<JsonObject> staffSales(PosServer s, Scope sc, int type) {
		List<JsonObject> orders = orders(s, sc);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject e : staff(s, sc, type)) {
			double total = 0;
			for (JsonObject o : orders)
				if (PosServer.same(o.get("employeeId"), str(e, "userId")))
					total += net(o);
			JsonObject row = new JsonObject();
			row.addProperty("userId", integer(e, "userId"));
			row.addProperty("empName", str(e, "name"));
			row.addProperty("salesAmount", money(total));
			rows.add(row);
		}
		rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, "salesAmount")).thenComparingInt(r -> integer(r, "userId")));
		return rows;
	}

	static boolean soldBy(PosServer s, JsonObject order, int type) {
		JsonObject e = s.find("employees", "userId", str(order, "employeeId"));
		return e != null && integer(e, "type") == type;
	}

	/** employee/report/{emp|maker}/saleChart => RateResponse / ScoreResponse {label, datas}: sales per day. */
	static JsonObject staffChart(PosServer s, Map<String, String> p, int type) {
		Scope sc = scope(s, p, "userId");
		List<JsonObject> orders = orders(s, sc);
		JsonObject data = series(sc, d -> {
			double total = 0;
			for (JsonObject o : orders)
				if (onDay(o, "orderTime", d) && soldBy(s, o, type))
					total += net(o);
			return (int) Math.round(total);
		}, false);
		data.addProperty("label", type == 1 ? "店员销售额" : "创客销售额");
		return okData(data);
	}

	/** employee/report/{emp|maker}/saleAvg => {salesAmount, maxPeopleAmount, avgPeopleAmount} over that staff. */
	static JsonObject staffAvg(PosServer s, Map<String, String> p, int type) {
		List<JsonObject> rows = staffSales(s, scope(s, p, "userId"), type);
		double total = 0;
		for (JsonObject r : rows)
			total += num(r, "salesAmount");
		JsonObject data = new JsonObject();
		data.addProperty("salesAmount", money(total));
		data.addProperty("maxPeopleAmount", rows.isEmpty() ? 0 : num(rows.get(0), "salesAmount"));
		data.addProperty("avgPeopleAmount", rows.isEmpty() ? 0 : money(total / rows.size()));
		return okData(data);
	}

	/** employee/report/{emp|maker}/saleSort{page, rows} => [empName, salesAmount, ranking], best first. */
	static JsonObject staffSort(PosServer s, Map<String, String> p, int type) {
		return okData(ranked(staffSales(s, scope(s, p, "userId"), type), p));
	}

	/** Numbers the rows 1.. in their order and answers the page asked for. */
	static JsonArray ranked(List<JsonObject> rows, Map<String, String> p) {
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).addProperty("ranking", i + 1);
		return PosServer.array(page(rows, p));
	}

	/** employee/report/maker/grown => CountResponse {label, datas}: makers on the books at the end of each day. */
	static JsonObject makerGrown(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		List<JsonObject> makers = staff(s, sc, 2);
		JsonObject data = series(sc, d -> {
			int count = 0;
			for (JsonObject e : makers)
				if (between(e, "joinTime", null, d))
					count++;
			return count;
		}, false);
		data.addProperty("label", "创客人数");
		return okData(data);
	}

	// ------------------------------------------------------------------ 销售、订单、会员

	/** order/report/saleChart => ColumnChartResponse {maxData, datas}: sales per day. */
	static JsonObject saleChart(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		List<JsonObject> orders = orders(s, sc);
		return okData(series(sc, d -> {
			double total = 0;
			for (JsonObject o : orders)
				if (onDay(o, "orderTime", d))
					total += net(o);
			return (int) Math.round(total);
		}, true));
	}

	/** order/report/saleAvg => AverageAmountResponse {salesAmount, avgAmount (per day), avgStoreAmount (per store)}. */
	static JsonObject saleAvg(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		double total = sales(orders(s, sc));
		JsonObject data = new JsonObject();
		data.addProperty("salesAmount", total);
		data.addProperty("avgAmount", money(total / sc.days()));
		data.addProperty("avgStoreAmount", sc.stores.isEmpty() ? 0 : money(total / sc.stores.size()));
		return okData(data);
	}

	/** order/report/orderChart => BarChartResponse {maxData, datas}: orders per day. */
	static JsonObject orderChart(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		List<JsonObject> orders = orders(s, sc);
		return okData(series(sc, d -> {
			int count = 0;
			for (JsonObject o : orders)
				if (onDay(o, "orderTime", d))
					count++;
			return count;
		}, true));
	}

	/** order/report/orderAvg => OrderAverageResponse {orderNums, avgOrderNums (per day), avgOrderAmount (per order)}. */
	static JsonObject orderAvg(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		List<JsonObject> orders = orders(s, sc);
		JsonObject data = new JsonObject();
		data.addProperty("orderNums", orders.size());
		data.addProperty("avgOrderNums", perDay(sc, orders.size()));
		data.addProperty("avgOrderAmount", orders.isEmpty() ? 0 : money(sales(orders) / orders.size()));
		return okData(data);
	}

	/**
	 * store/report/{saleSort|orderSort|customerSort}{page, rows} => [shortName, field, ranking]: the
	 * scope's stores by sales, orders or new members in the period, most first (ties in table order).
	 */
	static JsonObject storeSort(PosServer s, Map<String, String> p, String field) {
		Scope sc = scope(s, p, "userId");
		String key = field.equals("salesAmount") ? "sales" : field.equals("orderNums") ? "orders" : "newMembers";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject store : sc.stores) {
			JsonObject stats = storeStats(s, sc, store);
			JsonObject row = new JsonObject();
			row.addProperty("shortName", str(stats, "shortName"));
			row.add(field, stats.get(key));
			rows.add(row);
		}
		rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, field)));
		return okData(ranked(rows, p));
	}

	/** customer/report/total => TotalCustomerResponse {totalCustomer}: members of the stores. */
	static JsonObject customerTotal(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		JsonObject data = new JsonObject();
		data.addProperty("totalCustomer", String.valueOf(members(s, sc, null, null).size()));
		return okData(data);
	}

	/** customer/report/statisChart => TrendResponse {label, datas}: new members per day. */
	static JsonObject customerChart(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		JsonObject data = series(sc, d -> members(s, sc, d, d).size(), false);
		data.addProperty("label", "新增会员");
		return okData(data);
	}

	/** customer/report/statisAvg => CustomerStatsResponse {customerNums (new), avgNums (per day), storeAvgNums (per store)}. */
	static JsonObject customerAvg(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		int added = members(s, sc, sc.from, sc.to).size();
		JsonObject data = new JsonObject();
		data.addProperty("customerNums", added);
		data.addProperty("avgNums", perDay(sc, added));
		data.addProperty("storeAvgNums", sc.stores.isEmpty() ? 0 : Math.round((float) added / sc.stores.size()));
		return okData(data);
	}

	// ------------------------------------------------------------------ 任务

	/** Tasks of the scope's stores whose run overlaps the period. */
	static List<JsonObject> tasks(PosServer s, Scope sc) {
		return s.filter("tasks", t -> {
			boolean inStores = false;
			for (JsonElement id : arr(t, "storeIds"))
				inStores |= sc.has(id.getAsString());
			LocalDate start = day(str(t, "startTime")), end = day(str(t, "endTime"));
			return inStores && !start.isAfter(sc.to) && !end.isBefore(sc.from);
		});
	}

	/** The task's type in the app's codes: stored 1 sales -> 2, 2 new members -> 3 (recruit), 3 promotion -> 1 (marketing). */
	static int appType(JsonObject task) {
		int stored = integer(task, "taskType");
		return stored == 1 ? 2 : stored == 2 ? 3 : stored == 3 ? 1 : 0;
	}

	static List<JsonObject> progress(JsonObject task) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : arr(task, "progress"))
			rows.add(e.getAsJsonObject());
		return rows;
	}

	static boolean finished(JsonObject task, JsonObject row) {
		return num(row, "done") >= num(task, "target");
	}

	/** Count mode as a whole number, money mode with 2 decimals. */
	static String amount(JsonObject task, double value) {
		return integer(task, "numOrMoney") == 1 ? fmt(value) : String.valueOf(Math.round(value));
	}

	static double doneTotal(JsonObject task) {
		double done = 0;
		for (JsonObject row : progress(task))
			done += num(row, "done");
		return done;
	}

	/** The task's goal: the per-person target times the participants. */
	static double targetTotal(JsonObject task) {
		return num(task, "target") * progress(task).size();
	}

	static int percent(double done, double target) {
		return target <= 0 ? 0 : (int) Math.min(100, Math.round(done * 100 / target));
	}

	/**
	 * task/report/list{taskType 0 all | 1..3, state 2 running | 3 ended, storeIds, type, ..., page, rows}
	 * => report2.TaskListResponse {data {totalRows, taskList}}; running tasks by nearest end, ended ones latest first.
	 */
	static JsonObject taskList(PosServer s, Map<String, String> p) {
		Scope sc = scope(s, p, "userId");
		int taskType = optInt(p, "taskType", 0);
		int state = needInt(p, "state", "缺少任务状态");
		if (state != 2 && state != 3)
			throw fail(INVALID, "任务状态错误");
		if (taskType < 0 || taskType > 3)
			throw fail(INVALID, "任务类型错误");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : tasks(s, sc))
			if (integer(t, "status") == state && (taskType == 0 || appType(t) == taskType))
				rows.add(t);
		Comparator<JsonObject> byEnd = Comparator.comparing(t -> str(t, "endTime"));
		rows.sort(state == 2 ? byEnd : byEnd.reversed());
		JsonArray list = new JsonArray();
		for (JsonObject t : page(rows, p)) {
			JsonObject item = new JsonObject();
			item.addProperty("taskId", str(t, "taskId"));
			item.addProperty("taskName", str(t, "taskName"));
			item.addProperty("taskType", String.valueOf(appType(t)));
			item.addProperty("logoUrl", str(t, "logoUrl"));
			item.addProperty("endTime", str(t, "endTime"));
			item.addProperty("numOrMoney", integer(t, "numOrMoney"));
			item.addProperty("finishNums", amount(t, doneTotal(t)));
			item.addProperty("finishPer", String.valueOf(percent(doneTotal(t), targetTotal(t))));
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.addProperty("totalRows", rows.size());
		data.add("taskList", list);
		return okData(data);
	}

	/** task/report/detail{taskId} => TaskProgressResponse: the goal, what is done and who finished. */
	static JsonObject taskDetail(PosServer s, Map<String, String> p) {
		JsonObject t = s.get("tasks", "taskId", need(p, "taskId", "缺少任务"), "任务不存在");
		int finishedCount = 0;
		for (JsonObject row : progress(t))
			if (finished(t, row))
				finishedCount++;
		JsonObject data = new JsonObject();
		data.addProperty("goodsUrl", str(t, "contentId"));
		data.addProperty("taskId", integer(t, "taskId"));
		data.addProperty("taskName", str(t, "taskName"));
		data.addProperty("endTime", str(t, "endTime"));
		data.addProperty("logoUrl", str(t, "logoUrl"));
		data.addProperty("numOrMoney", integer(t, "numOrMoney"));
		data.addProperty("finishNums", amount(t, doneTotal(t)));
		data.addProperty("targetSums", amount(t, targetTotal(t)));
		data.addProperty("finishPer", percent(doneTotal(t), targetTotal(t)));
		data.addProperty("taskEmpNums", progress(t).size());
		data.addProperty("finishEmpNums", finishedCount);
		data.addProperty("noFinishEmpNums", progress(t).size() - finishedCount);
		data.addProperty("taskType", appType(t));
		data.addProperty("taskState", integer(t, "status"));
		return okData(data);
	}

	/**
	 * /task/report/detail/empList{taskId, finishType 1 finished | 0 not, page, rows} =>
	 * report2.EmployeeSalesResponse [empName, finishNums (with unit), finishPer, ranking], most done first.
	 */
	static JsonObject taskEmpList(PosServer s, Map<String, String> p) {
		JsonObject t = s.get("tasks", "taskId", need(p, "taskId", "缺少任务"), "任务不存在");
		int finishType = needInt(p, "finishType", "缺少完成状态");
		if (finishType != 0 && finishType != 1)
			throw fail(INVALID, "完成状态错误");
		String unit = integer(t, "numOrMoney") == 1 ? "元" : appType(t) == 1 ? "次" : appType(t) == 3 ? "人" : "件";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : progress(t)) {
			if (finished(t, row) != (finishType == 1))
				continue;
			JsonObject emp = s.find("employees", "userId", str(row, "userId"));
			JsonObject item = new JsonObject();
			item.addProperty("empName", emp == null ? "" : str(emp, "name"));
			item.addProperty("done", num(row, "done"));
			item.addProperty("finishNums", amount(t, num(row, "done")) + unit);
			item.addProperty("finishPer", percent(num(row, "done"), num(t, "target")));
			rows.add(item);
		}
		rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, "done")));
		JsonArray data = ranked(rows, p);
		for (JsonElement e : data)
			e.getAsJsonObject().remove("done");
		return okData(data);
	}

	// ------------------------------------------------------------------ 排行

	/**
	 * /store/currSort and /store/sort{storeId, type 1 today | 2 last 7 days | 3 last 30 days} =>
	 * entity.order.StoreRanking [storeId, storeName, orderMoney, orderNum, ranking, isSelf]: open
	 * stores by sales; currSort ranks the stores of the same kind (storeType) as the current one,
	 * sort ranks all open stores.
	 */
	static JsonObject storeRanking(PosServer s, Map<String, String> p, boolean sameKind) {
		JsonObject self = s.get("stores", "storeId", need(p, "storeId", "请先选择门店"), "门店不存在");
		int type = needInt(p, "type", "缺少统计时间");
		if (type < 1 || type > 3)
			throw fail(INVALID, "统计时间类型错误");
		Scope sc = new Scope();
		sc.stores.addAll(s.filter("stores", st -> integer(st, "storeStatus") == 0
				&& (!sameKind || integer(st, "storeType") == integer(self, "storeType"))));
		period(s, p, sc);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject store : sc.stores) {
			JsonObject stats = storeStats(s, sc, store);
			JsonObject row = new JsonObject();
			row.addProperty("storeId", integer(store, "storeId"));
			row.addProperty("storeName", str(store, "storeName"));
			row.add("orderMoney", stats.get("sales"));
			row.add("orderNum", stats.get("orders"));
			row.addProperty("isSelf", PosServer.same(store.get("storeId"), str(self, "storeId")) ? 1 : 0);
			rows.add(row);
		}
		rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, "orderMoney")));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).addProperty("ranking", i + 1);
		return okData(PosServer.array(rows));
	}

	/** The employees a gold ranking covers: type 1 those of the session store, type 2 all; removed ones left out. */
	static List<JsonObject> goldPeople(PosServer s, Map<String, String> p) {
		user(s, p, "userId");
		String storeId = need(p, "storeId", "请先选择门店");
		int type = needInt(p, "type", "缺少排行类型");
		if (type != 1 && type != 2)
			throw fail(INVALID, "排行类型错误");
		return s.filter("employees", e -> integer(e, "status") != 1 && (type == 2 || holds(e, "storeIds", storeId)));
	}

	/** Earned gold (type 0 rows), tasks completed (rows with a taskId) and sales of an employee, from..to (null = open). */
	static JsonObject goldRow(PosServer s, JsonObject emp, LocalDate from, LocalDate to) {
		int gold = 0, tasks = 0;
		for (JsonObject row : s.where("gold", "userId", str(emp, "userId"))) {
			if (integer(row, "type") != 0 || !between(row, "createTime", from, to))
				continue;
			gold += integer(row, "gold");
			if (!str(row, "taskId").isEmpty())
				tasks++;
		}
		double sales = 0;
		for (JsonObject o : s.where("orders", "employeeId", str(emp, "userId")))
			if (net(o) > 0 && between(o, "orderTime", from, to))
				sales += net(o);
		JsonObject r = new JsonObject();
		r.addProperty("userId", integer(emp, "userId"));
		r.addProperty("empName", str(emp, "name"));
		r.addProperty("totalGold", gold);
		r.addProperty("finishTaskNums", String.valueOf(tasks));
		r.addProperty("salesMoney", money(sales));
		return r;
	}

	/** Everyone's gold, most first (ties by userId). */
	static List<JsonObject> goldRanking(PosServer s, List<JsonObject> people, LocalDate from, LocalDate to) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject e : people)
			rows.add(goldRow(s, e, from, to));
		rows.sort(Comparator.comparingInt((JsonObject r) -> -integer(r, "totalGold")).thenComparingInt(r -> integer(r, "userId")));
		return rows;
	}

	/** task/gold/sort{userId, storeId, type} => TeamPerformanceResponse {totalGold, sort, allEmpNums, totalFinishTaskNums} of the user. */
	static JsonObject goldSort(PosServer s, Map<String, String> p) {
		List<JsonObject> rows = goldRanking(s, goldPeople(s, p), null, null);
		String userId = need(p, "userId");
		JsonObject data = new JsonObject();
		data.addProperty("allEmpNums", rows.size());
		for (int i = 0; i < rows.size(); i++) {
			if (str(rows.get(i), "userId").equals(userId)) {
				data.addProperty("sort", i + 1);
				data.addProperty("totalGold", integer(rows.get(i), "totalGold"));
				data.addProperty("totalFinishTaskNums", integer(rows.get(i), "finishTaskNums"));
			}
		}
		return okData(data);
	}

	/** task/gold/best{userId, storeId, type} => EmployeeSalesResponse: "今日最佳" and "本月最佳" (this calendar month); none when nobody earned gold. */
	static JsonObject goldBest(PosServer s, Map<String, String> p) {
		List<JsonObject> people = goldPeople(s, p);
		LocalDate today = s.today();
		Map<String, LocalDate> windows = new LinkedHashMap<String, LocalDate>();
		windows.put("今日最佳", today);
		windows.put("本月最佳", today.withDayOfMonth(1));
		JsonArray data = new JsonArray();
		for (Map.Entry<String, LocalDate> w : windows.entrySet()) {
			List<JsonObject> rows = goldRanking(s, people, w.getValue(), today);
			if (rows.isEmpty() || integer(rows.get(0), "totalGold") == 0)
				continue;
			JsonObject best = rows.get(0);
			best.addProperty("title", w.getKey());
			best.addProperty("type", opt(p, "type", ""));
			data.add(best);
		}
		return okData(data);
	}

	/** task/gold/emp/sort{userId, storeId, type, page, rows} => EmployeeSalesListResponse [sort, empName, totalGold, finishTaskNums, salesMoney]. */
	static JsonObject goldEmpSort(PosServer s, Map<String, String> p) {
		List<JsonObject> rows = goldRanking(s, goldPeople(s, p), null, null);
		JsonArray data = new JsonArray();
		for (int i = 0; i < rows.size(); i++) {
			JsonObject r = rows.get(i);
			r.addProperty("sort", i + 1);
			r.addProperty("totalGold", str(r, "totalGold"));
		}
		for (JsonObject r : page(rows, p))
			data.add(r);
		return okData(data);
	}
}
