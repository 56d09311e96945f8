/*
 * Connects the two buttons of a StoreStatusDialog to the apply fragment. The left button passes
 * the selected members on, and the right button has no action here.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.Widget.StoreStatusDialog;

class EmployeeApplyDialogListener implements StoreStatusDialog.StatusClickListener {

    EmployeeApplyDialogListener(EmployeeApplyFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeApplyFragment fragment;

    @Override
    public void leftClick() {
        fragment.passSelectedMembers();
    }

    @Override
    public void rightClick() {
    }
}
