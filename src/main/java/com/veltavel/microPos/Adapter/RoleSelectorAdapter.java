/*
 * Shows roles as toggle chips whose look follows each role's isOK flag: taps flip the flag through
 * notifyItem, and the rebind redraws the chip in the selected or normal style. The enabled flag,
 * read by the click listener, turns taps off without clearing choices.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model.employee.EmployeeRole;

import java.util.Iterator;

public class RoleSelectorAdapter extends PullRecyclerAdapter<EmployeeRole> {

	private Context context;
	private int selectedBackground = R.drawable.bg_store_selector_press;
	private int normalBackground = R.drawable.bg_store_selector_normal;
	private int selectedTextColor = R.color.text_color_white;
	private int normalTextColor = R.color.text_color_767676;

	/**
	 * Package-visible so RoleItemClickListener can check it; false makes taps do nothing.
	 */
	boolean enabled = true;

	public RoleSelectorAdapter(Context context) {
		this.context = context;
	}

	/**
	 * position is an index into the list data and is used unchanged for the row refresh.
	 */
	public void notifyItem(int position) {

		EmployeeRole role = getListData().get(position);
		role.isOK = !role.isOK;

		notifyItemChanged(position);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder t, int i, EmployeeRole role) {

		// Background and text color are set on every bind because recycled holders keep the last
		// role's style.
		if (t instanceof RoleViewHolder) {
			((RoleViewHolder) t).roleNameView.setText(role.roleName);
			((RoleViewHolder) t).roleNameView.setBackgroundResource(role.isOK ? selectedBackground : normalBackground);
			((RoleViewHolder) t).roleNameView.setTextColor(role.isOK ? context.getResources().getColor(selectedTextColor)
					: context.getResources().getColor(normalTextColor));
			((RoleViewHolder) t).itemView.setOnClickListener(new RoleItemClickListener(this, i));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {

		View itemView = LayoutInflater.from(context).inflate(R.layout.store_queue_add_item, viewGroup, false);
		RecyclerView.ViewHolder myViewHolder = new RoleViewHolder(itemView);
		return myViewHolder;
	}

	class RoleViewHolder extends RecyclerView.ViewHolder {

		TextView roleNameView;

		public RoleViewHolder(View itemView) {
			super(itemView);

			roleNameView = (TextView) itemView.findViewById(R.id.tv_store_queue_add);
		}
	}

	/**
	 * 清空选择
	 */
	public void removeEmployeeSelector() {
		// Does nothing on a null or empty list; otherwise clears every isOK and redraws all rows.
		if (getListData() != null && getListData().size() != 0) {

			for (Iterator<EmployeeRole> iterator = getListData().iterator(); iterator.hasNext(); ) {
				EmployeeRole role = iterator.next();
				role.isOK = false;
			}

			notifyDataSetChanged();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
