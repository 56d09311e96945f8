/*
 * Shows employee roles in a grid, with each cell styled as selected or not from the role's isOK
 * flag. In selectable mode each cell gets a listener that flips isOK on the same EmployeeRole
 * object, so getList returns the roles with the user's choices. In notSelect mode every cell is
 * drawn selected and its click listener is removed.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.EmployeeRole;

import java.util.ArrayList;

/**
 * 员工角色列表
 */
public class RoleGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so isOK changes made by clicks are visible to whoever passed the list in.
     */
    private ArrayList<EmployeeRole> list;

    /**
     * 是否不可选择
     */
    private boolean notSelect = false;

    /**
     * The holder of the cell being drawn. getView assigns it before calling updateSelection, which
     * reads it.
     */
    private RoleViewHolder currentHolder = null;

    public RoleGridAdapter(Context context, ArrayList<EmployeeRole> roles) {
        this.context = context;
        this.list = roles;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same EmployeeRole objects are mutated by RoleGridItemClickListener, so the selection
        // survives redraws.
        final EmployeeRole role = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.employee_gridview_item, null);

            currentHolder = new RoleViewHolder();
            currentHolder.roleName = (TextView) convertView.findViewById(R.id.tv_text);
            currentHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.gv_item);

            convertView.setTag(currentHolder);
        } else {
            currentHolder = (RoleViewHolder) convertView.getTag();
        }

        // Applied first so that a recycled cell shows this role's own state; in notSelect mode it
        // is overridden below.
        updateSelection(role.isOK);

        currentHolder.roleName.setText(role.roleName);
        // The tag is reset to false. In selectable mode it is replaced by the name TextView, which
        // RoleGridItemClickListener reads back from the tag.
        currentHolder.itemLayout.setTag(false);

        if (notSelect) {
            updateSelection(true);
            currentHolder.itemLayout.setOnClickListener(null);
        } else {
            currentHolder.itemLayout.setTag(currentHolder.roleName);
            currentHolder.itemLayout.setOnClickListener(new RoleGridItemClickListener(this,role));
        }

        return convertView;
    }

    /**
     * Selected cells get white text and unselected cells get text_color_636363, the same pair of
     * colours the click listener switches between.
     */
    private void updateSelection(boolean ok) {
        if (ok) {
            currentHolder.itemLayout.setSelected(true);
            currentHolder.roleName.setTextColor(context.getResources().getColor(R.color.text_color_white));
        } else {
            currentHolder.itemLayout.setSelected(false);
            currentHolder.roleName.setTextColor(context.getResources().getColor(R.color.text_color_636363));
        }
    }


    /**
     * Read in getView, so it affects only cells drawn after this call.
     */
    public void setNotSelect(boolean not) {
        this.notSelect = not;
    }

    public ArrayList<EmployeeRole> getList(){
        return list;
    }

    public class RoleViewHolder {
        TextView roleName;
        RelativeLayout itemLayout;
    }

}
