/*
 * Handles the pass button. If any team in the list would overflow, it blocks the pass with a limit
 * warning. Otherwise it marks the action as a pass and opens the shared confirmation dialog
 * relabelled for passing.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.TeamMemberResponse;

import java.util.List;

class ApplyMemberPassClickListener implements View.OnClickListener {

    final ApplyMemberAdapter adapter;
    final TeamMemberResponse.ApplyMember applyEntity;

    ApplyMemberPassClickListener(ApplyMemberAdapter applyMemberAdapter, TeamMemberResponse.ApplyMember applyMember) {
        this.adapter = applyMemberAdapter;
        this.applyEntity = applyMember;
    }

    @Override
    public void onClick(View v) {
        //同意加人的时候，MP 端判断团队是否达到上线。如果达到上线，不能通过，提示
        List<TeamMemberResponse.ApplyMember> entityList = adapter.getMemberFullEntity();
        // The check covers every applicant in the adapter's list, not only this one. The warning
        // names the overflowing team, and rejectAction is left unchanged.
        if (null != entityList) {
            adapter.showTeamLimitDialog(entityList.get(0).teamName);
            return;
        }

        //通过
        adapter.rejectAction = 1;
        // Must run before the next two lines, because it creates rejectDialog on first use. The
        // team name is passed as the remark, so confirming reports true when the team name is
        // empty.
        adapter.setRejectDialog(applyEntity.userId, applyEntity.teamName);
        ((Button) adapter.rejectDialog.getView(R.id.btn_delete)).setText(adapter.context.getResources().getString(R.string.employee_apply_pass));
        ((TextView) adapter.rejectDialog.getView(R.id.iv_delete_hint)).setText(adapter.getFormatData(adapter.context,R.string.employee_apply_pass_hint, applyEntity.employeeName));

    }
}
