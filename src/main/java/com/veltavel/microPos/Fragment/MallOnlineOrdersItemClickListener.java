/*
 * Opens MallOnlineOrdersDetailsActivity for a tapped online order. It passes the order's
 * orderNumber and the fragment's pageType, and starts the activity for a result with request code
 * 22.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;

import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.callback.OnItemClickListener;
import com.veltavel.microPos.order.OrderListResponse;

class MallOnlineOrdersItemClickListener implements OnItemClickListener {

    MallOnlineOrdersItemClickListener(MallOnlineOrdersFragment fragment) {
        this.fragment = fragment;
    }

    final MallOnlineOrdersFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {
        // The clicked object must be an OrderListResponse.OrderItem, because anything else fails
        // this cast before an Intent is built.
        OrderListResponse.OrderItem orderItem = (OrderListResponse.OrderItem) object;
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderItem.orderNumber);
        bundle.putInt("pageType", fragment.pageType);
        intent.putExtras(bundle);
        intent.setClass(fragment.context, MallOnlineOrdersDetailsActivity.class);
        fragment.startActivityForResult(intent, 22);
    }
}
