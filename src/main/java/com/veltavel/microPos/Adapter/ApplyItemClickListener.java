/*
 * Toggles an applicant's selection when a row is tapped in checkbox mode. It flips isSelected on
 * the shared ApplyMember and mirrors the new value onto that row's CheckBox, so the model and the
 * view stay in step.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

import com.veltavel.microPos.model.employee.TeamMemberResponse;

class ApplyItemClickListener implements View.OnClickListener {
    final ApplyMemberAdapter adapter;
    final TeamMemberResponse.ApplyMember applyEntity;
    final ApplyMemberAdapter.ApplyViewHolder holder;

    ApplyItemClickListener(ApplyMemberAdapter applyMemberAdapter, TeamMemberResponse.ApplyMember applyMember, ApplyMemberAdapter.ApplyViewHolder applyViewHolder) {
        this.adapter = applyMemberAdapter;
        this.applyEntity = applyMember;
        this.holder = applyViewHolder;
    }

    @Override
    public void onClick(View v) {
        applyEntity.isSelected = !applyEntity.isSelected;
        holder.ck_check.setChecked(applyEntity.isSelected);
    }
}
