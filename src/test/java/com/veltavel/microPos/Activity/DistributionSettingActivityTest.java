/*
 * Tests the store profit-sharing settings. The tv_profit_edtor button reads 保存 while the fields
 * are editable and 编辑 once the config is saved. Clicking it while it reads 编辑 switches back to 保存.
 * enter() types the ratio and contribution into the activity's fields and clicks that button. The
 * first test adds a config for a store that has none, then updates it. The second test checks the
 * ratio limit, and checks a store whose config is switched on.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DistributionSettingActivityTest extends AppTestCase {

    private static String button(DistributionSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_profit_edtor)).getText().toString();
    }

    private static void enter(DistributionSettingActivity activity, String ratio, String contribution) {
        activity.ratioEdit.setText(ratio);
        activity.contributionEdit.setText(contribution);
        activity.findViewById(R.id.tv_profit_edtor).performClick();
    }

    @Test
    public void addsTheStoresFirstRatiosThenUpdatesThem() throws Exception {
        // 浦东加盟店 (2018) has no profit-sharing config yet.
        signIn("16111111111", "2018");
        final DistributionSettingActivity activity = Robolectric.setupActivity(DistributionSettingActivity.class);
        // The 保存 label marks the end of the config load for a store with no config.
        await(() -> "保存".equals(button(activity)));
        // A store without a config starts with a ratio of 0.
        assertEquals("0", activity.ratioEdit.getText().toString());

        enter(activity, "300", "50");
        // After adding, the screen loads the config again, which fills the fields from the server.
        activity.ratioEdit.setText("");
        await(() -> "保存成功".equals(lastToast()) && "300".equals(activity.ratioEdit.getText().toString()));
        assertEquals("编辑", button(activity));
        JsonObject config = server.find("distribution", "storeId", 2018);
        assertEquals(300, config.get("defaultProfit").getAsInt());
        assertEquals(50, config.get("defaultBenefit").getAsInt());

        activity.findViewById(R.id.tv_profit_edtor).performClick();
        assertEquals("保存", button(activity));
        enter(activity, "280", "60");
        await(() -> "修改成功".equals(lastToast()));
        // The update changes the existing row for the store and adds no second one.
        assertEquals(1, server.where("distribution", "storeId", 2018).size());
        assertEquals(280, server.find("distribution", "storeId", 2018).get("defaultProfit").getAsInt());
        // The update targets the row by the id the add created.
        assertEquals(config.get("id").getAsString(), server.lastCall("team/updateStoreProfitConfig").params.get("id"));
    }

    @Test
    public void ratiosAboveOneThousandAreRefusedAndALockedConfigIsOnlyShown() throws Exception {
        signIn("16111111111", "2018");
        final DistributionSettingActivity activity = Robolectric.setupActivity(DistributionSettingActivity.class);
        await(() -> "保存".equals(button(activity)));
        // 1200 is above the 1000 limit, so it is refused locally before any add request.
        enter(activity, "1200", "50");
        assertEquals("最大分润比不能超过1000", lastToast());
        assertEquals(null, server.lastCall("team/addStoreProfitConfig"));

        // 静安旗舰店's config is switched on (onOff 1): the screen shows the lock and saves nothing.
        signIn("16111111111", "1516");
        final DistributionSettingActivity locked = Robolectric.setupActivity(DistributionSettingActivity.class);
        await(() -> locked.findViewById(R.id.ll_onOff_profit).getVisibility() == View.VISIBLE);
        // The locked store shows the lock panel and hides the editing panel.
        assertEquals(View.GONE, locked.findViewById(R.id.rl_onOff_profit).getVisibility());
    }
}
