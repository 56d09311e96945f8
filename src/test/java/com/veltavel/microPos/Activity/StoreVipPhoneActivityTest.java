/*
 * Tests the phone step between the amount screen and order confirmation. A member's phone is
 * looked up and priced with points and usable coupons, a guest goes through with none, and wrong
 * or foreign numbers block confirmation. type sets the phone and waits for the activity's
 * isLoading field to turn false. confirm clicks the confirm button, waits for the order confirm
 * screen to be started and returns the MemberDetail extra it is given.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.widget.EditText;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.MemberCouponResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreVipPhoneActivityTest extends AppTestCase {

    /** As the amount screen opens it. */
    private static StoreVipPhoneActivity open(double money) {
        Intent intent = new Intent(context(), StoreVipPhoneActivity.class);
        // The amount is passed as a double under "orderMoney".
        intent.putExtra("orderMoney", money);
        return Robolectric.buildActivity(StoreVipPhoneActivity.class, intent).setup().get();
    }

    /** Types the phone and waits until the member lookup (if any) has answered. */
    private static void type(final StoreVipPhoneActivity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_member_mobile_phone)).setText(phone);
        // Reads the private isLoading field by reflection, so a later confirm click comes only
        // after the lookup has answered.
        await(() -> !(Boolean) ReflectionHelpers.getField(activity, "isLoading"));
    }

    /** Confirms and returns what the order confirm screen is given. */
    private static MemberCouponResponse.MemberDetail confirm(final StoreVipPhoneActivity activity) throws Exception {
        activity.findViewById(R.id.btn_callect_confirm).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        return (MemberCouponResponse.MemberDetail) next.getSerializableExtra("STORE_ORDER_CONFIRMACTIVITY");
    }

    @Test
    public void memberIsPricedWithPointsAndCoupons() throws Exception {
        signIn("16333333333", "1516");
        StoreVipPhoneActivity activity = open(300);
        type(activity, "13900000002");
        MemberCouponResponse.MemberDetail member = confirm(activity);
        assertTrue(member.isMemberVip);
        assertEquals("20002", member.memberId);
        assertEquals("13900000002", member.phone);
        assertEquals(430, member.integral);
        assertEquals(2, member.couponCount);
        // The amount from the intent reaches the member detail unchanged.
        assertEquals(300f, member.orderMoney, 0);
        // The server gets the amount as a two-decimal string, so 300 becomes "300.00".
        assertEquals("300.00", server.lastCall("order/pay/caseConfirmAmount").params.get("orderAmount"));
    }

    @Test
    public void guestVsMember() throws Exception {
        signIn("16333333333", "1516");
        // No phone is typed, so the guest gets 0 points and 0 coupons.
        MemberCouponResponse.MemberDetail guest = confirm(open(150));
        assertFalse(guest.isMemberVip);
        assertEquals(0, guest.integral);
        assertEquals(0, guest.couponCount);
        // A guest's pricing call sends consumeType "2"; the member's call below sends "1".
        assertEquals("2", server.lastCall("order/pay/caseConfirmAmount").params.get("consumeType"));

        // a member's coupons count only where the amount reaches them (满200减30 does not at 150)
        StoreVipPhoneActivity activity = open(150);
        type(activity, "13900000002");
        MemberCouponResponse.MemberDetail member = confirm(activity);
        assertEquals(1, member.couponCount);
        assertEquals("1", server.lastCall("order/pay/caseConfirmAmount").params.get("consumeType"));
    }

    @Test
    public void wrongPhoneNumberIsNotPriced() throws Exception {
        signIn("16333333333", "1516");
        StoreVipPhoneActivity activity = open(100);
        type(activity, "13912345678");
        // The number has a valid form but belongs to no member here, and the lookup answers with a
        // toast.
        assertEquals("该手机号不是本店会员", lastToast());
        type(activity, "23900000001");
        // A number starting with 2 fails the format check, which gives a different toast.
        assertEquals("请输入正确的手机号", lastToast());
        // a member of another store is no member here
        type(activity, "13900000007");
        assertEquals("该手机号不是本店会员", lastToast());
        // After these refusals the confirm click neither sends a pricing call nor starts a screen.
        activity.findViewById(R.id.btn_callect_confirm).performClick();
        assertNull(server.lastCall("order/pay/caseConfirmAmount"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
