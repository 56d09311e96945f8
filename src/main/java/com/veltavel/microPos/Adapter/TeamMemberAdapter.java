/*
 * Lists team members with today's sales and task counts, switching between a browse mode that
 * opens member details and a removal mode chosen by isStatus. In removal mode taps toggle
 * isSelector through MemberItemClickListener, setAllChecked picks everyone except the current
 * user, and getSelectSize, getSelectorData and removeSelectorData read or drop the picked rows.
 * context, isStatus and teamId are package-visible because the click listener reads them.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.staff.EmployeeListResponse.Employee;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class TeamMemberAdapter extends PullRecyclerAdapter<Employee> {
	Context context;
	/**
	 * True means removal mode with check icons shown; change it through setIsStatus so rows
	 * redraw.
	 */
	boolean isStatus = false;
	/**
	 * Sent to the detail screen as a string; stays 0 until setTeamId is called.
	 */
	int teamId;

	public TeamMemberAdapter(Context context) {
		this.context = context;

	}

	/**
	 * 获取选中数量
	 *
	 * @return
	 */
	public int getSelectSize() {
		int selectSize = 0;

		// A null or empty list gives 0.
		if (getListData() != null && getListData().size() != 0) {
			for (Employee ec : getListData()) {
				if (ec.isSelector) {
					selectSize++;
				}
			}

		}
		return selectSize;
	}

	/**
	 * Joins the ids of selected members with commas, e.g. ids 3 and 8 give "3,8"; no selection or
	 * no data gives an empty string.
	 */
	public String getSelectorData() {

		if (getListData() != null && getListData().size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (Employee ec : getListData()) {
				if (ec.isSelector) {
					sb.append(ec.id).append(",");
				}
			}

			// The trailing comma left by the loop is removed only when something was appended.
			return StringUtils.isEmpty(sb.toString()) ? "" : sb.deleteCharAt(sb.length() - 1).toString();
		}
		return "";
	}

	@Override
	public void onBind(RecyclerView.ViewHolder t, int i, Employee ec) {
		if (t instanceof MemberViewHolder) {

			MemberViewHolder holder = ((MemberViewHolder) t);

			holder.checkImage.setVisibility(isStatus ? View.VISIBLE : View.GONE);
			// The check image is only updated in removal mode, since it is hidden otherwise.
			if (isStatus) {
				holder.checkImage.setImageResource(ec.isSelector ? R.mipmap.team_check_press : R.mipmap.team_check_normal);
			}

			holder.nameText.setText(ec.userName);
			// Visibility of the sale, task and phone views is reset on every bind so recycled rows
			// look the same.
			holder.saleText.setVisibility(View.VISIBLE);
			holder.numText.setVisibility(View.VISIBLE);
			holder.phoneImage.setVisibility(View.GONE);

			// Each label is built from the string resource plus the value and a unit, and the
			// value's own text is passed again with the highlight color.
			holder.saleText.setText(CommonUtils.setTextForeground(context.getString(R.string.store_team_mine_rank_today_sale)
							+ CommonUtils.getFloat2Sting(ec.todaySalesMoney) + " 元",
					CommonUtils.getFloat2Sting(ec.todaySalesMoney) + "", context.getResources().getColor(R.color.bg_color_ff8208)));

			holder.numText.setText(CommonUtils.setTextForeground(context.getString(R.string.store_team_mine_rank_today_task)
							+ ec.todayFinishTask + " 个",
					ec.todayFinishTask + "", context.getResources().getColor(R.color.bg_color_ff8208)));

            holder.phoneText.setText(ec.mobile);
            ImageLoaderUtils.disPlayImage(ec.logo, holder.headImage);

			// Only user types 2 and 3 set a type icon. Other types clear the image.
			if (ec.userType == 2) {
				holder.typeImage.setImageResource(R.mipmap.team_type_store);

			} else if (ec.userType == 3) {
				holder.typeImage.setImageResource(R.mipmap.team_type_chuang);
			} else {
				holder.typeImage.setImageDrawable(null);
			}

			// The listener captures the list index i and this row's member; what a tap does
			// depends on isStatus at tap time.
			holder.itemView.setOnClickListener(new MemberItemClickListener(this, ec, i));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
		return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.member_list_item, viewGroup, false));
	}

	class MemberViewHolder extends RecyclerView.ViewHolder {

		ImageView checkImage;
		CircleImageView headImage;
		ImageView typeImage;

		TextView nameText;
		TextView saleText;
		TextView numText;
		TextView phoneText;
		ImageView phoneImage;

		public MemberViewHolder(View itemView) {
			super(itemView);

			checkImage = (ImageView) itemView.findViewById(R.id.iv_check_member_list);
			headImage = (CircleImageView) itemView.findViewById(R.id.iv_member_list_head);
			nameText = (TextView) itemView.findViewById(R.id.tv_member_list_name);
			saleText = (TextView) itemView.findViewById(R.id.tv_member_list_sale);
			phoneText = (TextView) itemView.findViewById(R.id.tv_member_list_phone);
			numText = (TextView) itemView.findViewById(R.id.tv_member_list_num);
			typeImage = (ImageView) itemView.findViewById(R.id.iv_member_list_type);

			phoneImage = (ImageView) itemView.findViewById(R.id.iv_member_list_phone);
		}
	}

	/**
	 * 是否需要删除、还是查看详情
	 *
	 * @param isStatus
	 */
	public void setIsStatus(boolean isStatus) {
		// A full refresh is needed because every row's check icon visibility changes.
		this.isStatus = isStatus;
		notifyDataSetChanged();
	}

	/**
	 * 全选或取消全选，队长本人始终不选中
	 *
	 * @param isSelector
	 */
	public void setAllChecked(boolean isSelector) {
		if (getListData() != null && getListData().size() != 0) {
			for (Employee employee : getListData()) {
				// The current user, as given by getCurrentUserId, is always left unselected, even when
				// selecting all. A null userId never matches.
				if (employee.userId != null && employee.userId.equals(MicroApplication.getCurrentUserId())) {
					employee.isSelector = false;
				} else {
					employee.isSelector = isSelector;
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * 移除已选中的队员并刷新列表
	 */
	public void removeSelectorData() {
		if (getListData() != null && getListData().size() != 0) {

			// Removing through the iterator avoids the ConcurrentModificationException a for-each
			// loop would raise.
			for (Iterator<Employee> iterator = getListData().iterator(); iterator.hasNext(); ) {
				Employee employee = iterator.next();
				if (employee.isSelector) {
					iterator.remove();
				}
			}

			// All rows are redrawn because removals shift the positions of those left.
			notifyDataSetChanged();
		}
	}

	/**
	 * 查看队员详情时使用
	 *
	 * @param teamId
	 */
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
}
