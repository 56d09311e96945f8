/*
 * Form for adding an employee: name, phone, a store/maker radio pair and a grid of selectable
 * roles parsed from the JSON cached in shared preferences under "employee_store". Tapping the add
 * button checks name and phone, joins the selected role ids, sends the request and shows
 * baseDialog until requestJsonObject or Error dismisses it. A success code returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.model.employee.EmployeeRole;
import com.veltavel.microPos.model.employee.EmployeeRolesResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

import java.util.ArrayList;

public class EmployeeAddActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	private GridView infoGridView;
	private RoleGridAdapter roleAdapter;
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView storeNameView;

	/**
	 * 1 means store and 2 means maker; it starts at 1 to match the store radio button checked in
	 * initViews.
	 */
	private int roleType = 1;

	private void setupToolbar() {
		Toolbar toolbar = initToolbar();// 初始化
		setToolbarTitle(toolbar,
				ResourceUtils.getStringResources(context, R.string.employee_add));// 设置标题
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification,
				R.mipmap.bg_white);
	}

	@Override
	public void Error(String msg, int requestCode) {
		baseDialog.dismiss();
		ToastUtils.toast(this, msg);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.employee_add_activity);
	}

	@Override
	protected void initViews() {
		infoGridView = (GridView) findViewById(R.id.gv_make_info);
		setupToolbar();
		RadioButton maker = (RadioButton) findViewById(R.id.rb_role_maker);
		RadioButton store = (RadioButton) findViewById(R.id.rb_role_store);

		nameEdit = (EditText) findViewById(R.id.et_add_name);
		phoneEdit = (EditText) findViewById(R.id.et_add_phone);
		storeNameView = (TextView) findViewById(R.id.tv_add_store_name);
		Button addEmployee = (Button) findViewById(R.id.btn_add_employee);
		if (addEmployee != null) {
			addEmployee.setOnClickListener(this);
		}

		if (maker != null) {
			maker.setOnClickListener(this);
		}
		if (store != null) {
			store.setOnClickListener(this);
			store.setChecked(true);
		}

	}

	@Override
	protected void initData() {

		// The cached role list is parsed on every open and its data handed straight to the
		// adapter, whose list later supplies the selection state.
		String roles = PreferenceHelper.getSharedPreferences(this,
				"employee_store");
		EmployeeRolesResponse response = gson.fromJson(roles,
				EmployeeRolesResponse.class);

		roleAdapter = new RoleGridAdapter(this, response.data);
		infoGridView.setAdapter(roleAdapter);

		storeNameView.setText(UserPreferences.getUserStoreName(this));

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rb_role_maker:
			roleType = 2;
			break;

		case R.id.rb_role_store:
			roleType = 1;
			break;

		case R.id.btn_add_employee:
			String name = nameEdit.getText().toString().trim();
			// The name is trimmed before the empty check but the phone is not, so the phone is
			// sent exactly as typed.
			if (name.equals("")) {
				ToastUtils.toast(context, "请输入员工姓名");
				return;
			}
			String phone = phoneEdit.getText().toString();
			if (phone.equals("")) {
				ToastUtils.toast(context, "请输入员工手机号");
				return;
			}
			ArrayList<EmployeeRole> roles = roleAdapter.getList();
			StringBuilder roleIds = new StringBuilder();
			// Collects roles whose isOK is set into a comma list, e.g. selected ids 3 and 7 give
			// "3,7"; with none selected an empty string is sent.
			for (int i = 0; i < roles.size(); i++) {
				if (roles.get(i).isOK) {
					if (roleIds.length() > 0) {
						roleIds.append(",");
					}
					roleIds.append(roles.get(i).roleId);
				}
			}
			// Request code 1 is passed, but requestJsonObject ignores the code because this screen
			// makes only one kind of request.
			ApiRequestTask.addEmployeeInfo(this, 1, name, phone, roleType,
					roleIds.toString());

			baseDialog.show();
			break;
		}
	}

	@Override
	public void requestJsonObject(String jsonStr, int requestType) {
		baseDialog.dismiss();
		// A null body only closes the progress dialog, with no toast.
		if (jsonStr != null) {
			BaseResponse response = gson.fromJson(jsonStr, BaseResponse.class);
			if (response.code == ResultCodes.SUCCESS) {
				ToastUtils.toast(this, "添加员工成功!");
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtils.toast(this, "添加员工失败!");
			}
		}
	}
}
