/*
 * Opens EmployeeDetailActivity for a tapped employee. It passes that employee's userId under the
 * key "userId" and starts the activity for a result with request code 0.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.os.Bundle;

import com.veltavel.microPos.Activity.EmployeeDetailActivity;
import com.veltavel.microPos.callback.OnItemClickListener;

class EmployeeManagerItemClickListener implements OnItemClickListener {

    EmployeeManagerItemClickListener(EmployeeManagerFragment fragment) {
        this.fragment = fragment;
    }

    final EmployeeManagerFragment fragment;

    @Override
    public void onItemClick(int position, Object object) {
        Bundle bundle = new Bundle();
        // The id is read from fragment.employees at the given position, not from the passed
        // object, so the position must be a valid index into that list.
        bundle.putString("userId", fragment.employees.get(position).userId);
        Intent intent = new Intent(fragment.getActivity(), EmployeeDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 0);
    }
}
