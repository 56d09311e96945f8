/*
 * Opens MainActivity as boss 16111111111 of store 1516 and tests the report tab, found by the
 * report_form string used as fragment tag. open drains activities started at launch and waits
 * until all seven cards have text. The tests check today's figures and the filter stored on first
 * run, and that each card starts its report screen. They check that a filter returned from
 * RptFilterActivity reloads the cards with its store and time type. They also check that the
 * distribution figures over all stores equal the sum over each single store.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veltavel.microPos.Activity.DistributionActivity;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.RptEmployeeActivity;
import com.veltavel.microPos.Activity.RptFilterActivity;
import com.veltavel.microPos.Activity.RptMemberActivity;
import com.veltavel.microPos.Activity.RptOrderStaticsActivity;
import com.veltavel.microPos.Activity.RptSellActivity;
import com.veltavel.microPos.Activity.RptStoreActivity;
import com.veltavel.microPos.Activity.RptTaskStatisticsActivity;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.ReportFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The report tab of MainActivity (the boss's first tab). */
public class ReportFragementTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View open() throws Exception {
        signIn("16111111111", "1516");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final View root = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.report_form)).getView();
        // The empty loop discards every activity started while MainActivity launched, so later
        // getNextStartedActivity calls see only those the cards start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the report screens opened below are looked at
        }
        // Waits on all seven card texts, so assertions never read a card still empty.
        await(() -> text(root, R.id.tv_report_store).length() > 0 && text(root, R.id.tv_report_sell).length() > 0
                && text(root, R.id.tv_order_statistics).length() > 0 && text(root, R.id.tv_member_statistics).length() > 0
                && text(root, R.id.tv_report_task).length() > 0 && text(root, R.id.tv_employee_statistics).length() > 0
                && text(root, R.id.tv_report_distribution_money).length() > 0);
        return root;
    }

    @Test
    public void cardsShowTodaysFiguresAndOpenTheirReports() throws Exception {
        View root = open();
        HashMap<String, String> today = new HashMap<>();
        today.put("userId", "10001");
        today.put("type", "1");
        assertEquals("3", text(root, R.id.tv_report_store));
        // The expected sales figure comes from a fresh saleData call with type 1 for user 10001
        // rather than a fixed number.
        assertEquals(JsonParser.parseString(post("order/report/home/saleData", today)).getAsJsonObject()
                .getAsJsonObject("data").get("salesAmount").getAsString(), text(root, R.id.tv_report_sell));
        assertEquals("9", text(root, R.id.tv_employee_statistics));
        assertEquals("2", text(root, R.id.tv_employee_stachuangke));
        // A first run keeps a default filter: today, all stores.
        ReportFilter kept = new Gson().fromJson(UserPreferences.getFileterData(context()), ReportFilter.class);
        assertEquals(1, kept.successState);
        // storeSize 3 covers the three stores 1516, 3329 and 2018 that the distribution case
        // filters one by one.
        assertEquals(3, kept.storeSize);

        // cards and screens are parallel arrays: the card at index i must start the screen at the
        // same index.
        int[] cards = {R.id.rl_report_store, R.id.rl_report_employee, R.id.rl_report_sell, R.id.rl_report_order,
                R.id.rl_report_member, R.id.rl_report_task, R.id.rl_report_distribution};
        Class<?>[] screens = {RptStoreActivity.class, RptEmployeeActivity.class, RptSellActivity.class,
                RptOrderStaticsActivity.class, RptMemberActivity.class, RptTaskStatisticsActivity.class, DistributionActivity.class};
        ShadowActivity host = shadowOf((Activity) root.getContext());
        for (int i = 0; i < cards.length; i++) {
            root.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), host.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFilterFromTheFilterScreenReloadsTheCards() throws Exception {
        final View root = open();
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        ShadowActivity host = shadowOf((Activity) root.getContext());
        Intent asked = host.getNextStartedActivityForResult().intent;
        assertEquals(RptFilterActivity.class.getName(), asked.getComponent().getClassName());

        // The filter picks timeType 3 for store 2018 alone, with storeSize 1 and empty start and
        // end times.
        ReportFilter filter = new Gson().fromJson("{\"timeType\":3,\"storeIds\":\"2018\",\"storeSize\":1,"
                + "\"startTime\":\"\",\"endTime\":\"\",\"successState\":1}", ReportFilter.class);
        host.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("rptTimeChooseEntity", filter));
        // The store card shows 1 once the single-store filter is applied.
        await(() -> "2".equals(text(root, R.id.tv_order_statistics)) && "1".equals(text(root, R.id.tv_report_store)));
        assertEquals("2018", server.lastCall("order/report/home/orderData").params.get("storeIds"));
        // The filter's timeType 3 is sent as type 3 to customer/report/count.
        assertEquals("3", server.lastCall("customer/report/count").params.get("type"));
    }

    @Test
    public void distributionCardOverAllStoresIsTheSumOfEachStore() throws Exception {
        final View root = open();
        ShadowActivity host = shadowOf((Activity) root.getContext());
        double profit = 0, money = 0;
        // Three single-store filters are applied and summed, then the empty id string with
        // storeSize 3 applies all stores. The cards are left showing the all-stores figures, which
        // the sums are compared against.
        for (String ids : new String[]{"1516", "3329", "2018", ""}) {
            ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
            Intent asked = host.getNextStartedActivityForResult().intent;
            ((TextView) root.findViewById(R.id.tv_report_distribution_money)).setText("");
            ReportFilter filter = new Gson().fromJson("{\"timeType\":3,\"storeIds\":\"" + ids + "\",\"storeSize\":"
                    + (ids.isEmpty() ? 3 : 1) + ",\"startTime\":\"\",\"endTime\":\"\",\"successState\":1}", ReportFilter.class);
            host.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("rptTimeChooseEntity", filter));
            await(() -> text(root, R.id.tv_report_distribution_money).length() > 0);
            if (!ids.isEmpty()) {
                profit += Double.parseDouble(text(root, R.id.tv_report_distribution_profit));
                money += Double.parseDouble(text(root, R.id.tv_report_distribution_money));
            }
        }
        // Sums are formatted with two decimals in Locale.US, so the decimal mark is a dot; for
        // example 12.5 plus 3 gives "15.50".
        assertEquals(String.format(java.util.Locale.US, "%.2f", profit), text(root, R.id.tv_report_distribution_profit));
        assertEquals(String.format(java.util.Locale.US, "%.2f", money), text(root, R.id.tv_report_distribution_money));
    }
}
