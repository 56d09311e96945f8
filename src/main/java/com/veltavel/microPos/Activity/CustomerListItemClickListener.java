/*
 * Opens the customer details screen for a tapped row and passes the row's userId under the key
 * customer_user_id.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;

class CustomerListItemClickListener implements com.veltavel.microPos.callback.OnItemClickListener {
    final CustomerListActivity activity;

    CustomerListItemClickListener(CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object model) {
        Bundle bundle = new Bundle();
        // The id comes from the adapter's list by position, not from the model argument, so
        // position must be a valid index into that list.
        bundle.putString("customer_user_id", activity.adapter.getListData().get(position).userId);
        activity.openActivity(CustomerDetailsActivity.class, bundle);
    }
}
