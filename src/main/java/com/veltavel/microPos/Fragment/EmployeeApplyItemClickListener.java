/*
 * Receives item taps from the apply fragment's list and ignores them, because neither the position
 * nor the clicked object is read.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.callback.OnItemClickListener;

class EmployeeApplyItemClickListener implements OnItemClickListener {

    EmployeeApplyItemClickListener(EmployeeApplyFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeApplyFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {

    }
}
