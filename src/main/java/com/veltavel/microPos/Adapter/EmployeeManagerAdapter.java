/*
 * Binds employee records to list rows, showing an avatar, name, phone and type icon. The divider
 * above the row is hidden for the first row only.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.model.employee.EmployeeListResponse;

/**
 * 员工管理列表
 */
public class EmployeeManagerAdapter extends PullRecyclerAdapter<EmployeeListResponse.EmployeeItem> {
    /**
     * Used to inflate the row layouts.
     */
    private Context context;

    public EmployeeManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder t, int position, EmployeeListResponse.EmployeeItem entity) {
        if (t instanceof EmployeeViewHolder) {
            EmployeeViewHolder holder = (EmployeeViewHolder) t;

            // Both branches set visibility because holders are recycled. A holder reused at
            // position 0 must lose its divider, and one moved to a later position must get it
            // back.
            if (position == 0) {
                //第一个隐藏分割线
                holder.iv_division_item.setVisibility(View.GONE);
            } else {
                holder.iv_division_item.setVisibility(View.VISIBLE);
            }

            // The logo value and the target ImageView are handed to the shared image loader.
            ImageLoaderUtils.disPlayImage(entity.employeeLogo, holder.img_head);
            holder.tv_employee_name.setText(entity.employeeName);
            holder.tv_employee_phone.setText(entity.employeePhone);

            //员工类型 1=微店员工，其余为创客
            if (entity.employeeType == 1) {
                holder.iv_employee_type.setImageResource(R.mipmap.employee_item_store);
            } else {
                // Every type other than 1 gets this icon, including unknown codes.
                holder.iv_employee_type.setImageResource(R.mipmap.employee_item_chuang);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated without being attached; RecyclerView adds the view to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.employee_manager_item, parent, false);
        return new EmployeeViewHolder(view);
    }


    /**
     * Looks up the row views once, so onBind does not repeat findViewById calls.
     */
    class EmployeeViewHolder extends PullRecyclerAdapter<EmployeeListResponse.EmployeeItem>.PullRecyclerViewHolder {
        public TextView tv_employee_name, tv_employee_phone;
        public ImageView iv_division_item, img_head, iv_employee_type;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            iv_division_item = (ImageView) itemView.findViewById(R.id.iv_division_item);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            iv_employee_type = (ImageView) itemView.findViewById(R.id.iv_employee_type);
            tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tv_employee_phone = (TextView) itemView.findViewById(R.id.tv_employee_phone);
        }
    }
}
