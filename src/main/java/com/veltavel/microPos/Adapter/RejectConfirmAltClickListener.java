/*
 * Confirms the pending pass or reject. It closes the shared dialog, then reports the user id, the
 * adapter's rejectAction as read at click time, and whether the remark is empty.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import org.apache.commons.lang.StringUtils;

class RejectConfirmAltClickListener implements View.OnClickListener {
    final ApplyMemberAdapter adapter;
    final String userId;
    final String remark;

    RejectConfirmAltClickListener(ApplyMemberAdapter applyMemberAdapter, String userId, String remark) {
        this.adapter = applyMemberAdapter;
        this.userId = userId;
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        adapter.rejectDialog.dialogDismiss();
        adapter.callback.rejectApplyCallback(userId, adapter.rejectAction, StringUtils.isEmpty(remark));

    }
}
