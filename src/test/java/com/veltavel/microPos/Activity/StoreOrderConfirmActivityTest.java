/*
 * Tests the order confirm screen that sits between phone entry and the cash-or-card screen.
 * confirmIntent prices the order through order/pay/caseConfirmAmount and sets the member fields,
 * so open builds the activity the same way for every test. pay presses confirm and returns the
 * CheckoutParams handed on. The tests cover a chosen coupon, a guest paying in full, points used
 * as money, points capped at the order amount, and confirming with no pay method.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.CheckoutParams;
import com.veltavel.microPos.entity.order.MemberCouponResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StoreOrderConfirmActivityTest extends AppTestCase {

    /** What StoreVipPhoneActivity hands on: the priced reply plus its own member state. */
    static Intent confirmIntent(String memberId, String phone, float money) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", "1516");
        params.put("memberId", memberId);
        params.put("orderAmount", String.valueOf(money));
        // An empty phone marks a non-member, sent as consumeType 2 with isMemberVip false; any
        // phone sends consumeType 1.
        params.put("consumeType", phone.isEmpty() ? "2" : "1");
        MemberCouponResponse.MemberDetail detail = new Gson().fromJson(post("order/pay/caseConfirmAmount", params), MemberCouponResponse.class).data;
        detail.isMemberVip = !phone.isEmpty();
        detail.orderMoney = money;
        detail.phone = phone;
        detail.memberId = memberId;
        Intent intent = new Intent(context(), StoreOrderConfirmActivity.class);
        intent.putExtra("STORE_ORDER_CONFIRMACTIVITY", detail);
        return intent;
    }

    static StoreOrderConfirmActivity open(String memberId, String phone, float money) throws Exception {
        return Robolectric.buildActivity(StoreOrderConfirmActivity.class, confirmIntent(memberId, phone, money)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms with the selected pay method and returns the cash/card screen's order. */
    static CheckoutParams pay(StoreOrderConfirmActivity activity) {
        activity.findViewById(R.id.tv_confirmation).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails the test if confirm starts anything other than StoreCashOrCardActivity.
        assertEquals(StoreCashOrCardActivity.class.getName(), next.getComponent().getClassName());
        return (CheckoutParams) next.getSerializableExtra("ORDER_CONFIRM_DATABUNDLE");
    }

    @Test
    public void couponChosenOnTheCouponScreenLowersThePrice() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity activity = open("20002", "13900000002", 300f);
        // Member 20002 has two usable coupons at an amount of 300, and that price goes to the
        // coupon screen as a float extra.
        assertEquals("2张可用", text(activity, R.id.tv_member_confirm_Coupons));
        activity.findViewById(R.id.rl_Use_coupons).performClick();
        Intent couponIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(300f, couponIntent.getFloatExtra("price", 0), 0);

        final StoreUsableCouponActivity coupons = Robolectric.buildActivity(StoreUsableCouponActivity.class, couponIntent).setup().get();
        await(() -> StoreUsableCouponActivityTest.list(coupons).getAdapter().getItemCount() == 3);
        StoreUsableCouponActivityTest.row(coupons, 1).performClick(); // 满200减30
        // Feeds the coupon screen's own result intent back to the confirm screen, just as the
        // return from that screen would.
        shadowOf(activity).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());

        assertEquals("满200减30", text(activity, R.id.tv_member_confirm_Coupons));
        // 300 less the 30 coupon gives 270, which becomes totalMoney with useFreeType 1 for a
        // coupon.
        assertEquals("优惠券抵扣￥30.00", text(activity, R.id.tv_member_reduced_integral_coupon));
        assertEquals("实付金额：￥270.00", text(activity, R.id.tv_total_member_confirm_consume));
        CheckoutParams order = pay(activity);
        assertEquals(270f, order.totalMoney, 0);
        assertEquals(1, order.useFreeType);
        assertEquals("880000000001", order.cardId);
    }

    @Test
    public void guestPaysFullPriceAndMemberMayUsePoints() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity guest = open("0", "", 88f);
        assertEquals("非会员收款", text(guest, R.id.tv_Cashier_cnfirm));
        assertEquals(View.GONE, guest.findViewById(R.id.rl_Using_integral).getVisibility());
        // The guest is granted points equal to the amount, 88 for 88, just as the member below
        // gets presentExpNumber 300 for 300.
        assertEquals("88", text(guest, R.id.tv_member_present_integral));
        CheckoutParams order = pay(guest);
        assertEquals(88f, order.totalMoney, 0);
        // useFreeType 0 means no discount was applied.
        assertEquals(0, order.useFreeType);

        StoreOrderConfirmActivity member = open("20002", "13900000002", 300f);
        assertEquals("430", text(member, R.id.et_member_confirm_Integral));
        member.findViewById(R.id.rl_UsRadio_integral).performClick();
        // 430 points are worth 4.30, so 300 drops to 295.70; useFreeType 2 marks a points
        // discount.
        assertEquals("积分抵扣￥4.30", text(member, R.id.tv_member_reduced_integral_coupon));
        assertEquals("实付金额：￥295.70", text(member, R.id.tv_total_member_confirm_consume));
        order = pay(member);
        assertEquals(2, order.useFreeType);
        assertEquals(430, order.useIntegral);
        assertEquals(300, order.presentExpNumber);
    }

    @Test
    public void pointsWorthMoreThanTheOrderPayAllOfIt() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity member = open("20002", "13900000002", 3f);
        member.findViewById(R.id.rl_UsRadio_integral).performClick();
        ((EditText) member.findViewById(R.id.et_member_confirm_Integral)).setText("430");
        assertEquals("300", text(member, R.id.et_member_confirm_Integral));
        assertEquals("实付金额：￥0", text(member, R.id.tv_total_member_confirm_consume));
        CheckoutParams order = pay(member);
        assertEquals(0f, order.totalMoney, 0);
        assertEquals(300, order.useIntegral);
    }

    @Test
    public void payMethodMustBeChosen() throws Exception {
        signIn("16333333333", "1516");
        StoreOrderConfirmActivity activity = open("0", "", 20f);
        activity.findViewById(R.id.rl_cashRadio_register).performClick(); // cash was on: now none
        activity.findViewById(R.id.tv_confirmation).performClick();
        // With no pay method chosen, confirm only shows a toast and starts nothing.
        assertEquals("请选择支付方式", lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
