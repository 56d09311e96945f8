/*
 * Shows one employee, identified by the "userId" intent extra, with a title-bar popup offering
 * edit and delete. initData sends the detail and team-leader requests, and requestJsonObject
 * routes every response by request code into the view fields or leaderFlag. Edit uses an
 * EditDialog built on first use from the loaded details, with a role grid taken from the cached
 * role list and marked for the roles the employee holds. A successful save drops that dialog and
 * reloads the details. The delete dialog's hint changes for team leaders, and a successful delete
 * returns RESULT_OK and closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.EditDialog;
import com.veltavel.microPos.Widget.EmployeeGridView;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.model.employee.EmployeeInfo;
import com.veltavel.microPos.model.employee.EmployeeRole;
import com.veltavel.microPos.model.employee.EmployeeRolesResponse;
import com.veltavel.microPos.model.employee.LeaderResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

import java.util.ArrayList;

public class EmployeeDetailActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	private EmployeeGridView roleGridView;
	private TextView nameView;
	private TextView storeNameView;
	private TextView phoneView;
	private ImageView storeCallIcon;
	private CircleImageView avatarView;
	PopupWindow popupWindow;

	private RelativeLayout editItem;
	private RelativeLayout deleteItem;
	private EditDialog editDialog;
	EditDialog deleteDialog;

	/**
	 * Backing list for roleGridView; each detail response refills it in place, so the adapter set
	 * once in initViews sees the new roles.
	 */
	private ArrayList<EmployeeRole> roles;
	String userId;
	private EmployeeInfo employeeDetail;
	private RoleGridAdapter editRoleAdapter;
	private EmployeeGridView editRoleGrid;
	private ImageView titleRightImage;

	/**
	 * Request codes that come back as requestType and select the case in requestJsonObject; they
	 * must stay distinct.
	 */
	private final int requestDeleteType = 3;
	private final int requestEditType = 2;
	private final int requestDetailType = 1;
	private final int requestLeaderType = 4;

	// 员工类型 1 - store，2 - maker，默认为1
	int employeeType = 1;

	/**
	 * 1 when the server reports the employee as a team leader; read only when the delete dialog is
	 * first built.
	 */
	private int leaderFlag = 0;

	/**
	 * A popup that is showing is dismissed and dropped; otherwise a new one is inflated and shown,
	 * so no popup is reused.
	 */
	private void togglePopup(View relLayout) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			showPopup(relLayout);
		}
	}

	private void initTitleBar() {

		titleRightImage = (ImageView) findViewById(R.id.task_title_bar_right_img);
		avatarView = (CircleImageView) findViewById(R.id.iv_store_details_circle);
		findViewById(R.id.iv_task_title_bar_name_img).setVisibility(View.GONE);
		findViewById(R.id.task_title_bar_line).setVisibility(View.GONE);
		findViewById(R.id.rl_task_title_bar_Left).setOnClickListener(this);
		ImageView leftImg = (ImageView) findViewById(R.id.task_title_bar_Left_img);
		leftImg.setImageResource(R.mipmap.come_back_white);
		TextView titleTv = (TextView) findViewById(R.id.tv_task_title_bar_name);
		titleTv.setTextColor(getResources().getColor(R.color.text_color_white));
		titleTv.setText(ResourceUtils.getStringResources(context,
				R.string.employee_detail));
		RelativeLayout rightRl = (RelativeLayout) findViewById(R.id.rl_task_title_bar_right);
		rightRl.setVisibility(View.VISIBLE);
		rightRl.setOnClickListener(this);
	}

	@Override
	public void Error(String msg, int requestCode) {
		baseDialog.dismiss();
		ToastUtils.toast(this, msg);
	}

	protected void showPopup(View v) {

		View popView = this.getLayoutInflater().inflate(
				R.layout.employee_detail_popwind, null, false);

		editItem = (RelativeLayout) popView.findViewById(R.id.pop_edit);
		editItem.setOnClickListener(this);

		deleteItem = (RelativeLayout) popView.findViewById(R.id.pop_delete);
		deleteItem.setOnClickListener(this);

		// The popup is created focusable, so it takes input while it is open.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popView.setOnTouchListener(new EmployeeDetailTouchListener(this));

		// Anchored below the title-bar image, shifted 15 px to the right.
		popupWindow.showAsDropDown(v, 15, 0);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.employee_details_activity);
		Bundle bundle = getIntent().getExtras();
		// userId is read here so it is set before initData sends the requests that use it.
		userId = bundle.getString("userId");

	}

	@Override
	protected void initViews() {

		initTitleBar();

		roleGridView = (EmployeeGridView) findViewById(R.id.gv_make_info);
		nameView = (TextView) findViewById(R.id.tv_details_name);
		storeNameView = (TextView) findViewById(R.id.tv_details_store_name);
		phoneView = (TextView) findViewById(R.id.tv_details_phone);
		storeCallIcon = (ImageView) findViewById(R.id.iv_store_details);
		storeCallIcon.setOnClickListener(this);
		roles = new ArrayList<>();
		roleGridView.setAdapter(this, roles);

	}

	public void confirmEmployeeInfo() {

		ArrayList<EmployeeRole> roles = editRoleAdapter.getList();
		// Same comma join as on the add screen: selected role ids 2 and 5 give "2,5".
		StringBuilder roleIds = new StringBuilder();
		for (int i = 0; i < roles.size(); i++) {
			if (roles.get(i).isOK) {
				if (roleIds.length() > 0) {
					roleIds.append(",");
				}
				roleIds.append(roles.get(i).roleId);
			}
		}

		// The edited name is sent untrimmed, together with the current employeeType.
		ApiRequestTask.editEmployeeInfo(this, requestEditType, userId,
				editDialog.et_dialog_name.getText().toString(), employeeType,
				roleIds.toString());
		baseDialog.show();

	}

	@Override
	protected void initData() {
		// The two requests are independent and may answer in either order; initData runs again
		// after an edit succeeds to refresh the page.
		ApiRequestTask.getEmployeeDetail(this, requestDetailType, userId);
		ApiRequestTask.getCheckIsTeamLeader(this, requestLeaderType, userId);

	}

	@Override
	protected void loadData() {

	}

	protected void initEditRoles() {
		// Parsed again on each call, so marks set on an earlier list do not carry over; each
		// cached role whose roleId matches a held role is marked isOK.
		String rolesJson = PreferenceHelper.getSharedPreferences(this,
				"employee_store");
		EmployeeRolesResponse response = gson.fromJson(rolesJson,
				EmployeeRolesResponse.class);
		for (EmployeeRole heldRole : employeeDetail.employeeRoles) {
			for (EmployeeRole cachedRole : response.data) {
				if (cachedRole.roleId == heldRole.roleId)
					cachedRole.isOK = true;
			}
		}

		if (employeeType == 1) {
			editDialog.et_dialog_store.setChecked(true);
		} else {
			editDialog.et_dialog_maker.setChecked(true);
		}
		editRoleGrid = editDialog.getGridView(R.id.gv_make_info);
		editRoleAdapter = new RoleGridAdapter(this, response.data);
		editRoleGrid.setAdapter(editRoleAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pop_edit:
			setDialogData();
			break;
		case R.id.pop_delete:
			setPopwindowDelete();
			break;
		case R.id.iv_store_details:
			CommonUtils.dialPhoneNumber(this,
					phoneView.getText().toString());
			break;
		case R.id.btn_cancel:
			editDialog.dialogDismiss();
			break;
		case R.id.btn_save:
			confirmEmployeeInfo();
			break;
		case R.id.rl_task_title_bar_Left:
			finish();
			break;
		case R.id.rl_task_title_bar_right:
			togglePopup(titleRightImage);
			break;

		}
	}

	@Override
	public void requestJsonObject(String jsonStr, int requestType) {
		LogUtils.e("员工详情：" + jsonStr);
		if (jsonStr == null)
			return;
		switch (requestType) {
		case requestDetailType:
			employeeDetail = gson.fromJson(jsonStr, EmployeeInfo.class);
			if (employeeDetail != null) {
				nameView.setText(employeeDetail.employeeName);
				ImageLoaderUtils.disPlayImage(employeeDetail.employeeLogo,
						avatarView);
				employeeType = employeeDetail.employeeType;
				if (employeeDetail.employeeType == 1) {
					storeNameView.setText(getResources().getString(
							R.string.employee_store));
				} else {
					storeNameView.setText(getResources().getString(
							R.string.employee_maker));
				}
				phoneView.setText(employeeDetail.employeePhone);
				// Cleared and refilled rather than replaced, keeping the list instance the grid
				// adapter holds.
				roles.clear();
				roles.addAll(employeeDetail.employeeRoles);
				roleGridView.refreshPage();
				roleGridView.setNotSelect(true);
			}

			break;
		case requestEditType:

			baseDialog.dismiss();
			// On success the dialog is dropped, so the next edit builds a new one from the
			// reloaded details; on failure it stays open with no message.
			BaseResponse response = gson.fromJson(jsonStr, BaseResponse.class);
			if (response.code == ResultCodes.SUCCESS) {
				editDialog.dialogDismiss();
				editDialog= null;
				initData();
			}
			break;
		case requestDeleteType:

			baseDialog.dismiss();

			BaseResponse deleteResponse = gson.fromJson(jsonStr, BaseResponse.class);
			// A successful delete reports RESULT_OK and closes this screen.
			if (deleteResponse.code == ResultCodes.SUCCESS) {
				ToastUtils.toast(this, "删除成功");
				deleteDialog.dialogDismiss();
				initData();
				setResult(RESULT_OK);
				finish();
			}

			break;

		case requestLeaderType:
			baseDialog.dismiss();
			LeaderResponse leaderResponse = gson
					.fromJson(jsonStr, LeaderResponse.class);
			if (leaderResponse.code == ResultCodes.SUCCESS) {
				// Changes the hint only if it arrives before the delete dialog is first built.
				leaderFlag = leaderResponse.data.isLeader;
			}
			break;
		}
	}

	public void setDialogData() {
		// Before the details have loaded, choosing edit only closes the popup.
		if (employeeDetail == null) {
			togglePopup(titleRightImage);
			return;
		}
		if (editDialog == null) {
			editDialog = new EditDialog(this, R.layout.employee_edit_dialog);
			editDialog.setInitView();
			editDialog.setOnListener(R.id.btn_cancel, this);
			editDialog.setOnListener(R.id.btn_save, this);
			if (employeeType == 1) {
				editDialog.et_dialog_store.setChecked(true);
			} else {
				editDialog.et_dialog_maker.setChecked(true);
			}
			editDialog.et_dialog_name.setText(employeeDetail.employeeName);
			editDialog.et_dialog_store
					.setOnClickListener(new EmployeeDetailStoreTypeListener(this));
			editDialog.et_dialog_maker
					.setOnClickListener(new EmployeeDetailMakerTypeListener(this));
			initEditRoles();
		} else {
			// An existing dialog is shown again with whatever state it last had.
			editDialog.dialogShow();
		}
		// The popup closes after either menu item is used.
		togglePopup(titleRightImage);
	}

	public void setPopwindowDelete() {
		if (deleteDialog == null) {
			deleteDialog = new EditDialog(this, R.layout.employee_delete_dialog);
			deleteDialog.setLayoutWidth(
					this,
					getResources().getDimensionPixelOffset(
							R.dimen.common_measure_360dp));
			TextView tvHint = (TextView) deleteDialog.getView(R.id.iv_delete_hint);
			// The leader hint replaces the default text only when the dialog is created; later
			// opens reuse that dialog unchanged.
			if (leaderFlag == 1) {
				tvHint.setText(getResources().getString(R.string.employee_detail_leader));
			}
			deleteDialog.setOnListener(R.id.btn_delete_cancel,
					new EmployeeDetailDismissListener(this));
			deleteDialog.setOnListener(R.id.btn_delete,
					new EmployeeDetailEditStatusListener(this));
		} else {
			deleteDialog.dialogShow();
		}
		togglePopup(titleRightImage);
	}

	@Override
	public void setTheme() {
		setTheme(R.style.AppTheme_DisSetting);
		super.setTheme();
	}
}
