/*
 * Posts to the gold endpoints shown on TeamMineProfitActivity, and checks employee 10003's ledger
 * and the exchange rules. Each ledger row carries the balance left after it, newest first: 261
 * now, 200 after the exchange, and 300 at the top of page 2. The exchange tests show that a
 * pending application blocks a new one, and that an amount must be above 0 and no more than the
 * available balance.
 */
package com.veltavel.microPos.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;

import org.junit.Test;

import java.util.HashMap;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.json;
import static org.junit.Assert.assertEquals;

/** The gold rules of the stand-in that TeamMineProfitActivity shows: the ledger and the exchange. */
public class TeamGoldRulesTest extends AppTestCase {

    @Test
    public void ledgerRowsCarryTheRunningBalanceNewestFirst() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10003");
        p.put("page", "1");
        p.put("rows", "3");
        JsonObject data = json("team/myEarningsDetail", p).getAsJsonObject("data");
        // 361 gold earned with 261 left means 100 gold has gone out.
        assertEquals(361, data.get("totalGold").getAsInt());
        assertEquals(261, data.get("surplusGold").getAsInt());
        JsonArray rows = data.getAsJsonArray("detail");
        assertEquals(3, rows.size());
        assertEquals(261, rows.get(0).getAsJsonObject().get("surplusGold").getAsInt()); // order share of today
        assertEquals(4, rows.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(6, rows.get(2).getAsJsonObject().get("type").getAsInt());      // the exchange
        assertEquals(200, rows.get(2).getAsJsonObject().get("surplusGold").getAsInt());
        p.put("page", "2");
        // With 3 rows a page, page 2 starts at the fourth ledger entry overall.
        JsonObject first = json("team/myEarningsDetail", p).getAsJsonObject("data").getAsJsonArray("detail").get(0).getAsJsonObject();
        assertEquals(2, first.get("type").getAsInt()); // the sales task of March, in the app's codes
        assertEquals(300, first.get("surplusGold").getAsInt());
    }

    @Test
    public void anExchangeWaitsAloneAndWithinTheBalance() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10005");
        p.put("storeId", "1516");
        // User 10005 already has 200 gold pending, so even 10 more is refused.
        assertEquals(200, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
        p.put("gold", "10");
        assertEquals("有一笔金币兑换在审核中，暂不可再次兑换", json("team/addGoldExchangeApply", p).get("msg").getAsString());

        p.put("userId", "10003");
        // 10003 has nothing pending, so the checks that follow are about the amount alone.
        assertEquals(0, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
        p.put("gold", "262");
        // The available balance is 261, so 262 is one over it.
        assertEquals("申请兑换金币数不可大于可兑换金币数", json("team/addGoldExchangeApply", p).get("msg").getAsString());
        p.put("gold", "0");
        assertEquals("申请兑换金币数应大于0", json("team/addGoldExchangeApply", p).get("msg").getAsString());
        p.put("gold", "261");
        assertEquals(0, json("team/addGoldExchangeApply", p).get("code").getAsInt());
        // After a successful application, the pending amount reads back as 261.
        assertEquals(261, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
    }
}
