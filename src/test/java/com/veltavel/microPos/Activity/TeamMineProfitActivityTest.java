package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.json;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

/**
 * The gold ledger and the gold exchange (TeamMineProfitActivity). The screen stays out of the
 * build until the main screen comes in (see pom.xml), so its tests reach it by name and are
 * skipped until then.
 */
public class TeamMineProfitActivityTest extends AppTestCase {

    static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName("com.veltavel.microPos." + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            assumeTrue(name + " is not in the build yet", false);
            return null;
        }
    }

    @Test
    public void ledgerShowsBalanceTotalRowsAndRanks() throws Exception {
        Class<? extends Activity> screen = screen("Activity.TeamMineProfitActivity");
        signIn("16333333333", "1516");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView ledger = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        ViewGroup ranks = (ViewGroup) root.findViewById(R.id.fl_task_title_right);
        await(() -> ledger.getAdapter().getItemCount() == 5 && ranks.getChildCount() == 2); // header and 4 rows
        assertEquals("261", text(root, R.id.tv_team_main_achievement_payCount));
        assertEquals("361", text(root, R.id.tv_team_main_achievement_count));
        View newest = row(ledger, 1);
        assertEquals("销售分润", text(newest, R.id.tv_member_Name));
        assertEquals("+18", text(newest, R.id.tv_MineProfit_count));
        assertEquals("-100", text(row(ledger, 3), R.id.tv_MineProfit_count));
        assertEquals(View.GONE, root.findViewById(R.id.ll_golds).getVisibility());

        ranks.getChildAt(1).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltavel.microPos.Activity.TaskRankingActivity", ranking.getComponent().getClassName());
        assertEquals(2, ranking.getIntExtra("type", 0));
    }

    @Test
    public void exchangeIsRefusedWhilePendingOrAboveTheBalance() throws Exception {
        Class<? extends Activity> screen = screen("Activity.TeamMineProfitActivity");
        signIn("13800000005", "1516");
        Activity pending = Robolectric.buildActivity(screen).setup().get();
        await(() -> pending.findViewById(R.id.ll_golds).getVisibility() == View.VISIBLE);
        assertEquals("200金币兑换申请审核中", text(pending.getWindow().getDecorView(), R.id.tv_gold_play));
        pending.findViewById(R.id.tv_exchange).performClick();
        assertEquals("有一笔金币兑换在审核中，暂不可再次兑换", lastToast());

        signIn("16333333333", "1516");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        await(() -> "261".equals(text(activity.getWindow().getDecorView(), R.id.tv_team_main_achievement_payCount)));
        activity.findViewById(R.id.tv_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_money_apply_input_exchange)).setText("300");
        dialog.findViewById(R.id.tv_money_apply_editor_confirm).performClick();
        assertEquals("申请兑换金币数不可大于可兑换金币数", lastToast());
        ((EditText) dialog.findViewById(R.id.et_money_apply_input_exchange)).setText("100");
        ((EditText) dialog.findViewById(R.id.et_money_apply_note)).setText("兑换购物卡");
        dialog.findViewById(R.id.tv_money_apply_editor_confirm).performClick();
        await(() -> "申请成功".equals(lastToast()));
        JsonObject exchange = server.where("goldExchanges", "userId", 10003).get(1);
        assertEquals(100, exchange.get("gold").getAsInt());
        assertEquals(0, exchange.get("status").getAsInt());
    }

    @Test
    public void ledgerRowsCarryTheRunningBalanceNewestFirst() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10003");
        p.put("page", "1");
        p.put("rows", "3");
        JsonObject data = json("team/myEarningsDetail", p).getAsJsonObject("data");
        assertEquals(361, data.get("totalGold").getAsInt());
        assertEquals(261, data.get("surplusGold").getAsInt());
        JsonArray rows = data.getAsJsonArray("detail");
        assertEquals(3, rows.size());
        assertEquals(261, rows.get(0).getAsJsonObject().get("surplusGold").getAsInt()); // order share of today
        assertEquals(4, rows.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(6, rows.get(2).getAsJsonObject().get("type").getAsInt());      // the exchange
        assertEquals(200, rows.get(2).getAsJsonObject().get("surplusGold").getAsInt());
        p.put("page", "2");
        JsonObject first = json("team/myEarningsDetail", p).getAsJsonObject("data").getAsJsonArray("detail").get(0).getAsJsonObject();
        assertEquals(1, first.get("type").getAsInt()); // the sales task of March
        assertEquals(300, first.get("surplusGold").getAsInt());
    }

    @Test
    public void anExchangeWaitsAloneAndWithinTheBalance() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "10005");
        p.put("storeId", "1516");
        assertEquals(200, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
        p.put("gold", "10");
        assertEquals("有一笔金币兑换在审核中，暂不可再次兑换", json("team/addGoldExchangeApply", p).get("msg").getAsString());

        p.put("userId", "10003");
        assertEquals(0, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
        p.put("gold", "262");
        assertEquals("申请兑换金币数不可大于可兑换金币数", json("team/addGoldExchangeApply", p).get("msg").getAsString());
        p.put("gold", "0");
        assertEquals("申请兑换金币数应大于0", json("team/addGoldExchangeApply", p).get("msg").getAsString());
        p.put("gold", "261");
        assertEquals(0, json("team/addGoldExchangeApply", p).get("code").getAsInt());
        assertEquals(261, json("team/myGoldExchangeApply", p).getAsJsonObject("data").get("gold").getAsInt());
    }
}
