/*
 * Item-click handler for member search results. It treats the item as a CustomerItem and opens
 * StoreVipDetailsActivity with that item's customerId under the key customerId.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

import com.veltavel.microPos.entity.order.CustomerListResponse.CustomerItem;
import com.veltavel.microPos.callback.OnItemClickListener;

class VipItemClickListener implements  OnItemClickListener{

    final MallOnlineSearchActivity activity;
    VipItemClickListener(MallOnlineSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(int postion, Object item) {
        // Only member results may use this listener, since any other item type fails on the cast.
        CustomerItem member = (CustomerItem) item;
        Bundle bundle = new Bundle();
        bundle.putString("customerId", member.customerId);
        activity.openActivity(StoreVipDetailsActivity.class, bundle);
    }
}
