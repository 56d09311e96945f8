/*
 * Handles the reject button by setting the action to reject and opening the shared confirmation
 * dialog. The dialog gets a reject label and a hint naming the applicant.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.TeamMemberResponse;

class ApplyMemberRejectClickListener implements View.OnClickListener {
    final ApplyMemberAdapter adapter;
    final TeamMemberResponse.ApplyMember applyEntity;

    ApplyMemberRejectClickListener(ApplyMemberAdapter applyMemberAdapter, TeamMemberResponse.ApplyMember applyMember) {
        this.adapter = applyMemberAdapter;
        this.applyEntity = applyMember;
    }

    @Override
    public void onClick(View v) {

        //拒绝
        adapter.rejectAction = 2;

        // Passing an empty remark means a confirmed reject always reports true for the
        // empty-remark flag. This call also creates the dialog that the next two lines relabel.
        adapter.setRejectDialog(applyEntity.userId, "");
        ((Button) adapter.rejectDialog.getView(R.id.btn_delete)).setText(adapter.context.getResources().getString(R.string.employee_apply_reject));
        ((TextView) adapter.rejectDialog.getView(R.id.iv_delete_hint)).setText(adapter.getFormatData(adapter.context,R.string.employee_apply_reject_hint, applyEntity.employeeName));

    }
}
