/*
 * Closes the fragment's rejectDialog when the bound view is tapped and changes no other fragment
 * state.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

class EmployeeApplyDismissClickListener implements View.OnClickListener {

    EmployeeApplyDismissClickListener(EmployeeApplyFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeApplyFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.rejectDialog.dialogDismiss();
    }
}
