/*
 * Receives taps on the member integral list and does nothing with either argument, so a tap
 * changes no state.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.OnItemClickListener;

class StoreVipDetailsIntegralItemClickListener implements OnItemClickListener {

    StoreVipDetailsIntegralItemClickListener(StoreVipDetailsIntegraltFragment fragment) {
        this.fragment = fragment;
    }

    final StoreVipDetailsIntegraltFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {

    }
}
