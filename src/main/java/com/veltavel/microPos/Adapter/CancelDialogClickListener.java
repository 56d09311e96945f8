/*
 * Closes the shared confirmation dialog without reporting anything to the callback.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final ApplyMemberAdapter adapter;

    CancelDialogClickListener(ApplyMemberAdapter applyMemberAdapter) {
        this.adapter = applyMemberAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.rejectDialog.dialogDismiss();
    }
}
