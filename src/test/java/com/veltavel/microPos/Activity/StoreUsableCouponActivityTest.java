/*
 * Tests the coupon picker that order confirmation opens with a member's phone and the order
 * amount. The picker lists only the coupons the amount reaches, returns a tapped coupon as its
 * result, cancels when none is used, and lets a 12-digit code be exchanged through a coupon detail
 * screen. open waits until either the empty view shows or the adapter holds the expected rows plus
 * one. list gives the RecyclerView a fixed layout so that view holders exist, and row shifts the
 * position by one. chosen asserts RESULT_OK and reads the "coupons" extra of the result.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.CouponsResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreUsableCouponActivityTest extends AppTestCase {

    /** As the order confirm screen opens it: the member's phone and the order amount. */
    private StoreUsableCouponActivity open(String phone, float price, final int rows) throws Exception {
        Intent intent = new Intent(context(), StoreUsableCouponActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("price", price);
        final StoreUsableCouponActivity activity = Robolectric.buildActivity(StoreUsableCouponActivity.class, intent).setup().get();
        final View notData = activity.findViewById(R.id.ll_not_data_root);
        // Adapter position 0 is not a coupon row, so n coupons make n + 1 items; row adds 1 to its
        // position for the same reason.
        await(() -> rows == 0 ? notData.getVisibility() == View.VISIBLE : list(activity).getAdapter().getItemCount() == rows + 1);
        return activity;
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // RecyclerView creates view holders only during a layout pass, so without this measure and
        // layout at 1080x1920 findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(Activity activity, int position) {
        // A position outside the laid-out area has no holder, and .itemView would then throw.
        return list(activity).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static CouponsResponse.CouponEntry chosen(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The result code is checked first, so a cancelled screen fails here and not on a null
        // result intent.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (CouponsResponse.CouponEntry) shadow.getResultIntent().getSerializableExtra("coupons");
    }

    @Test
    public void tappingAUsableCouponReturnsIt() throws Exception {
        signIn("16333333333", "1516");
        StoreUsableCouponActivity activity = open("13900000002", 300f, 2);
        // soonest to expire first
        assertEquals("全场9折券", text(row(activity, 0), R.id.tv_member_discount_item_discountName));
        // This threshold of 200 is why the second coupon drops out at 199.99 in the next test.
        assertEquals("满200.00元使用", text(row(activity, 1), R.id.tv_member_discount_item_condition));
        row(activity, 0).performClick();
        assertTrue(activity.isFinishing());
        CouponsResponse.CouponEntry coupon = chosen(activity);
        assertEquals("880000000002", coupon.cardId);
        // These values come straight from the returned entry: type 3 and price 90 for this card.
        assertEquals(3, coupon.type);
        assertEquals(90, coupon.price);
    }

    @Test
    public void listHoldsOnlyCouponsTheAmountReaches() throws Exception {
        signIn("16333333333", "1516");
        // 199.99 is just under the 200 condition of the second coupon, so one row remains.
        StoreUsableCouponActivity activity = open("13900000002", 199.99f, 1);
        assertEquals("全场9折券", text(row(activity, 0), R.id.tv_member_discount_item_discountName));
        // a guest has none
        activity = open("", 300f, 0);
        // Zero rows shows the empty view with its text, looked up through the decor view.
        assertEquals("暂无数据", text(activity.getWindow().getDecorView(), R.id.tv_not_data_text));
    }

    @Test
    public void goingOnWithoutACouponCancels() throws Exception {
        signIn("16333333333", "1516");
        StoreUsableCouponActivity activity = open("13900000002", 300f, 2);
        // The not-use button finishes with RESULT_CANCELED and no coupon.
        activity.findViewById(R.id.tv_member_discount_notUse).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static void exchange(Activity activity, String code) {
        // This view opens the exchange dialog. exchange does not wait for the server, so callers
        // wait for a toast or a started activity.
        activity.findViewById(R.id.tv_report_today).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_conversion_money)).setText(code);
        dialog.findViewById(R.id.btn_conversion_sure).performClick();
    }

    @Test
    public void exchangedCodeIsShownAndReturnedWhenUsed() throws Exception {
        signIn("16333333333", "1516");
        final StoreUsableCouponActivity activity = open("", 50f, 0);
        exchange(activity, "880000000002");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        // The detail screen is started with tag 2, and in that mode it shows the confirm label
        // checked below.
        assertEquals(2, detailIntent.getIntExtra("tag", 0));
        StoreConponDetailActivity detail = Robolectric.buildActivity(StoreConponDetailActivity.class, detailIntent).setup().get();
        assertEquals("全场9折券", text(detail.getWindow().getDecorView(), R.id.lv_discount_info_discountName));
        assertEquals("确认使用", text(detail.getWindow().getDecorView(), R.id.tv_check_discount_info_confirm));
        detail.findViewById(R.id.tv_check_discount_info_confirm).performClick();
        CouponsResponse.CouponEntry coupon = chosen(detail);
        assertEquals("880000000002", coupon.cardId);
        assertEquals(90, coupon.price);

        // The detail screen's result is handed back to the picker by hand with receiveResult,
        // which makes the picker finish with the same coupon.
        shadowOf(activity).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals("880000000002", chosen(activity).cardId);
    }

    @Test
    public void badCodesAreRefused() throws Exception {
        signIn("16333333333", "1516");
        final StoreUsableCouponActivity activity = open("13900000001", 300f, 1);
        // Eleven digits are refused on the device with a toast, and no exchange call reaches the
        // server.
        exchange(activity, "88000000002");
        assertEquals("请输入12位优惠券码", lastToast());
        assertNull(server.lastCall("coupon/exchange"));
        // Twelve digits pass the length check, but the server does not know this code and its
        // message appears as a toast.
        exchange(activity, "123456789012");
        await(() -> "优惠券不存在".equals(lastToast()));
        // another member's code
        exchange(activity, "880000000002");
        await(() -> "该优惠券不属于该会员".equals(lastToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
