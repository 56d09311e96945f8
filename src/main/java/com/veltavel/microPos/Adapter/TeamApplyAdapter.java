/*
 * Lists join applications in one of two modes chosen by bottomHide: a check mode where row taps
 * toggle isSelected, and an action mode with pass and reject buttons. Those buttons set the shared
 * rejectType and call setRejectDialog, which fills one reused dialog and attaches a
 * RejectDialogListener for that applicant; the dialog's left button then reports the id and
 * rejectType to the RejectCallback. Selected counts feed isMemberBeyond, which checks picks
 * against the team's remaining room.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.callback.RejectCallback;
import com.veltavel.microPos.staff.ApplyListResponse.ApplyItem;

import org.apache.commons.lang.StringUtils;

public class TeamApplyAdapter extends PullRecyclerAdapter<ApplyItem> {
	private Context context;
	/**
	 * Created on first use in setRejectDialog and reused for every row, so its texts and listener
	 * belong to the last applicant shown.
	 */
	StoreStatusDialog dialog;
	RejectCallback applyCallback;	//审批回调
	private boolean bottomHide;
	/**
	 * Written by the pass (1) and reject (2) listeners just before setRejectDialog reads it; 0
	 * means no choice yet.
	 */
	int rejectType = 0;//通过、拒绝审核
	private String memberLimit = "";

	public TeamApplyAdapter(Context context, RejectCallback applyCallback) {
		this.context = context;
		this.applyCallback = applyCallback;
	}

	/**
	 * 取消 dialog
	 */
	public void dismissAdapterDialog() {
		if (dialog != null) {
			dialog.disDialog();
		}
	}

	/**
	 * 获取勾选的数据个数
	 *
	 * @return
	 */
	public int getTeamSelectorChildCount() {
		int count = 0;
		for (ApplyItem applyItem : getListData()) {
			if (applyItem.isSelected) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 判断勾选的队员数是否超过队伍剩余可加入的人数
	 *
	 * @return
	 */
	public boolean isMemberBeyond() {
		// The remaining room is read from the first item's diffNum only, e.g. 3 selected against
		// diffNum 2 gives true; an empty list makes get(0) throw IndexOutOfBoundsException.
		return getTeamSelectorChildCount() > getListData().get(0).getDiffNum();
	}

	@Override
	public void onBind(RecyclerView.ViewHolder t, int position, final ApplyItem applyItem) {
		if (t instanceof TeamApplyViewHolder) {
			final TeamApplyViewHolder holder = ((TeamApplyViewHolder) t);
			holder.nameText.setText(StringUtils.isEmpty(applyItem.empName) ? "" : applyItem.empName);
			holder.phoneText.setText(StringUtils.isEmpty(applyItem.mobile) ? "" : applyItem.mobile);
			holder.timeText.setText(StringUtils.isEmpty(applyItem.applyTime) ? "" : applyItem.applyTime);
			holder.noteText.setText(StringUtils.isEmpty(applyItem.remark) ? "" : applyItem.remark);
			// Both the check image and the button row are set on each bind, since recycled holders
			// keep the previous mode's visibility.
			holder.checkImage.setVisibility(bottomHide ? View.VISIBLE : View.GONE);
			holder.buttonLayout.setVisibility(bottomHide ? View.GONE : View.VISIBLE);
			holder.checkImage.setImageResource(applyItem.isSelected ? R.mipmap.team_check_press : R.mipmap.team_check_normal);
			// Only the listeners for the current mode are attached; each bind makes new listeners
			// bound to this row's item.
			if (bottomHide) {
				holder.itemView.setOnClickListener(new TeamApplyItemClickListener(this, applyItem, position));
			} else {
				holder.cancelButton.setOnClickListener(new RejectClickListener(this, applyItem));
				holder.confirmButton.setOnClickListener(new PassClickListener(this, applyItem));
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.team_member_apply_item, parent, false);
		RecyclerView.ViewHolder viewHolder = new TeamApplyViewHolder(view);
		return viewHolder;
	}

	class TeamApplyViewHolder extends PullRecyclerViewHolder {
		private ImageView checkImage;

		private RelativeLayout memberLayout;
		private TextView nameText;

		private RelativeLayout phoneLayout;
		private ImageView phoneImage;
		private TextView phoneText;

		private TextView timeTitleText;
		private TextView timeText;

		private TextView noteTitleText;
		private TextView noteText;

		private TextView cancelButton;
		private TextView confirmButton;
		private LinearLayout buttonLayout;

		public TeamApplyViewHolder(View itemView) {
			super(itemView);
			checkImage = (ImageView) itemView.findViewById(R.id.iv_team_member_check);
			memberLayout = (RelativeLayout) itemView.findViewById(R.id.rl_team_member);
			nameText = (TextView) itemView.findViewById(R.id.tv_team_member_name);
			phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_team_member_phone);
			phoneImage = (ImageView) itemView.findViewById(R.id.iv_team_member_phone);
			phoneText = (TextView) itemView.findViewById(R.id.tv_team_member_phone);
			timeTitleText = (TextView) itemView.findViewById(R.id.tv_team_member_time_title);
			timeText = (TextView) itemView.findViewById(R.id.tv_team_member_time);
			noteTitleText = (TextView) itemView.findViewById(R.id.tv_team_member_note_title);
			noteText = (TextView) itemView.findViewById(R.id.tv_team_member_note);
			cancelButton = (TextView) itemView.findViewById(R.id.tv_team_member_cancel);
			confirmButton = (TextView) itemView.findViewById(R.id.tv_team_member_confirm);
			buttonLayout = (LinearLayout) itemView.findViewById(R.id.ll_team_member_btn);
		}
	}

	/**
	 * 设置勾选模式：为true时显示勾选框，否则显示审核按钮
	 *
	 * @param bottomHide
	 */
	public void setBottomHide(boolean bottomHide) {
		this.bottomHide = bottomHide;
	}

	/**
	 * 通过或拒绝审核的dialog提示
	 */
	public void setRejectDialog(final ApplyItem applyItem, boolean boo) {
		// Lazy creation uses the context passed to the constructor.
		if (dialog == null) {
			dialog = new StoreStatusDialog(context);
		}

		if (rejectType == 2) {
			dialog.setTitleText(String.format(context.getString(R.string.employee_apply_reject_hint), applyItem.empName));
			dialog.setLeftText(R.string.team_member_check_cancel);
			dialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
			dialog.showDoubleSelectorDialog();

		} else if (rejectType == 1) {
			// A pass with no room left, which PassClickListener signals when diffNum is zero or
			// less, shows a single-button tip instead of the confirm dialog.
			if (boo) {
				dialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_single_limit_tips), memberLimit));
				dialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
				dialog.showSingleSelectorDialog();

			} else {
				dialog.setTitleText(String.format(context.getString(R.string.employee_apply_pass_hint), applyItem.empName));
				dialog.setLeftText(R.string.team_member_check_confirm);
				dialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
				dialog.showDoubleSelectorDialog();
			}
		}

		// The listener is replaced on each call so the left button acts on this applicant; with
		// rejectType 0 no texts are set and the dialog shows whatever the last call left.
		dialog.setOnStatusClickListener(new RejectDialogListener(this, applyItem));
		dialog.showDialog();
	}
}
