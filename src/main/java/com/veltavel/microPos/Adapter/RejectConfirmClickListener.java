/*
 * Dismisses the shared dialog and then gives the RejectCallback the userId, the current
 * rejectAction and an empty-remark flag. rejectAction is read when the button is clicked, not when
 * this listener is built.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import org.apache.commons.lang.StringUtils;

class RejectConfirmClickListener implements View.OnClickListener {
    final ApplyMemberAdapter adapter;
    final String userId;
    final String remark;

    RejectConfirmClickListener(ApplyMemberAdapter applyMemberAdapter, String userId, String remark) {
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
