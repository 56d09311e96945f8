/*
 * On a click, takes the coupon stored as the clicked view's tag and puts it into an Intent under
 * the key "coupons". It then returns that Intent with RESULT_OK from the adapter's activity and
 * finishes the activity.
 */
package com.veltavel.microPos.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltavel.microPos.entity.order.CouponsResponse.CouponEntry;

class CouponClickListener implements  View.OnClickListener{

    final UsableCouponAdapter adapter;

    CouponClickListener(UsableCouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The tag is the CouponEntry that UsableCouponAdapter.onBind sets on the row's root
        // layout, so the cast matches what that method stores.
        b.putSerializable("coupons", (CouponEntry)v.getTag());
        intent.putExtras(b);
        adapter.activity.setResult(UsableCouponAdapter.RESULT_OK,intent);
        adapter.activity.finish();
    }
}
