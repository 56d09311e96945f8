package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
import static standin.PosServer.array;
import static standin.PosServer.between;
import static standin.PosServer.day;
import static standin.PosServer.fail;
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
import static standin.PosServer.pageNo;
import static standin.PosServer.pageRows;
import static standin.PosServer.str;

/**
 * The orders area's paths: online mall orders (list, detail, pickup, shipping, search), the
 * distribution report and profit-sharing settings, "my customers", and the till's daily
 * reconciliation with refunds (the member search's customer/list is ScanApi's). Tables used:
 * orders, members, employees, gold, coupons, couponCodes, distribution, distributionOrders.
 * <p>
 * Online orders answer in cents (the app divides by 100); till payments, distribution and customer
 * orders answer in yuan, as the screens show them. An online order's status: 2 to ship, 3 shipped,
 * 4 completed, 7 awaiting pickup, 8 picked up; the list's tab status matches exactly, so pickup
 * orders are reached through the order search.
 */
public final class OrdersApi {

    /** The couriers a shipment can go with; the app sends the 1-based position as "express". */
    static final List<String> COURIERS = Arrays.asList("顺丰速运", "中通快递", "圆通速递", "申通快递", "韵达快递", "EMS");

    private OrdersApi() {
    }

    public static void register(final PosServer s) {
        s.register("order/list", p -> orderList(s, p));
        s.register("order/detail", p -> orderDetail(s, p));
        s.register("order/self", p -> orderSelf(s, p));
        s.register("order/deliver", p -> orderDeliver(s, p));
        s.register("order/query", p -> orderQuery(s, p));
        s.register("distribution/statis", p -> distributionStatis(s, p));
        s.register("distribution/order/list", p -> distributionOrderList(s, p));
        s.register("distribution/order/detail", p -> distributionOrderDetail(s, p));
        s.register("team/getStoreProfitConfig", p -> getProfitConfig(s, p));
        s.register("team/addStoreProfitConfig", p -> addProfitConfig(s, p));
        s.register("team/updateStoreProfitConfig", p -> updateProfitConfig(s, p));
        s.register("myCustomer/getUserInfoListByPage", p -> myCustomers(s, p));
        s.register("myCustomer/getUserInfoListOther", p -> myCustomerFigures(s, p));
        s.register("myCustomer/getUserInfo", p -> customerInfo(s, p));
        s.register("myCustomer/getUserOrderInfo", p -> customerConsumption(s, p));
        s.register("myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage", p -> customerOrders(s, p));
        s.register("line/order/list", p -> tillList(s, p));
        s.register("line/order/detail", p -> tillDetail(s, p));
        s.register("line/order/refund", p -> tillRefund(s, p));
        s.register("employee/line/order/search/emplist", p -> memberPhones(s, p));
    }

    // ------------------------------------------------------------------ online orders

    /** order/list{storeId,type,currPage,status} => OrderListResponse {data: {curPage, totalCount, orderItems}}, 10 a page. */
    static JsonObject orderList(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        int status = needInt(p, "status", "缺少订单状态");
        List<JsonObject> rows = s.filter("orders", o -> online(o) && integer(o, "storeId") == storeId && integer(o, "status") == status);
        rows.sort(latestFirst("orderTime"));
        JsonArray items = new JsonArray();
        for (JsonObject o : page(rows, pageNo(p), 10)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNumber", str(o, "orderNo"));
            item.addProperty("orderTime", str(o, "orderTime"));
            item.addProperty("deliveryTime", str(o, "deliverTime"));
            item.addProperty("finishTime", str(o, "receiveTime"));
            item.addProperty("orderPrice", cents(num(o, "actualPrice")));
            item.addProperty("orderStatus", integer(o, "status"));
            item.addProperty("buyerName", str(o, "buyerName"));
            item.addProperty("orderMobile", str(o, "mobile"));
            item.addProperty("storeId", str(o, "storeId"));
            item.add("promotionItems", thumbnails(o));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("curPage", String.valueOf(pageNo(p)));
        data.addProperty("totalCount", String.valueOf(rows.size()));
        data.add("orderItems", items);
        return okData(data);
    }

    /** order/detail{storeId,orderNumber,type} => OrderDetailResponse.data (amounts in cents). */
    static JsonObject orderDetail(PosServer s, Map<String, String> p) {
        JsonObject o = onlineOrder(s, p);
        JsonObject d = new JsonObject();
        d.addProperty("orderNumber", str(o, "orderNo"));
        d.addProperty("buyerName", str(o, "buyerName"));
        d.addProperty("buyerAccount", str(o, "mobile"));
        d.addProperty("buyerPhone", str(o, "mobile"));
        d.addProperty("exchangeCredits", integer(o, "useIntegral"));
        d.addProperty("exchangeTiket", cents(num(o, "disCount")));
        d.addProperty("feeExchange", cents(num(o, "orderPrice")));
        d.addProperty("totalFee", cents(num(o, "orderPrice") + num(o, "freight")));
        d.addProperty("freightPaid", cents(num(o, "freight")));
        d.addProperty("orderTime", str(o, "orderTime"));
        d.addProperty("payTime", payTime(o));
        d.addProperty("orderStatus", integer(o, "status"));
        d.addProperty("storeId", integer(o, "storeId"));
        d.addProperty("address", str(o, "address"));
        d.addProperty("develiverMark", str(o, "remark"));
        d.addProperty("remark", str(o, "serviceNote"));
        d.addProperty("develiverTime", str(o, "deliverTime"));
        d.addProperty("recevieTime", str(o, "receiveTime"));
        d.addProperty("logisticsCompany", String.join(",", COURIERS));
        d.addProperty("logisticsName", str(o, "logisticsCompany"));
        d.addProperty("logisticsNo", str(o, "logisticsNo"));
        d.addProperty("canBeShipped", shippable(o) ? 2 : 1);
        JsonArray items = new JsonArray();
        for (JsonElement g : arr(o, "goods")) {
            JsonObject goods = g.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("masterName", str(goods, "goodsName"));
            item.addProperty("strSpecName", str(goods, "spec"));
            item.addProperty("totalCount", integer(goods, "quantity"));
            item.addProperty("singlePrice", cents(num(goods, "price")));
            item.addProperty("listUrl", str(goods, "picUrl"));
            item.addProperty("couponFee", 0);
            items.add(item);
        }
        d.add("promotionItems", items);
        return okData(d);
    }

    /** order/self{userId,storeId,orderNumber}: a customer picked the order up, 7 -> 8. */
    static JsonObject orderSelf(PosServer s, Map<String, String> p) {
        need(p, "userId", "请先登录");
        JsonObject o = onlineOrder(s, p);
        if (integer(o, "status") != 7)
            throw fail(INVALID, "该订单不是待自提订单");
        o.addProperty("status", 8);
        o.addProperty("receiveTime", s.now());
        return ok("提货成功");
    }

    /** order/deliver{storeId,orderNumber,express,expressNumber,note}: ships the order, 2 -> 3. */
    static JsonObject orderDeliver(PosServer s, Map<String, String> p) {
        JsonObject o = onlineOrder(s, p);
        int express = needInt(p, "express", "请选择物流公司");
        String number = need(p, "expressNumber", "请输入物流单号");
        if (express < 1 || express > COURIERS.size())
            throw fail(INVALID, "请选择物流公司");
        if (!shippable(o))
            throw fail(INVALID, integer(o, "deliveryType") == 2 ? "自提订单无需发货" : "该订单不是待发货订单");
        o.addProperty("status", 3);
        o.addProperty("logisticsCompany", COURIERS.get(express - 1));
        o.addProperty("logisticsNo", number);
        o.addProperty("serviceNote", decode(opt(p, "note", "")));
        o.addProperty("deliverTime", s.now());
        return ok("发货成功");
    }

    /** order/query{storeId,keyword,mode,type,currPage,startTime,endTime} => OrderHistoryResponse, 10 a page. */
    static JsonObject orderQuery(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        String keyword = need(p, "keyword", "请输入手机号或订单号");
        LocalDate from = day(opt(p, "startTime", null));
        LocalDate to = day(opt(p, "endTime", null));
        List<JsonObject> rows = s.filter("orders", o -> online(o) && integer(o, "storeId") == storeId
                && (str(o, "mobile").contains(keyword) || str(o, "orderNo").contains(keyword))
                && (from == null && to == null || between(o, "orderTime", from, to)));
        rows.sort(latestFirst("orderTime"));
        JsonArray data = new JsonArray();
        for (JsonObject o : page(rows, pageNo(p), 10)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNumber", str(o, "orderNo"));
            item.addProperty("buyerName", str(o, "buyerName"));
            item.addProperty("orderMobile", str(o, "mobile"));
            item.addProperty("orderTime", str(o, "orderTime"));
            item.addProperty("orderPrice", cents(num(o, "actualPrice")));
            item.addProperty("orderStatus", integer(o, "status"));
            item.addProperty("orderType", 2);
            item.addProperty("exchangeTiket", cents(num(o, "disCount")));
            item.addProperty("storeId", integer(o, "storeId"));
            item.add("promotionItems", thumbnails(o));
            data.add(item);
        }
        JsonObject reply = okData(data);
        reply.addProperty("curPage", pageNo(p));
        reply.addProperty("totalCount", rows.size());
        return reply;
    }

    // ------------------------------------------------------------------ distribution

    /** distribution/statis{user_id,store_id,type,startDate,endDate,storeIds,from} => OrderSummaryResponse. */
    static JsonObject distributionStatis(PosServer s, Map<String, String> p) {
        List<JsonObject> rows = distributionOrders(s, p);
        double profit = 0, total = 0;
        for (JsonObject o : rows) {
            profit += num(o, "profit_total");
            total += num(o, "total_fee");
        }
        JsonObject d = new JsonObject();
        d.addProperty("profit_total", money(profit));
        d.addProperty("order_nums", rows.size());
        d.addProperty("order_total", money(total));
        return okData(d);
    }

    /** distribution/order/list{...,currPage,currRows} => model.report.OrderListResponse {data: {orderList}}. */
    static JsonObject distributionOrderList(PosServer s, Map<String, String> p) {
        List<JsonObject> rows = distributionOrders(s, p);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, p))
            list.add(PosServer.pick(o, "order_no", "supplier_name", "profit_total", "total_fee", "freight_paid"));
        JsonObject d = new JsonObject();
        d.add("orderList", list);
        return okData(d);
    }

    /** distribution/order/detail{user_id,store_id,order_no} => GoodsSalesResponse {data: [goods]}. */
    static JsonObject distributionOrderDetail(PosServer s, Map<String, String> p) {
        need(p, "store_id", "请选择门店");
        JsonObject o = s.get("distributionOrders", "order_no", need(p, "order_no", "缺少订单号"), "订单不存在");
        JsonArray goods = new JsonArray();
        for (JsonElement g : arr(o, "goods"))
            goods.add(PosServer.pick(g.getAsJsonObject(), "goods_name", "profit_ratio", "quantity", "profit_total"));
        return okData(goods);
    }

    /** team/getStoreProfitConfig{storeId} => BenefitResponse; id 0 when the store has none yet. */
    static JsonObject getProfitConfig(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        JsonObject row = s.find("distribution", "storeId", storeId);
        JsonObject d = new JsonObject();
        d.addProperty("id", row == null ? 0 : integer(row, "id"));
        d.addProperty("defaultProfit", row == null ? 0 : integer(row, "defaultProfit"));
        d.addProperty("defaultBenefit", row == null ? 0 : integer(row, "defaultBenefit"));
        d.addProperty("onOff", row == null ? 0 : integer(row, "onOff"));
        return okData(d);
    }

    /** team/addStoreProfitConfig{storeId,userId,defaultProfit,defaultBenefit}: the store's first config. */
    static JsonObject addProfitConfig(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        need(p, "userId", "请先登录");
        int profit = ratio(p, "defaultProfit", "统一分润比");
        int benefit = ratio(p, "defaultBenefit", "团队贡献比");
        if (s.find("distribution", "storeId", storeId) != null)
            throw fail(INVALID, "该门店已配置分润比例");
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("distribution", "id"));
        row.addProperty("storeId", storeId);
        row.addProperty("defaultProfit", profit);
        row.addProperty("defaultBenefit", benefit);
        row.addProperty("onOff", 0);
        s.insert("distribution", row);
        return ok("保存成功");
    }

    /** team/updateStoreProfitConfig{id,defaultProfit,defaultBenefit}: a config that is not locked (onOff 0). */
    static JsonObject updateProfitConfig(PosServer s, Map<String, String> p) {
        JsonObject row = s.get("distribution", "id", needInt(p, "id", "缺少分润配置"), "分润配置不存在");
        int profit = ratio(p, "defaultProfit", "统一分润比");
        int benefit = ratio(p, "defaultBenefit", "团队贡献比");
        if (integer(row, "onOff") == 1)
            throw fail(DENIED, "分润设置已锁定，不能修改");
        row.addProperty("defaultProfit", profit);
        row.addProperty("defaultBenefit", benefit);
        return ok("修改成功");
    }

    // ------------------------------------------------------------------ my customers

    /** myCustomer/getUserInfoListByPage{employeeId,mobile,currRows,currPage} => UserInfoListResponse (no figures yet). */
    static JsonObject myCustomers(PosServer s, Map<String, String> p) {
        String employeeId = need(p, "employeeId", "请先登录");
        String mobile = opt(p, "mobile", "");
        List<JsonObject> rows = s.filter("members", m -> str(m, "employeeId").equals(employeeId) && str(m, "phone").contains(mobile));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(rows, p))
            data.add(userInfo(m));
        return okData(data);
    }

    /** myCustomer/getUserInfoListOther{employeeId,userId} => UserInfoResponse: spend (cents), member state, gold earned. */
    static JsonObject myCustomerFigures(PosServer s, Map<String, String> p) {
        String employeeId = need(p, "employeeId", "请先登录");
        JsonObject m = member(s, p);
        Set<String> orderNos = new HashSet<String>();
        List<JsonObject> orders = ordersOf(s, m);
        for (JsonObject o : orders)
            orderNos.add(str(o, "orderNo"));
        int gold = 0;
        for (JsonObject g : s.where("gold", "userId", employeeId))
            if (integer(g, "type") == 0 && orderNos.contains(str(g, "orderNo")))
                gold += integer(g, "gold");
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(m, "customerId"));
        d.addProperty("userPayTotal", String.valueOf(cents(spent(orders))));
        d.addProperty("state", integer(m, "isMember") == 1 ? 2 : 1);
        d.addProperty("gold", String.valueOf(gold));
        return okData(d);
    }

    /** myCustomer/getUserInfo{userId} => UserInfoResponse: avatar, nickname, phone, points. */
    static JsonObject customerInfo(PosServer s, Map<String, String> p) {
        return okData(userInfo(member(s, p)));
    }

    /** myCustomer/getUserOrderInfo{userId} => UserInfoResponse: total spent, last purchase and its time (cents). */
    static JsonObject customerConsumption(PosServer s, Map<String, String> p) {
        JsonObject m = member(s, p);
        List<JsonObject> orders = ordersOf(s, m);
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(m, "customerId"));
        d.addProperty("userPayTotal", String.valueOf(cents(spent(orders))));
        d.addProperty("price", orders.isEmpty() ? "0" : String.valueOf(cents(paid(orders.get(0)))));
        d.addProperty("time", orders.isEmpty() ? "" : str(orders.get(0), "orderTime"));
        return okData(d);
    }

    /**
     * myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage{userId,employeeId,allOrMe,currRows,currPage}
     * => staff.OrderHistoryResponse: the customer's orders, newest first; "me" keeps the ones this
     * employee sold. Till orders count as picked up (8).
     */
    static JsonObject customerOrders(PosServer s, Map<String, String> p) {
        JsonObject m = member(s, p);
        String employeeId = need(p, "employeeId", "请先登录");
        String allOrMe = need(p, "allOrMe", "缺少订单范围");
        if (!allOrMe.equals("all") && !allOrMe.equals("me"))
            throw fail(INVALID, "订单范围错误");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : ordersOf(s, m))
            if (allOrMe.equals("all") || str(o, "employeeId").equals(employeeId))
                rows.add(o);
        JsonArray data = new JsonArray();
        for (JsonObject o : page(rows, p)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNo", str(o, "orderNo"));
            item.addProperty("time", str(o, "orderTime"));
            item.addProperty("state", online(o) ? integer(o, "status") : 8);
            item.addProperty("price", num(o, "actualPrice"));
            item.addProperty("relationMe", str(o, "employeeId").equals(employeeId) ? 1 : 0);
            JsonArray goods = new JsonArray();
            for (JsonElement g : arr(o, "goods")) {
                JsonObject one = new JsonObject();
                one.addProperty("url", str(g.getAsJsonObject(), "picUrl"));
                one.addProperty("goodsName", str(g.getAsJsonObject(), "goodsName"));
                one.addProperty("quantity", integer(g.getAsJsonObject(), "quantity"));
                goods.add(one);
            }
            item.add("items", goods);
            data.add(item);
        }
        return okData(data);
    }

    // ------------------------------------------------------------------ till reconciliation

    /**
     * line/order/list{userId,storeId,page,keyword,date} => PayStatsResponse: the store's till
     * orders of that day (member phone containing keyword), 10 a page, newest first, with the
     * totals of all of them: received net of refunds, refunds, and each channel net of refunds.
     */
    static JsonObject tillList(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        JsonObject cashier = s.get("employees", "userId", need(p, "userId", "请先登录"), "用户不存在");
        LocalDate date = day(need(p, "date", "请选择日期"));
        if (date == null)
            throw fail(INVALID, "日期格式错误");
        String keyword = opt(p, "keyword", "");
        List<JsonObject> rows = s.filter("orders", o -> !online(o) && integer(o, "storeId") == storeId
                && between(o, "orderTime", date, date) && str(o, "mobile").contains(keyword));
        rows.sort(latestFirst("orderTime"));
        String[] channels = { "cash", "card", "alipay", "wechat" };
        String[] fields = { "payMent", "payCard", "payAlipay", "payWechat" };
        double[] amounts = new double[4];
        int[] counts = new int[4];
        double paid = 0, refunded = 0;
        int refunds = 0;
        for (JsonObject o : rows) {
            double refund = num(o, "payRefund");
            paid += num(o, "actualPrice") - refund;
            if (refund > 0) {
                refunded += refund;
                refunds++;
            }
            // A refund comes off the order's payments from the last one back.
            JsonArray payments = arr(o, "payments");
            for (int i = payments.size() - 1; i >= 0; i--) {
                JsonObject pay = payments.get(i).getAsJsonObject();
                double back = Math.min(refund, num(pay, "amount"));
                refund -= back;
                int c = Arrays.asList(channels).indexOf(str(pay, "channel"));
                amounts[c] += num(pay, "amount") - back;
                counts[c]++;
            }
        }
        JsonObject d = new JsonObject();
        for (int i = 0; i < 4; i++) {
            d.addProperty(fields[i], money(amounts[i]));
            d.addProperty(fields[i] + "Num", counts[i]);
        }
        d.addProperty("payPaid", money(paid));
        d.addProperty("payPaidNum", rows.size());
        d.addProperty("payRefund", money(refunded));
        d.addProperty("payRefundNum", refunds);
        d.addProperty("userName", str(cashier, "name"));
        JsonArray items = new JsonArray();
        for (JsonObject o : page(rows, pageNo(p), 10)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", str(o, "orderNo"));
            item.addProperty("mobile", str(o, "mobile"));
            item.addProperty("channel", payType(o));
            item.addProperty("payDate", payTime(o));
            item.addProperty("price", num(o, "actualPrice"));
            item.addProperty("payRefund", num(o, "payRefund"));
            items.add(item);
        }
        d.add("items", items);
        return okData(d);
    }

    /** line/order/detail{userId,storeId,orderId} => CouponOrderResponse: one till payment's receipt. */
    static JsonObject tillDetail(PosServer s, Map<String, String> p) {
        JsonObject o = tillOrder(s, p);
        JsonObject seller = s.find("employees", "userId", str(o, "employeeId"));
        JsonObject d = PosServer.pick(o, "orderNo", "serialNo", "mobile", "orderPrice", "actualPrice", "payRefund",
                "disType", "disCount", "useIntegral", "giveIntegral");
        d.addProperty("type", payType(o));
        d.addProperty("payDate", payTime(o));
        d.addProperty("couponCode", str(o, "couponCode"));
        JsonObject code = s.find("couponCodes", "code", str(o, "couponCode"));
        JsonObject coupon = code == null ? null : s.find("coupons", "couponsId", str(code, "couponsId"));
        d.addProperty("couponName", coupon == null ? "" : str(coupon, "name"));
        d.addProperty("userName", seller == null ? "" : str(seller, "name"));
        d.addProperty("userMobile", seller == null ? "" : str(seller, "phone"));
        return okData(d);
    }

    /** line/order/refund{userId,storeId,orderId,payRefund}: refunds part or all of what is left of the payment. */
    static JsonObject tillRefund(PosServer s, Map<String, String> p) {
        need(p, "userId", "请先登录");
        JsonObject o = tillOrder(s, p);
        BigDecimal amount;
        try {
            amount = new BigDecimal(need(p, "payRefund", "请输入退款金额"));
        } catch (NumberFormatException e) {
            throw fail(INVALID, "退款金额格式错误");
        }
        if (amount.signum() <= 0 || amount.scale() > 2)
            throw fail(INVALID, "退款金额格式错误");
        double left = money(num(o, "actualPrice") - num(o, "payRefund"));
        if (amount.doubleValue() > left)
            throw fail(INVALID, "退款金额不能超过实付金额");
        o.addProperty("payRefund", money(num(o, "payRefund") + amount.doubleValue()));
        o.addProperty("status", 2);
        o.addProperty("refundTime", s.now());
        return ok("退款成功");
    }

    /** employee/line/order/search/emplist{userId,storeId,keyword,page,rows} => ContactsResponse: the store's members by phone. */
    static JsonObject memberPhones(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        String keyword = need(p, "keyword", "请输入手机号");
        List<JsonObject> rows = s.filter("members", m -> integer(m, "storeId") == storeId && str(m, "phone").contains(keyword));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(rows, p)) {
            JsonObject c = new JsonObject();
            c.addProperty("mobile", str(m, "phone"));
            c.addProperty("name", str(m, "nickname"));
            data.add(c);
        }
        return okData(data);
    }

    // ------------------------------------------------------------------ helpers

    static boolean online(JsonObject o) {
        return "online".equals(str(o, "source"));
    }

    static boolean shippable(JsonObject o) {
        return integer(o, "status") == 2 && integer(o, "deliveryType") == 1;
    }

    /** The online order orderNumber of the store storeId. */
    private static JsonObject onlineOrder(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        JsonObject o = s.find("orders", "orderNo", need(p, "orderNumber", "缺少订单号"));
        if (o == null || !online(o) || integer(o, "storeId") != storeId)
            throw fail(NOT_FOUND, "订单不存在");
        return o;
    }

    /** The till order orderId of the store storeId. */
    private static JsonObject tillOrder(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        JsonObject o = s.find("orders", "orderNo", need(p, "orderId", "缺少订单号"));
        if (o == null || online(o) || integer(o, "storeId") != storeId)
            throw fail(NOT_FOUND, "订单不存在");
        return o;
    }

    private static JsonObject member(PosServer s, Map<String, String> p) {
        return s.get("members", "customerId", need(p, "userId", "缺少客户"), "客户不存在");
    }

    /** The member's orders, newest first. */
    private static List<JsonObject> ordersOf(PosServer s, JsonObject m) {
        List<JsonObject> rows = s.where("orders", "customerId", str(m, "customerId"));
        rows.sort(latestFirst("orderTime"));
        return rows;
    }

    private static JsonObject userInfo(JsonObject m) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", str(m, "customerId"));
        u.addProperty("nickname", str(m, "nickname"));
        u.addProperty("headImge", str(m, "logo"));
        u.addProperty("mobiel", Long.parseLong(str(m, "phone")));
        u.addProperty("point", str(m, "credit"));
        return u;
    }

    /** What was paid and kept: paid less refunds. */
    private static double paid(JsonObject o) {
        return num(o, "actualPrice") - num(o, "payRefund");
    }

    private static double spent(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject o : orders)
            total += paid(o);
        return total;
    }

    /** The distribution orders of the stores (storeIds, else every open store of user_id) in the report's period. */
    private static List<JsonObject> distributionOrders(PosServer s, Map<String, String> p) {
        String storeIds = opt(p, "storeIds", "");
        Set<String> stores = new HashSet<String>(Arrays.asList(storeIds.split(",")));
        if (storeIds.isEmpty())
            for (JsonObject st : ReportsApi.userStores(s, ReportsApi.user(s, p, "user_id")))
                stores.add(str(st, "storeId"));
        LocalDate today = s.today();
        int type = needInt(p, "type", "缺少统计时间");
        LocalDate from, to = today;
        if (type == 1) {
            from = today;
        } else if (type == 2) {
            from = today.minusDays(6);
        } else if (type == 3) {
            from = today.minusDays(29);
        } else if (type == 4) {
            from = day(need(p, "startDate", "请选择开始日期"));
            to = day(need(p, "endDate", "请选择结束日期"));
            if (from == null || to == null || to.isBefore(from))
                throw fail(INVALID, "统计时间错误");
        } else {
            throw fail(INVALID, "统计时间错误");
        }
        final LocalDate start = from, end = to;
        List<JsonObject> rows = s.filter("distributionOrders", o -> stores.contains(str(o, "store_id"))
                && between(o, "create_time", start, end));
        rows.sort(latestFirst("create_time"));
        return rows;
    }

    /** A ratio 0..1000 (per mille) as the settings screen checks it. */
    private static int ratio(Map<String, String> p, String key, String name) {
        int v = needInt(p, key, "请输入正确的" + name);
        if (v < 0 || v > 1000)
            throw fail(INVALID, name + "应在0到1000之间");
        return v;
    }

    private static JsonArray thumbnails(JsonObject o) {
        JsonArray items = new JsonArray();
        for (JsonElement g : arr(o, "goods")) {
            JsonObject item = new JsonObject();
            item.addProperty("masterName", str(g.getAsJsonObject(), "goodsName"));
            item.addProperty("listUrl", str(g.getAsJsonObject(), "picUrl"));
            items.add(item);
        }
        return items;
    }

    private static String payTime(JsonObject o) {
        JsonArray payments = arr(o, "payments");
        return payments.size() == 0 ? "" : str(payments.get(0).getAsJsonObject(), "payTime");
    }

    private static int payType(JsonObject o) {
        JsonArray payments = arr(o, "payments");
        return payments.size() == 0 ? 0 : integer(payments.get(0).getAsJsonObject(), "payType");
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static Comparator<JsonObject> latestFirst(String field) {
        return Comparator.comparing((JsonObject o) -> str(o, field)).reversed();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
