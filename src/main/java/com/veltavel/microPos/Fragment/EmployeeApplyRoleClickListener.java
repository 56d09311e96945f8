/*
 * Applies a role picked from the rejectDialog to one employee, then leaves batch mode and clears
 * the current selection.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

import com.veltavel.microPos.network.ApiRequestTask;

class EmployeeApplyRoleClickListener implements View.OnClickListener {

    EmployeeApplyRoleClickListener(EmployeeApplyFragment fragment, String employeeKey) {
        this.fragment = fragment;
        this.employeeKey = employeeKey;
    }

    final EmployeeApplyFragment fragment;
    final String employeeKey;

    @Override
    public void onClick(View view) {
        // The tapped view's tag must hold an Integer role, because a missing tag fails on unboxing
        // before the dialog closes.
        int role = (Integer) view.getTag();
        fragment.rejectDialog.dialogDismiss();

        fragment.progressDialog.show();
        ApiRequestTask.buildEmployeeApplyInfo(fragment, 2, employeeKey, role);

        // The batch and selection reset runs right after the request is issued, without waiting
        // here for its result.
        if(fragment.isBatchOperation) {
            fragment.setBatchConfiguration(false);
            fragment.isBatchOperation = false;
        }
        fragment.cancelSelect();
    }
}
