/*
 * Checks the online orders screen for a signed-in user: the tab strip holds three tabs, the first
 * labelled 待发货 and the third 已完成, and the view pager's adapter reports the same three pages. Only
 * after an order/list request has reached the server does the test tap the toolbar's
 * action_notification item, and the next started activity must then be the order search screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MallOnlineOrdersActivityTest extends AppTestCase {

    @Test
    public void showsThreeStatusTabsAndItsSearchOpensOrderSearch() throws Exception {
        signIn("16333333333", "1516");
        MallOnlineOrdersActivity activity = Robolectric.setupActivity(MallOnlineOrdersActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_task_tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("待发货", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成", tabs.getTabAt(2).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_task_viewpager)).getAdapter().getCount());
        await(() -> server.lastCall("order/list") != null);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallOnlineSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
