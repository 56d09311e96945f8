/*
 * Checks TeamMineProfitActivity, the gold ledger and exchange screen, with accounts of store 1516.
 * The first case reads the available and total figures, the ledger rows with their signed amounts,
 * and the two rank views, one of which opens TaskRankingActivity. The second case first signs in
 * as an account with an exchange under review, whose exchange button only toasts. It then signs in
 * as one with 261 available: a 300 request is refused by toast, a 100 request is stored with
 * status 0, and the screen turns to its under-review state.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

/**
 * The gold ledger and the gold exchange (TeamMineProfitActivity), opened from the team tab's
 * earnings panel. Kept out of the test build until the screen comes in (pom.xml testExcludes).
 */
public class TeamMineProfitActivityTest extends AppTestCase {

    @Test
    public void ledgerShowsBalanceTotalRowsAndRanks() throws Exception {
        signIn("16333333333", "1516");
        // buildActivity(...).setup() runs create, start and resume before the activity is
        // returned.
        Activity activity = Robolectric.buildActivity(TeamMineProfitActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView ledger = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        ViewGroup ranks = (ViewGroup) root.findViewById(R.id.fl_task_title_right);
        // Adapter position 0 is the header, so five items mean four ledger entries; the rank
        // container must also hold its two child views.
        await(() -> ledger.getAdapter().getItemCount() == 5 && ranks.getChildCount() == 2); // header and 4 rows
        assertEquals("261", text(root, R.id.tv_team_main_achievement_payCount));
        assertEquals("361", text(root, R.id.tv_team_main_achievement_count));
        // Position 1 is the first ledger entry after the header.
        View newest = row(ledger, 1);
        assertEquals("销售分润", text(newest, R.id.tv_member_Name));
        assertEquals("+18", text(newest, R.id.tv_MineProfit_count));
        assertEquals("-100", text(row(ledger, 3), R.id.tv_MineProfit_count));
        assertEquals("产品促销", text(row(ledger, 4), R.id.tv_member_Name)); // the sales task's reward
        // For this account the ll_golds banner stays hidden; in the second case it shows for the
        // account with an exchange under review.
        assertEquals(View.GONE, root.findViewById(R.id.ll_golds).getVisibility());

        // The second rank view starts TaskRankingActivity with type 2, checked by class name as a
        // string.
        ranks.getChildAt(1).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltavel.microPos.Activity.TaskRankingActivity", ranking.getComponent().getClassName());
        assertEquals(2, ranking.getIntExtra("type", 0));
    }

    @Test
    public void exchangeIsRefusedWhilePendingOrAboveTheBalance() throws Exception {
        signIn("13800000005", "1516");
        Activity pending = Robolectric.buildActivity(TeamMineProfitActivity.class).setup().get();
        // Waiting for ll_golds to become visible ensures the under-review state has loaded before
        // the exchange button is tried.
        await(() -> pending.findViewById(R.id.ll_golds).getVisibility() == View.VISIBLE);
        assertEquals("200金币兑换申请审核中", text(pending.getWindow().getDecorView(), R.id.tv_gold_play));
        pending.findViewById(R.id.tv_exchange).performClick();
        // The refusal comes as a toast right on click, without waiting for any reply.
        assertEquals("有一笔金币兑换在审核中，暂不可再次兑换", lastToast());

        // Signing in again overwrites the stored user, so the activity built next loads as
        // 16333333333, user 10003.
        signIn("16333333333", "1516");
        Activity activity = Robolectric.buildActivity(TeamMineProfitActivity.class).setup().get();
        // Waiting for the 261 figure ensures the screen knows the available amount before the
        // dialog checks a request against it.
        await(() -> "261".equals(text(activity.getWindow().getDecorView(), R.id.tv_team_main_achievement_payCount)));
        activity.findViewById(R.id.tv_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_money_apply_input_exchange)).setText("300");
        dialog.findViewById(R.id.tv_money_apply_editor_confirm).performClick();
        // 300 is more than the 261 available, so confirm is refused by toast and the same dialog
        // is reused for the valid request.
        assertEquals("申请兑换金币数不可大于可兑换金币数", lastToast());
        ((EditText) dialog.findViewById(R.id.et_money_apply_input_exchange)).setText("100");
        ((EditText) dialog.findViewById(R.id.et_money_apply_note)).setText("兑换购物卡");
        dialog.findViewById(R.id.tv_money_apply_editor_confirm).performClick();
        await(() -> "申请成功".equals(lastToast()));
        // Takes the second exchange row of user 10003, which the test expects to be the one just
        // created.
        JsonObject exchange = server.where("goldExchanges", "userId", 10003).get(1);
        assertEquals(100, exchange.get("gold").getAsInt());
        assertEquals(0, exchange.get("status").getAsInt());
        // Once the 100 request is stored, the screen shows it as under review and a further click
        // is refused as for the first account.
        await(() -> "100金币兑换申请审核中".equals(text(activity.getWindow().getDecorView(), R.id.tv_gold_play)));
        activity.findViewById(R.id.tv_exchange).performClick();
        assertEquals("有一笔金币兑换在审核中，暂不可再次兑换", lastToast());
    }
}
