/*
 * Closes the store report screen by finishing its activity when the back view is clicked.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

class RptStoreBackListener implements View.OnClickListener {

    final RptStoreActivity activity;

    RptStoreBackListener(RptStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
