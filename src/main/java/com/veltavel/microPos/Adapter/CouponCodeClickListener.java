/*
 * Handles a tap on a coupon's code image. When the coupon's picture URL is non-null and non-empty,
 * it builds a QrCodeDialog from the adapter's context with that URL and titles it from a string
 * resource; otherwise the tap does nothing.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Widget.QrCodeDialog;
import com.veltavel.microPos.entity.order.CouponStockResponse.CouponStock;

class CouponCodeClickListener implements View.OnClickListener {
    /**
     * Read only for its package-private context, which both the dialog and the title lookup need.
     */
    final CouponRecyclerAdapter adapter;
    final CouponStock coupon;

    CouponCodeClickListener(CouponRecyclerAdapter adapter, CouponStock coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        if (coupon.picUrl!=null && !"".equals(coupon.picUrl)){
            new QrCodeDialog(adapter.context, coupon.picUrl).setTitle(ResourceUtils.getStringResources(adapter.context, R.string.store_coupon_two_code));

        }
    }
}
