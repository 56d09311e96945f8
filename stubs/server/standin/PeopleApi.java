/*
 * Answers the people-area request paths from JSON tables held by a PosServer: register binds each
 * path to a handler, and the handlers look up employees, tasks, teams, orders and gold rows, then
 * build counts, sums, ranks and pages from them, with the team and exchange handlers also
 * inserting or editing rows.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.PosServer.DENIED;
import static standin.PosServer.INVALID;
import static standin.PosServer.NOT_FOUND;
import static standin.PosServer.arr;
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
 * The people area's paths: tasks (TaskManagerActivity and its fragments, TaskDetailsActivity),
 * the team dashboard (TeamDetailsFragment), teams (TeamAdd/TeamAddMber/LeaderSelector, TeamMine,
 * TeamMemberRequest, TeamList, TeamPlayerDetails) and gold (TeamMineProfitActivity).
 * Tables used: tasks, teams, teamApplies, gold, goldExchanges, employees, orders, members, stores.
 * <p>
 * A task's progress for an employee is the "done" of its progress row (0 without one); the
 * employees of a task are the active employees of its stores. Sales are the paid orders an
 * employee made (actual price less refunds). Gold: earned (type 0) less spent (type 1); an
 * exchange application waits (status 0) until it is handled, one at a time.
 */
public final class PeopleApi {

    static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");

    private PeopleApi() {
    }

    public static void register(final PosServer s) {
        s.register("task/statis", p -> taskStatis(s, p));
        s.register("task/countUserDailySales", p -> countUserDailySales(s, p));
        s.register("task/list", p -> taskList(s, p));
        s.register("task/getUserSalesOrderList", p -> userSalesOrderList(s, p));
        s.register("task/detail", p -> taskDetail(s, p));
        s.register("task/list/sort", p -> taskUserRank(s, p));
        s.register("task/detail/empList", p -> taskEmpList(s, p));
        s.register("task/sort", p -> taskSort(s, p));
        s.register("team/myEarnings", p -> myEarnings(s, p));
        s.register("team/myTeamSales", p -> myTeamSales(s, p));
        s.register("team/mySales", p -> mySales(s, p));
        s.register("myCustomer/getMyCustomerGeneralInfo", p -> customerGeneralInfo(s, p));
        s.register("employee/getEmployeeListWithTeam", p -> employeeListWithTeam(s, p));
        s.register("team/addTeam", p -> addTeam(s, p));
        s.register("team/myTeamInfo", p -> myTeamInfo(s, p));
        s.register("team/getTeamTodaySalesRank", p -> teamTodaySalesRank(s, p));
        s.register("team/getTeamEmployeeApplyList", p -> teamApplyList(s, p));
        s.register("team/approveTeamEmployeeApply", p -> approveTeamApply(s, p));
        s.register("team/getTeamEmployeeList", p -> teamEmployeeList(s, p));
        s.register("team/deleteTeamMember", p -> deleteTeamMember(s, p));
        s.register("myCustomer/getEmployeeSalesByDate", p -> employeeSalesByDate(s, p));
        s.register("team/myEarningsDetail", p -> myEarningsDetail(s, p));
        s.register("team/myGoldExchangeApply", p -> myGoldExchangeApply(s, p));
        s.register("team/addGoldExchangeApply", p -> addGoldExchangeApply(s, p));
    }

    // ------------------------------------------------------------------ tasks

    /** task/statis{storeId,userId} => TaskStatsResponse / TaskSummaryResponse data. */
    static JsonObject taskStatis(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        int today = 0, all = 0, underway = 0;
        for (JsonObject task : userTasks(s, emp)) {
            JsonObject row = progressRow(task, str(emp, "userId"));
            if (row != null && row.has("finishTime")) {
                all++;
                if (s.today().equals(day(str(row, "finishTime"))))
                    today++;
            } else if (integer(task, "status") == 2) {
                underway++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayFinishTaskNums", today);
        data.addProperty("allFinishTaskNums", all);
        data.addProperty("haveTaskNums", underway);
        return okData(data);
    }

    /** task/countUserDailySales{userId} => SalesSummaryResponse.data {totalSales, todaySales}. */
    static JsonObject countUserDailySales(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        double total = 0, today = 0;
        for (JsonObject o : s.where("orders", "employeeId", str(emp, "userId"))) {
            total += sales(o);
            if (s.today().equals(day(str(o, "orderTime"))))
                today += sales(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSales", money(total));
        data.addProperty("todaySales", money(today));
        return okData(data);
    }

    /**
     * task/list{userId,taskType 0 all | 1..3,page,rows} => TaskListResponse.data: the published
     * tasks of the employee's stores, running ones first, then by end time.
     */
    static JsonObject taskList(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "缺少员工"));
        int taskType = needInt(p, "taskType", "缺少任务类型");
        if (taskType < 0 || taskType > 3)
            throw fail(INVALID, "任务类型错误");
        List<JsonObject> tasks = new ArrayList<JsonObject>();
        for (JsonObject task : userTasks(s, emp))
            if (taskType == 0 || ReportsApi.appType(task) == taskType)
                tasks.add(task);
        tasks.sort(Comparator.comparingInt((JsonObject t) -> integer(t, "status")).thenComparing(t -> str(t, "endTime")));
        JsonArray data = new JsonArray();
        String userId = str(emp, "userId");
        for (JsonObject task : page(tasks, p)) {
            double done = done(task, userId);
            JsonObject row = progressRow(task, userId);
            JsonObject item = new JsonObject();
            item.addProperty("taskId", str(task, "taskId"));
            item.addProperty("taskName", str(task, "taskName"));
            item.addProperty("finishNums", plain(done));
            item.addProperty("targetSums", str(task, "target"));
            item.addProperty("endTime", str(task, "endTime"));
            item.addProperty("finishTime", row == null ? "" : str(row, "finishTime"));
            item.addProperty("finishPer", percent(task, done));
            // 1 finished, 2 ended, 3 published (running)
            item.addProperty("taskStatus", done >= num(task, "target") ? 1 : integer(task, "status") == 3 ? 2 : 3);
            item.addProperty("taskType", ReportsApi.appType(task));
            item.addProperty("numOrMoney", integer(task, "numOrMoney"));
            item.addProperty("taskGold", integer(task, "taskGold"));
            data.add(item);
        }
        return okData(data);
    }

    /**
     * task/getUserSalesOrderList{userId,type 1 all | 2 today,page,rows} => OrderListResponse.data:
     * the employee's orders, newest first.
     */
    static JsonObject userSalesOrderList(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "缺少员工"));
        int type = needInt(p, "type", "缺少查询类型");
        if (type != 1 && type != 2)
            throw fail(INVALID, "查询类型错误");
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "employeeId", str(emp, "userId")))
            if (type == 1 || s.today().equals(day(str(o, "orderTime"))))
                orders.add(o);
        orders.sort(Comparator.comparing((JsonObject o) -> str(o, "orderTime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject o : page(orders, p)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNo", str(o, "orderNo"));
            item.addProperty("time", str(o, "orderTime"));
            item.addProperty("orderStatus", orderStatus(o));
            item.addProperty("orderAmount", num(o, "actualPrice"));
            JsonArray goods = new JsonArray();
            for (JsonElement g : arr(o, "goods")) {
                JsonObject good = new JsonObject();
                good.addProperty("goodsName", str(g.getAsJsonObject(), "goodsName"));
                good.addProperty("url", str(g.getAsJsonObject(), "picUrl"));
                good.addProperty("quantity", integer(g.getAsJsonObject(), "quantity"));
                goods.add(good);
            }
            item.add("items", goods);
            data.add(item);
        }
        return okData(data);
    }

    /** task/detail{userId,taskType,taskId} => TaskDetailResponse.data, with the user's progress. */
    static JsonObject taskDetail(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        JsonObject task = task(s, p);
        double done = done(task, str(emp, "userId"));
        JsonObject data = PosServer.pick(task, "taskName", "logoUrl", "shareUrl", "endTime", "taskIntroduction", "contentId");
        data.addProperty("taskId", integer(task, "taskId"));
        data.addProperty("taskType", ReportsApi.appType(task));
        data.addProperty("taskGold", integer(task, "taskGold"));
        data.addProperty("status", integer(task, "status"));
        data.addProperty("numOrMoney", integer(task, "numOrMoney"));
        data.addProperty("finishNums", plain(done));
        data.addProperty("targetSums", str(task, "target"));
        data.addProperty("finishPer", Math.round(percent(task, done)));
        return okData(data);
    }

    /** task/list/sort{userId,taskId,numOrMoney} => UserRankResponse.data {totalUserNum, userRank}. */
    static JsonObject taskUserRank(PosServer s, Map<String, String> p) {
        String userId = str(employee(s, need(p, "userId", "请先登录")), "userId");
        JsonObject task = task(s, p);
        List<JsonObject> staff = taskStaff(s, task);
        boolean counted = false;
        for (JsonObject e : staff)
            counted |= str(e, "userId").equals(userId);
        JsonObject data = new JsonObject();
        data.addProperty("totalUserNum", staff.size() + (counted ? 0 : 1));
        data.addProperty("userRank", rank(done(task, userId), dones(task, staff)));
        return okData(data);
    }

    /** task/detail/empList{taskId,numOrMoney} => EmployeeRankResponse.data, best first. */
    static JsonObject taskEmpList(PosServer s, Map<String, String> p) {
        final JsonObject task = task(s, p);
        List<JsonObject> staff = taskStaff(s, task);
        staff.sort(Comparator.comparingDouble((JsonObject e) -> -done(task, str(e, "userId"))));
        List<Double> dones = dones(task, staff);
        JsonArray data = new JsonArray();
        for (JsonObject e : staff) {
            double done = done(task, str(e, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("userName", str(e, "name"));
            item.addProperty("sort", rank(done, dones));
            item.addProperty("finishPer", percent(task, done));
            item.addProperty("finishNums", done);
            data.add(item);
        }
        return okData(data);
    }

    /**
     * task/sort{storeId,userId} => StoreRankResponse.data: the user's rank by gold earned among
     * the store's employees and among all employees, and the gold earned.
     */
    static JsonObject taskSort(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        int storeId = needInt(p, "storeId", "请选择门店");
        int earned = earned(s, str(emp, "userId"), null);
        JsonObject data = new JsonObject();
        data.addProperty("currStoreSort", rank(earned, earnings(s, storeId)));
        data.addProperty("allStoreSort", rank(earned, earnings(s, 0)));
        data.addProperty("totalGold", String.valueOf(earned));
        return okData(data);
    }

    // ------------------------------------------------------------------ team dashboard

    /** team/myEarnings{storeId,userId} => GoldRankResponse.data. */
    static JsonObject myEarnings(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        int storeId = needInt(p, "storeId", "请选择门店");
        String userId = str(emp, "userId");
        int total = earned(s, userId, null);
        JsonObject data = new JsonObject();
        data.addProperty("goldRank", rank(total, earnings(s, storeId)));
        data.addProperty("totalEarnings", total);
        data.addProperty("todayEarnings", earned(s, userId, s.today()));
        data.addProperty("surplusGold", LoginApi.goldBalance(s, emp));
        return okData(data);
    }

    /** team/myTeamSales{userId} => TeamResponse.data: the user's team and its sales today. */
    static JsonObject myTeamSales(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        JsonObject team = teamOf(s, emp);
        if (team == null)
            throw fail(NOT_FOUND, "您还没有加入团队");
        JsonObject data = new JsonObject();
        data.addProperty("teamName", str(team, "teamName"));
        data.addProperty("teamLeader", leaderName(s, team));
        data.addProperty("teamNums", arr(team, "members").size());
        data.addProperty("todaySales", money(teamSales(s, team, s.today(), 0)));
        data.addProperty("isLeader", isLeader(team, emp) ? 1 : 0);
        return okData(data);
    }

    /** team/mySales{userId} => OrderStatsResponse.data: today's sales and orders of the user. */
    static JsonObject mySales(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        double today = 0;
        int paid = 0, unpaid = 0;
        for (JsonObject o : s.where("orders", "employeeId", str(emp, "userId"))) {
            if (!s.today().equals(day(str(o, "orderTime"))))
                continue;
            if (paid(o)) {
                paid++;
                today += sales(o);
            } else {
                unpaid++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todaySales", money(today));
        data.addProperty("payOrders", paid);
        data.addProperty("unPayOrders", unpaid);
        return okData(data);
    }

    /**
     * myCustomer/getMyCustomerGeneralInfo{employeeId} => UserCountResponse.data: the employee's
     * customers, those registered today, and what they paid today.
     */
    static JsonObject customerGeneralInfo(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "employeeId", "缺少员工"));
        List<JsonObject> members = s.where("members", "employeeId", str(emp, "userId"));
        int today = 0;
        double paidToday = 0;
        for (JsonObject m : members) {
            if (s.today().equals(day(str(m, "registerTime"))))
                today++;
            for (JsonObject o : s.where("orders", "customerId", str(m, "customerId")))
                if (s.today().equals(day(str(o, "orderTime"))))
                    paidToday += sales(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userNumToday", today);
        data.addProperty("userTotal", members.size());
        data.addProperty("userPaidToday", money(paidToday));
        return okData(data);
    }

    // ------------------------------------------------------------------ create a team

    /**
     * employee/getEmployeeListWithTeam{storeId,employeeName,currPage,currRows} =>
     * EmployeePageResponse: the store's active employees who are in no team, by name filter.
     */
    static JsonObject employeeListWithTeam(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        String name = filterText(p, "employeeName");
        List<JsonObject> free = new ArrayList<JsonObject>();
        for (JsonObject e : s.table("employees"))
            if (integer(e, "status") == 0 && holds(e, "storeIds", storeId) && integer(e, "teamId") == 0
                    && (name.isEmpty() || str(e, "name").contains(name)))
                free.add(e);
        JsonArray data = new JsonArray();
        for (JsonObject e : page(free, p)) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", integer(e, "userId"));
            item.addProperty("employeeName", str(e, "name"));
            item.addProperty("employeePhone", str(e, "phone"));
            item.addProperty("employeeLogo", str(e, "logo"));
            item.addProperty("employeeType", integer(e, "type"));
            item.addProperty("isSelector", false);
            item.addProperty("isLeader", false);
            data.add(item);
        }
        JsonObject reply = okData(data);
        reply.addProperty("currPage", PosServer.pageNo(p));
        return reply;
    }

    /**
     * team/addTeam{storeId,userId,teamName,teamNum,allowedRecruit,defaultRole,teamLeader,
     * teamMember}: teamMember holds the members and the leader, comma separated. Everyone must be
     * an active employee of the store in no team, and they must fit in teamNum. defaultRole (role
     * codes, comma separated) is required when the team recruits.
     */
    static JsonObject addTeam(PosServer s, Map<String, String> p) {
        int storeId = needInt(p, "storeId", "请选择门店");
        employee(s, need(p, "userId", "请先登录"));
        String teamName = need(p, "teamName", "请输入团队名称");
        if (teamName.length() > 8)
            throw fail(INVALID, "团队名称不能超过8位");
        int limit = needInt(p, "teamNum", "请输入团队人数上限");
        if (limit < 1 || limit > 99)
            throw fail(INVALID, "团队人数上限应为1-99人");
        int recruit = needInt(p, "allowedRecruit", "缺少招募设置");
        String defaultRole = opt(p, "defaultRole", "");
        if (recruit == 1 && defaultRole.isEmpty())
            throw fail(PosServer.MISSING, "请选择角色");
        for (String code : defaultRole.split(","))
            if (!code.isEmpty() && s.find("roles", "roleCode", code) == null)
                throw fail(INVALID, "角色不存在");
        String leaderId = need(p, "teamLeader", "请选择队长");
        Set<String> ids = new LinkedHashSet<String>();
        ids.add(leaderId);
        for (String id : opt(p, "teamMember", "").split(","))
            if (!id.trim().isEmpty() && !id.trim().equals("null"))
                ids.add(id.trim());
        if (ids.size() > limit)
            throw fail(INVALID, "所选人数超过团队人数上限");
        for (JsonObject team : s.where("teams", "storeId", storeId))
            if (str(team, "teamName").equals(teamName))
                throw fail(INVALID, "团队名称已存在");
        List<JsonObject> people = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject e = s.find("employees", "userId", id);
            if (e == null || integer(e, "status") != 0 || !holds(e, "storeIds", storeId))
                throw fail(NOT_FOUND, "员工不存在");
            if (integer(e, "teamId") != 0)
                throw fail(DENIED, str(e, "name") + "已加入其他团队");
            people.add(e);
        }
        long teamId = s.nextId("teams", "teamId");
        JsonObject team = new JsonObject();
        team.addProperty("teamId", teamId);
        team.addProperty("teamName", teamName);
        team.addProperty("storeId", storeId);
        team.addProperty("leaderId", Integer.parseInt(leaderId));
        JsonArray members = new JsonArray();
        for (JsonObject e : people) {
            members.add(integer(e, "userId"));
            e.addProperty("teamId", teamId);
        }
        team.add("members", members);
        team.addProperty("memberLimit", limit);
        team.addProperty("allowedRecruit", recruit == 1 ? 1 : 0);
        team.addProperty("defaultRole", defaultRole);
        team.addProperty("createTime", s.now());
        s.insert("teams", team);
        return ok("团队创建成功");
    }

    // ------------------------------------------------------------------ my team

    /** team/myTeamInfo{userId} => TeamInfoResponse.data (null when the user is in no team). */
    static JsonObject myTeamInfo(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        JsonObject team = teamOf(s, emp);
        if (team == null)
            return okData(JsonNull.INSTANCE);
        JsonObject data = new JsonObject();
        data.addProperty("teamId", integer(team, "teamId"));
        data.addProperty("teamName", str(team, "teamName"));
        data.addProperty("teamLeader", leaderName(s, team));
        data.addProperty("defaultRole", team.has("defaultRole") ? str(team, "defaultRole") : str(team, "defaultRoleId"));
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : arr(team, "members"))
            ids.add(id.getAsString());
        data.addProperty("teamMember", String.join(",", ids));
        data.addProperty("teamNums", ids.size());
        data.addProperty("allowedRecruit", integer(team, "allowedRecruit"));
        // today's sales of the team, split by store staff (type 1) and makers (type 2)
        double staff = teamSales(s, team, s.today(), 1), makers = teamSales(s, team, s.today(), 2);
        data.addProperty("totalSales", money(staff + makers));
        data.addProperty("employeeSales", money(staff));
        data.addProperty("microEmployeeSales", money(makers));
        int finished = 0;
        for (String id : ids)
            for (JsonObject task : s.table("tasks")) {
                JsonObject row = progressRow(task, id);
                if (row != null && row.has("finishTime"))
                    finished++;
            }
        data.addProperty("finishTask", finished);
        data.addProperty("isLeader", isLeader(team, emp) ? 1 : 0);
        return okData(data);
    }

    /**
     * team/getTeamTodaySalesRank{teamId,page,rows} => SalesRankResponse.data: the team's sales
     * today and its members ranked by them.
     */
    static JsonObject teamTodaySalesRank(PosServer s, Map<String, String> p) {
        JsonObject team = team(s, p);
        final LocalDate today = s.today();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        double total = 0;
        for (JsonElement id : arr(team, "members")) {
            JsonObject e = s.find("employees", "userId", id.getAsString());
            if (e == null)
                continue;
            JsonObject item = new JsonObject();
            item.addProperty("empName", str(e, "name"));
            double sales = employeeSales(s, str(e, "userId"), today, today);
            total += sales;
            item.addProperty("salesAmount", money(sales));
            item.addProperty("finishTask", finishedOn(s, str(e, "userId"), today));
            rows.add(item);
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, "salesAmount")));
        List<Double> amounts = new ArrayList<Double>();
        for (JsonObject r : rows)
            amounts.add(num(r, "salesAmount"));
        for (JsonObject r : rows)
            r.addProperty("rankNo", rank(num(r, "salesAmount"), amounts));
        JsonObject data = new JsonObject();
        data.addProperty("todaySales", money(total));
        data.add("rankList", PosServer.array(page(rows, p)));
        return okData(data);
    }

    /** team/getTeamEmployeeApplyList{teamId,page,rows} => ApplyListResponse.data, pending ones, newest first. */
    static JsonObject teamApplyList(PosServer s, Map<String, String> p) {
        JsonObject team = team(s, p);
        List<JsonObject> applies = new ArrayList<JsonObject>();
        for (JsonObject a : s.where("teamApplies", "teamId", str(team, "teamId")))
            if (integer(a, "status") == 0)
                applies.add(a);
        applies.sort(Comparator.comparing((JsonObject a) -> str(a, "applyTime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject a : page(applies, p)) {
            JsonObject item = PosServer.pick(a, "id", "empName", "mobile", "applyTime", "remark", "storeId");
            // teamNum is the team's member limit, memberNum its present size
            item.addProperty("teamNum", integer(team, "memberLimit"));
            item.addProperty("memberNum", arr(team, "members").size());
            data.add(item);
        }
        return okData(data);
    }

    /**
     * team/approveTeamEmployeeApply{id (comma separated),operate 1 pass | 2 reject,storeId}: each
     * application must be pending; passing them must fit in the team.
     */
    static JsonObject approveTeamApply(PosServer s, Map<String, String> p) {
        int operate = needInt(p, "operate", "缺少审核操作");
        if (operate != 1 && operate != 2)
            throw fail(INVALID, "审核操作错误");
        List<JsonObject> applies = new ArrayList<JsonObject>();
        for (String id : need(p, "id", "请选择申请").split(",")) {
            if (id.trim().isEmpty())
                continue;
            JsonObject a = s.get("teamApplies", "id", id.trim(), "申请不存在");
            if (integer(a, "status") != 0)
                throw fail(INVALID, "该申请已处理");
            applies.add(a);
        }
        if (operate == 1) {
            for (JsonObject a : applies) {
                JsonObject team = s.get("teams", "teamId", str(a, "teamId"), "团队不存在");
                int joining = 0;
                for (JsonObject other : applies)
                    if (str(other, "teamId").equals(str(team, "teamId")))
                        joining++;
                if (arr(team, "members").size() + joining > integer(team, "memberLimit"))
                    throw fail(DENIED, str(team, "teamName") + "人数已达上限");
                JsonObject e = s.get("employees", "userId", str(a, "userId"), "员工不存在");
                if (integer(e, "teamId") != 0 && integer(e, "teamId") != integer(team, "teamId"))
                    throw fail(DENIED, str(e, "name") + "已加入其他团队");
            }
            for (JsonObject a : applies) {
                JsonObject team = s.find("teams", "teamId", str(a, "teamId"));
                JsonObject e = s.find("employees", "userId", str(a, "userId"));
                if (!holds(team, "members", str(e, "userId")))
                    arr(team, "members").add(integer(e, "userId"));
                e.addProperty("teamId", integer(team, "teamId"));
            }
        }
        for (JsonObject a : applies) {
            a.addProperty("status", operate);
            a.addProperty("handleTime", s.now());
        }
        return ok("操作成功");
    }

    /** team/getTeamEmployeeList{teamId,userName,page,rows} => EmployeeListResponse.data, the leader first. */
    static JsonObject teamEmployeeList(PosServer s, Map<String, String> p) {
        JsonObject team = team(s, p);
        String name = filterText(p, "userName");
        List<JsonObject> people = new ArrayList<JsonObject>();
        for (JsonElement id : arr(team, "members")) {
            JsonObject e = s.find("employees", "userId", id.getAsString());
            if (e != null && (name.isEmpty() || str(e, "name").contains(name)))
                people.add(e);
        }
        final String leader = str(team, "leaderId");
        people.sort(Comparator.comparingInt((JsonObject e) -> str(e, "userId").equals(leader) ? 0 : 1));
        JsonArray data = new JsonArray();
        LocalDate today = s.today();
        for (JsonObject e : page(people, p)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", integer(e, "userId"));
            item.addProperty("userId", str(e, "userId"));
            item.addProperty("userName", str(e, "name"));
            item.addProperty("mobile", str(e, "phone"));
            item.addProperty("logo", str(e, "logo"));
            // the list's member icons: 2 store staff, 3 maker
            item.addProperty("userType", integer(e, "type") + 1);
            item.addProperty("todayFinishTask", finishedOn(s, str(e, "userId"), today));
            item.addProperty("todaySalesMoney", money(employeeSales(s, str(e, "userId"), today, today)));
            item.addProperty("isSelector", false);
            data.add(item);
        }
        return okData(data);
    }

    /** team/deleteTeamMember{teamId,userIds}: the members leave the team; the leader stays. */
    static JsonObject deleteTeamMember(PosServer s, Map<String, String> p) {
        JsonObject team = team(s, p);
        List<String> ids = new ArrayList<String>();
        for (String id : need(p, "userIds", "请选择队员").split(","))
            if (!id.trim().isEmpty())
                ids.add(id.trim());
        for (String id : ids) {
            if (!holds(team, "members", id))
                throw fail(NOT_FOUND, "该员工不是本团队队员");
            if (PosServer.same(team.get("leaderId"), id))
                throw fail(DENIED, "队长不可移除");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement m : arr(team, "members"))
            if (!ids.contains(m.getAsString()))
                kept.add(m);
        team.add("members", kept);
        for (String id : ids) {
            JsonObject e = s.find("employees", "userId", id);
            if (e != null)
                e.addProperty("teamId", 0);
        }
        return ok("移除成功");
    }

    /**
     * myCustomer/getEmployeeSalesByDate{employeeId,date 7 | 30 | 90} => SalesTrendResponse.data:
     * the employee's sales of each of those days, newest day first, and their sum.
     */
    static JsonObject employeeSalesByDate(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "employeeId", "缺少员工"));
        int days = needInt(p, "date", "缺少统计天数");
        if (days != 7 && days != 30 && days != 90)
            throw fail(INVALID, "统计天数应为7、30或90天");
        JsonArray list = new JsonArray();
        double total = 0;
        for (int i = 0; i < days; i++) {
            LocalDate d = s.today().minusDays(i);
            double sales = employeeSales(s, str(emp, "userId"), d, d);
            total += sales;
            JsonObject item = new JsonObject();
            item.addProperty("dateTime", d.format(MONTH_DAY));
            item.addProperty("salesAmount", money(sales));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSale", money(total));
        data.add("saleList", list);
        return okData(data);
    }

    // ------------------------------------------------------------------ gold

    /**
     * team/myEarningsDetail{userId,page,rows} => GoldDetailResponse.data: gold earned, balance and
     * the ledger newest first, each row with the balance after it. Row types as the screen reads
     * them: 1..3 a task of that type, 4 an order share, 6 gold spent.
     */
    static JsonObject myEarningsDetail(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        List<JsonObject> rows = s.where("gold", "userId", str(emp, "userId"));
        rows.sort(Comparator.comparing((JsonObject g) -> str(g, "createTime")));
        List<JsonObject> items = new ArrayList<JsonObject>();
        int balance = 0;
        for (JsonObject g : rows) {
            boolean spent = integer(g, "type") == 1;
            balance += spent ? -integer(g, "gold") : integer(g, "gold");
            JsonObject item = new JsonObject();
            item.addProperty("createTime", str(g, "createTime"));
            item.addProperty("detailGold", integer(g, "gold"));
            item.addProperty("type", spent ? 6 : !str(g, "orderNo").isEmpty() ? 4 : taskTypeOf(s, g));
            item.addProperty("orderNo", str(g, "orderNo"));
            item.addProperty("surplusGold", balance);
            item.addProperty("detaiName", str(g, "name"));
            item.addProperty("orderAmount", num(g, "orderAmount"));
            items.add(0, item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalGold", earned(s, str(emp, "userId"), null));
        data.addProperty("surplusGold", balance);
        data.add("detail", PosServer.array(page(items, p)));
        return okData(data);
    }

    /** team/myGoldExchangeApply{userId} => data: the pending exchange {gold, remark, applyTime}, or {gold: 0}. */
    static JsonObject myGoldExchangeApply(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        JsonObject pending = pendingExchange(s, str(emp, "userId"));
        JsonObject none = new JsonObject();
        none.addProperty("gold", 0);
        return okData(pending == null ? none : PosServer.pick(pending, "id", "gold", "remark", "applyTime", "status"));
    }

    /**
     * team/addGoldExchangeApply{userId,storeId,gold,surplusGold,remark}: a new pending exchange,
     * refused while one is pending or above the balance.
     */
    static JsonObject addGoldExchangeApply(PosServer s, Map<String, String> p) {
        JsonObject emp = employee(s, need(p, "userId", "请先登录"));
        needInt(p, "storeId", "请选择门店");
        int gold = needInt(p, "gold", "请输入申请金币金额");
        if (gold <= 0)
            throw fail(INVALID, "申请兑换金币数应大于0");
        if (pendingExchange(s, str(emp, "userId")) != null)
            throw fail(DENIED, "有一笔金币兑换在审核中，暂不可再次兑换");
        if (gold > LoginApi.goldBalance(s, emp))
            throw fail(DENIED, "申请兑换金币数不可大于可兑换金币数");
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("goldExchanges", "id"));
        row.addProperty("userId", integer(emp, "userId"));
        row.addProperty("gold", gold);
        row.addProperty("remark", opt(p, "remark", ""));
        row.addProperty("status", 0);
        row.addProperty("applyTime", s.now());
        s.insert("goldExchanges", row);
        return ok("申请成功");
    }

    // ------------------------------------------------------------------ helpers

    /** An employee who is not removed. */
    static JsonObject employee(PosServer s, String userId) {
        JsonObject e = s.find("employees", "userId", userId);
        if (e == null || integer(e, "status") == 1)
            throw fail(NOT_FOUND, "用户不存在");
        return e;
    }

    static JsonObject task(PosServer s, Map<String, String> p) {
        return s.get("tasks", "taskId", need(p, "taskId", "缺少任务"), "任务不存在");
    }

    static JsonObject team(PosServer s, Map<String, String> p) {
        return s.get("teams", "teamId", need(p, "teamId", "缺少团队"), "团队不存在");
    }

    /** The published tasks (status 2 running, 3 ended) of the employee's stores. */
    static List<JsonObject> userTasks(PosServer s, JsonObject emp) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject task : s.table("tasks")) {
            if (integer(task, "status") == 1)
                continue;
            for (JsonElement store : arr(emp, "storeIds"))
                if (holds(task, "storeIds", store.getAsString())) {
                    out.add(task);
                    break;
                }
        }
        return out;
    }

    /** The active employees of the task's stores. */
    static List<JsonObject> taskStaff(PosServer s, JsonObject task) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : s.table("employees")) {
            if (integer(e, "status") != 0)
                continue;
            for (JsonElement store : arr(e, "storeIds"))
                if (holds(task, "storeIds", store.getAsString())) {
                    out.add(e);
                    break;
                }
        }
        return out;
    }

    static JsonObject progressRow(JsonObject task, String userId) {
        for (JsonElement row : arr(task, "progress"))
            if (str(row.getAsJsonObject(), "userId").equals(userId))
                return row.getAsJsonObject();
        return null;
    }

    static double done(JsonObject task, String userId) {
        JsonObject row = progressRow(task, userId);
        return row == null ? 0 : num(row, "done");
    }

    /** What each of the staff has done of the task, in the staff's order. */
    static List<Double> dones(JsonObject task, List<JsonObject> staff) {
        List<Double> out = new ArrayList<Double>();
        for (JsonObject e : staff)
            out.add(done(task, str(e, "userId")));
        return out;
    }

    /** Gold earned by each employee who is not removed, of one store (storeId 0: of all stores). */
    static List<Double> earnings(PosServer s, int storeId) {
        List<Double> out = new ArrayList<Double>();
        for (JsonObject e : s.table("employees"))
            if (integer(e, "status") != 1 && (storeId == 0 || holds(e, "storeIds", storeId)))
                out.add((double) earned(s, str(e, "userId"), null));
        return out;
    }

    /** Competition rank of value among values: 1 + how many are above it (equal values share a rank). */
    static int rank(double value, List<Double> values) {
        int rank = 1;
        for (double v : values)
            if (v > value)
                rank++;
        return rank;
    }

    /** Done against target in percent, one decimal (not capped: a task can be overshot). */
    static float percent(JsonObject task, double done) {
        double target = num(task, "target");
        return target <= 0 ? 0 : (float) (Math.round(done * 1000 / target) / 10.0);
    }

    /** Tasks the employee finished on that day. */
    static int finishedOn(PosServer s, String userId, LocalDate d) {
        int n = 0;
        for (JsonObject task : s.table("tasks")) {
            JsonObject row = progressRow(task, userId);
            if (row != null && d.equals(day(str(row, "finishTime"))))
                n++;
        }
        return n;
    }

    /** Till orders are paid once status is 1 (2 refunded); online orders are paid when placed. */
    static boolean paid(JsonObject o) {
        return !"pos".equals(str(o, "source")) || integer(o, "status") >= 1;
    }

    /** What a paid order brought in: its actual price less refunds. */
    static double sales(JsonObject o) {
        return paid(o) ? num(o, "actualPrice") - num(o, "payRefund") : 0;
    }

    /** The order's status as the sales order list shows it (OrderRecyclerAdapter's codes). */
    static int orderStatus(JsonObject o) {
        int st = integer(o, "status");
        if ("pos".equals(str(o, "source")))
            return st == 0 ? 1 : st == 2 ? 13 : 7;
        switch (st) {
            case 2: return 2;   // 待发货
            case 3: return 3;   // 待收货
            case 4: return 4;   // 已签收
            case 7: return 6;   // 待自提
            case 8: return 7;   // 已自提
            default: return st;
        }
    }

    /** The employee's sales from "from" to "to" (inclusive; null = open). */
    static double employeeSales(PosServer s, String userId, LocalDate from, LocalDate to) {
        double total = 0;
        for (JsonObject o : s.where("orders", "employeeId", userId))
            if (PosServer.between(o, "orderTime", from, to))
                total += sales(o);
        return total;
    }

    /** The team members' sales that day; type 0 all members, else only employees of that type. */
    static double teamSales(PosServer s, JsonObject team, LocalDate d, int type) {
        double total = 0;
        for (JsonElement id : arr(team, "members")) {
            JsonObject e = s.find("employees", "userId", id.getAsString());
            if (e != null && (type == 0 || integer(e, "type") == type))
                total += employeeSales(s, id.getAsString(), d, d);
        }
        return total;
    }

    /** Gold earned by the employee (on that day, or ever when d is null). */
    static int earned(PosServer s, String userId, LocalDate d) {
        int total = 0;
        for (JsonObject g : s.where("gold", "userId", userId))
            if (integer(g, "type") == 0 && (d == null || d.equals(day(str(g, "createTime")))))
                total += integer(g, "gold");
        return total;
    }

    static int taskTypeOf(PosServer s, JsonObject gold) {
        JsonObject task = s.find("tasks", "taskId", str(gold, "taskId"));
        return task == null ? 1 : ReportsApi.appType(task);
    }

    static JsonObject pendingExchange(PosServer s, String userId) {
        for (JsonObject x : s.where("goldExchanges", "userId", userId))
            if (integer(x, "status") == 0)
                return x;
        return null;
    }

    static JsonObject teamOf(PosServer s, JsonObject emp) {
        for (JsonObject team : s.table("teams"))
            if (holds(team, "members", str(emp, "userId")))
                return team;
        return null;
    }

    static boolean isLeader(JsonObject team, JsonObject emp) {
        return PosServer.same(team.get("leaderId"), str(emp, "userId"));
    }

    static String leaderName(PosServer s, JsonObject team) {
        JsonObject leader = s.find("employees", "userId", str(team, "leaderId"));
        return leader == null ? "" : str(leader, "name");
    }

    /** A name filter; absent, blank or "null" means no filter. */
    static String filterText(Map<String, String> p, String key) {
        String v = opt(p, key, "");
        return v.equals("null") ? "" : v;
    }

    /** A number as text without trailing zeros ("6800", "12.5"). */
    static String plain(double value) {
        BigDecimal d = new BigDecimal(String.valueOf(value));
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
