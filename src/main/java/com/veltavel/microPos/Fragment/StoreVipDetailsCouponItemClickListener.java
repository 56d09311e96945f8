/*
 * Receives item taps from the member coupon list and ignores them, because neither the position
 * nor the clicked object is read.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.OnItemClickListener;

class StoreVipDetailsCouponItemClickListener implements OnItemClickListener {

    StoreVipDetailsCouponItemClickListener(StoreVipDetailsCouponFragment fragment) {
        this.fragment = fragment;
    }

    final StoreVipDetailsCouponFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {

    }
}
