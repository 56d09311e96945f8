/*
 * Opens the coupon details screen for a tapped coupon, passing its couponsId as "couponId"; the
 * row data must be a CouponStock or the cast fails.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

import com.veltavel.microPos.entity.order.CouponStockResponse.CouponStock;
import com.veltavel.microPos.callback.OnItemClickListener;

class StoreCouponItemClickListener implements OnItemClickListener{

    final StoreCouponActivity activity;

    StoreCouponItemClickListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object data) {

        Bundle bundle = new Bundle();
        bundle.putString("couponId", ((CouponStock)data).couponsId);
        activity.openActivity(StoreCouponDetailsActivity.class, bundle);
    }
}
