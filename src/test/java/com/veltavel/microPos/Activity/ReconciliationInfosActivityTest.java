/*
 * Checks the receipt screen opened with an orderId extra. For an order of the signed-in store, it
 * shows payment, coupon and member details. A refund through its dialog finishes the screen with
 * result code 1 and a POST_PAY_REFUND flag, and the server records the refund. An order of another
 * store gets a toast and the empty-data view instead of the receipt.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReconciliationInfosActivityTest extends AppTestCase {

    private static String text(ReconciliationInfosActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReceiptAndRefundsPartOfIt() throws Exception {
        signIn("16333333333", "1516");
        // The list row opens the receipt with the order's id (ReconciliationItemClickListener).
        Intent intent = new Intent(context(), ReconciliationInfosActivity.class).putExtra("orderId", "P15160003");
        final ReconciliationInfosActivity activity = Robolectric.buildActivity(ReconciliationInfosActivity.class, intent).setup().get();
        // The order number fills once the receipt has loaded, which marks when the other fields
        // can be read.
        await(() -> text(activity, R.id.tv_receiptinfo_order_num).length() > 0);
        assertEquals("4", text(activity, R.id.tv_receiptinfo_serialnum));
        assertEquals("支付宝支付", text(activity, R.id.tv_receiptinfo_mode));
        assertEquals("459.00元", text(activity, R.id.tv_receiptinfo_order_sum));
        // The paid 429.00 is the order sum of 459.00 less the 30.00 coupon discount shown below,
        // from the 满200减30 coupon whose code follows.
        assertEquals("429.00元", text(activity, R.id.tv_receiptinfo_reality_moeny));
        assertEquals("优惠券优惠", text(activity, R.id.tv_receiptinfo_privilege_type));
        assertEquals("30.00元", text(activity, R.id.tv_receiptinfo_coupon_content));
        assertEquals("满200减30", text(activity, R.id.tv_receiptinfo_coupon));
        assertEquals("K7D2M9Q4X1A8", text(activity, R.id.tv_receiptinfo_coupon_num));
        assertEquals("13900000002", text(activity, R.id.tv_receiptinfo_vip_phone));
        assertEquals("张伟", text(activity, R.id.tv_receiptinfo_name));

        activity.findViewById(R.id.btn_receiptinfo_refund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_refund_money)).setText("100");
        // 100 is within the 429.00 paid, so this refund goes through.
        dialog.findViewById(R.id.btn_refund_sure).performClick();
        await(() -> activity.isFinishing());
        assertEquals("退款成功", lastToast());
        // The caller learns of the refund from result code 1 and a true POST_PAY_REFUND extra.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("POST_PAY_REFUND", false));
        assertEquals(100.0, server.find("orders", "orderNo", "P15160003").get("payRefund").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderOfAnotherStoreIsNotShown() throws Exception {
        signIn("16333333333", "1516");
        Intent intent = new Intent(context(), ReconciliationInfosActivity.class).putExtra("orderId", "P33290001");
        final ReconciliationInfosActivity activity = Robolectric.buildActivity(ReconciliationInfosActivity.class, intent).setup().get();
        // P33290001 belongs to another store, so the screen toasts 订单不存在 and draws nothing of the
        // order.
        await(() -> "订单不存在".equals(lastToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.sv_receipt_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_data_root).getVisibility());
    }
}
