/*
 * Flips one role between selected and unselected when its grid cell is tapped. The EmployeeRole's
 * isOK flag, the cell's selected state and its text colour change together.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.EmployeeRole;

class RoleGridItemClickListener implements View.OnClickListener {
    final RoleGridAdapter adapter;
    final EmployeeRole role;

    RoleGridItemClickListener(RoleGridAdapter roleGridAdapter, EmployeeRole employeeRole) {
        this.adapter = roleGridAdapter;
        this.role = employeeRole;
    }

    @Override
    public void onClick(View v) {
        // Relies on RoleGridAdapter having set the cell's tag to its name TextView. This listener
        // is attached only in selectable mode, where that tag is set.
        TextView textView = (TextView) v.getTag();

        if (role.isOK) {
            //切换成未选状态
            v.setSelected(false);
            role.isOK = false;

            textView.setTextColor(adapter.context.getResources().getColor(R.color.text_color_636363));
        } else {
            //切换成选中状态
            v.setSelected(true);
            role.isOK = true;

            textView.setTextColor(adapter.context.getResources().getColor(R.color.text_color_white));
        }
    }
}
