/*
 * Opens the order details screen for a tapped reconciliation row, passing that row's orderId and
 * waiting for a result with request code 1.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReconciliationItemClickListener implements AdapterView.OnItemClickListener {

    final ReconciliationActivity activity;

    ReconciliationItemClickListener(ReconciliationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the list header
        if(position != 0) {

            Intent intent = new Intent(activity.context, ReconciliationInfosActivity.class);
            // The header shifts rows by one, so position 3 reads dataList index 2.
            intent.putExtra("orderId", activity.dataList.get(position - 1).orderId);
            activity.startActivityForResult(intent, 1);
        }
    }
}
