/*
 * Collects the role ids the user has checked in the fragment's grid and sends them, together with
 * the fragment's userIds, in one editEmployeeRoleInfo request.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

import com.veltavel.microPos.model.employee.EmployeeRole;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;

class EmployeeApplyConfirmClickListener implements View.OnClickListener {

    EmployeeApplyConfirmClickListener(EmployeeApplyFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeApplyFragment fragment;

    @Override
    public void onClick(View view) {
        ArrayList<EmployeeRole> roles = fragment.gridAdapter.getList();
        StringBuilder ids = new StringBuilder();

        // Each checked role adds its id and then a comma. Checked ids 5 and 9 give "5,9," with a
        // trailing comma, and no checked role gives an empty string.
        for(EmployeeRole receivedRole : roles) {
            if(receivedRole.isOK) {
                ids.append(receivedRole.roleId);
                ids.append(",");
            }
        }

        ApiRequestTask.editEmployeeRoleInfo(fragment, 3, fragment.userIds, ids.toString());
    }
}
