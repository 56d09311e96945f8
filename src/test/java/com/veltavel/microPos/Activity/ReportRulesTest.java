/*
 * Calls the report endpoints directly through post, without any screen, and checks sums, paging,
 * sorting and refused input. ask signs every call as user 10001 and parses the reply as JSON.
 * sales reads data.salesAmount from order/report/home/saleData.
 */
package com.veltavel.microPos.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavel.microPos.AppTestCase;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the report screens rest on, as the stand-in applies them to the fields the app sends. */
public class ReportRulesTest extends AppTestCase {

    private static JsonObject ask(String path, String... kv) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10001");
        // kv holds name-value pairs in turn. A later pair with the same name overrides an earlier
        // one, userId included.
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1]);
        return JsonParser.parseString(post(path, p)).getAsJsonObject();
    }

    private static double sales(String... kv) throws Exception {
        return ask("order/report/home/saleData", kv).getAsJsonObject("data").get("salesAmount").getAsDouble();
    }

    @Test
    public void periodAndStoresDecideWhatIsSummed() throws Exception {
        double all = sales("type", "3");
        // Splitting the stores into 1516 and 3329 plus 2018 must add back up to the unfiltered
        // sum.
        assertEquals(all, sales("type", "3", "storeIds", "1516") + sales("type", "3", "storeIds", "3329,2018"), 0.001);
        LocalDate today = server.today();
        // type 2 must equal a type 4 range from six days before today through today, which is
        // seven days with both ends counted.
        assertEquals(sales("type", "2"), sales("type", "4", "startDate", today.minusDays(6).toString(),
                "endDate", today.toString()), 0.001);
        // The check is strictly less, so the data needs sales inside the type 2 period that type 1
        // leaves out.
        assertTrue(sales("type", "1") < sales("type", "2"));
        // A fully refunded order no longer counts.
        JsonObject order = server.find("orders", "orderNo", "P15160001");
        // Setting payRefund to the full actualPrice takes that order's 178 out of the type 3 sum.
        order.addProperty("payRefund", order.get("actualPrice").getAsDouble());
        assertEquals(all - 178, sales("type", "3"), 0.001);
    }

    @Test
    public void storeListPagesAndSortsBySalesPerOrder() throws Exception {
        // With rows 2, the second page holds a single store, so three stores are listed in all.
        JsonArray page2 = ask("store/list", "type", "3", "page", "2", "rows", "2", "sortField", "1", "sortType", "desc")
                .getAsJsonArray("data");
        assertEquals(1, page2.size());
        assertEquals("浦东店", page2.get(0).getAsJsonObject().get("shortName").getAsString());
        JsonArray byPrice = ask("store/list", "type", "3", "sortField", "2", "sortType", "asc").getAsJsonArray("data");
        double last = 0;
        for (int i = 0; i < byPrice.size(); i++) {
            JsonObject row = byPrice.get(i).getAsJsonObject();
            // Sorted by field 2 ascending, the average per order may not fall by more than 0.01
            // from one row to the next.
            double price = row.get("salesAmount").getAsDouble() / row.get("orderNums").getAsDouble();
            assertTrue(price >= last - 0.01);
            last = price;
        }
    }

    @Test
    public void wrongFieldsAreRefused() throws Exception {
        assertEquals(1004, ask("store/list", "type", "3", "storeIds", "9999").get("code").getAsInt());
        // The end date comes before the start date.
        assertEquals(1002, ask("order/report/saleAvg", "type", "4", "startDate", "2024-05-02", "endDate", "2024-05-01")
                .get("code").getAsInt());
        HashMap<String, String> none = new HashMap<>();
        none.put("type", "1");
        // This call is posted without userId, so it bypasses ask.
        assertEquals(1001, JsonParser.parseString(post("store/report/count", none)).getAsJsonObject().get("code").getAsInt());
        assertEquals(1002, ask("task/report/detail/empList", "taskId", "1", "finishType", "5").get("code").getAsInt());
    }
}
