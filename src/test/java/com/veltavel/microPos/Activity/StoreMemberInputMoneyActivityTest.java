/*
 * Checks the amount screen of member checkout: a valid amount goes to the phone screen as the
 * orderMoney double and is shown there with two decimals, while empty, zero, over-precise or
 * bare-dot input stays put with an error toast. enter types an amount, presses confirm and returns
 * the next started activity, which is null when nothing was started.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoreMemberInputMoneyActivityTest extends AppTestCase {

    private static Intent enter(StoreMemberInputMoneyActivity activity, String money) {
        ((EditText) activity.findViewById(R.id.et_input_money)).setText(money);
        activity.findViewById(R.id.btn_input_money_confirm).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void amountGoesToThePhoneScreen() throws Exception {
        signIn("16333333333", "1516");
        StoreMemberInputMoneyActivity activity = Robolectric.setupActivity(StoreMemberInputMoneyActivity.class);
        Intent next = enter(activity, "128.5");
        assertEquals(StoreVipPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The double 128.5 must be shown as 128.50 on the phone screen.
        assertEquals(128.5, next.getDoubleExtra("orderMoney", 0), 0);
        StoreVipPhoneActivity phone = Robolectric.buildActivity(StoreVipPhoneActivity.class, next).setup().get();
        assertEquals("128.50", ((TextView) phone.findViewById(R.id.tv_order_money)).getText().toString());
    }

    @Test
    public void badAmountsStayAndTheMenuOpensReconciliation() throws Exception {
        signIn("16333333333", "1516");
        StoreMemberInputMoneyActivity activity = Robolectric.setupActivity(StoreMemberInputMoneyActivity.class);
        // Each of these values must start nothing and raise the same error toast.
        for (String money : new String[] { "", "0", "0.00", "12.345", "." }) {
            assertNull(money, enter(activity, money));
            assertEquals("请输入正确的收款金额", lastToast());
        }
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        assertEquals(ReconciliationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
