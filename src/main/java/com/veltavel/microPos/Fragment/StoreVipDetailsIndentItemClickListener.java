/*
 * Receives taps on the member indent list and drops them unread, so selecting an entry there has
 * no effect.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.OnItemClickListener;

class StoreVipDetailsIndentItemClickListener implements OnItemClickListener {

    StoreVipDetailsIndentItemClickListener(StoreVipDetailsIndentFragment fragment) {
        this.fragment = fragment;
    }

    final StoreVipDetailsIndentFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {

    }
}
