/*
 * Collects the settings for a new team: name, member limit, whether recruiting is allowed and
 * which roles recruits may take. It validates them and hands them to TeamAddMberActivity as a
 * TeamInfo extra. The role grid is filled from a single role-list request started in loadData. The
 * recruit toggle changes both the selection and the enabled state of that grid. When the next
 * screen returns with result code REQUEST_ADD_MEMBER this screen finishes too; any other result
 * leaves it open for editing.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.RoleSelectorAdapter;
import com.veltavel.microPos.model.employee.EmployeeRole;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.SpacingItemDecoration;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.staff.TeamInfoResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TeamAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RequestCallback {

    private EditText nameEdit, limitEdit;
    private ApiRequestTask roleRequest;
    private RecyclerView memberList;
    private RoleSelectorAdapter memberAdapter;
    private ImageView recruitIcon;
    /**
     * Static, so one value is shared by every instance and outlives the activity; initViews sets
     * it back to true each time the screen is built.
     */
    private static boolean recruitEnabled = true;
    /**
     * Both tags are passed to the role-list request, but only a response tagged TYPE_DEFAULT_ROLE
     * is handled.
     */
    private static final int TYPE_DEFAULT_ROLE  = 1;
    private static final int TYPE_CUSTOM_ROLE  = 2;
    /**
     * Used both as the request code for the next screen and as the result code that makes this
     * screen finish.
     */
    private static final int REQUEST_ADD_MEMBER = 112;

    /**
     * Rules: the name is non-empty and at most 8 chars, counted as Java chars. The member limit
     * must be given (the filters already keep it to two digits without leading zeros). Roles are
     * required only while recruiting is enabled.
     */
    private boolean checkInput(String name, String limit, String roles) {
        // Checks run in order and stop at the first failure, so only one message is shown. A
        // 9-character name fails here even when the limit is also empty.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.toast(context, "请输入团队名称");
            return false;
        } else if (name.length() > 8) {
            ToastUtils.toast(context, "团队名称不能超过8位");
            return false;
        } else if (StringUtils.isEmpty(limit)) {
            ToastUtils.toast(context, "请输入团队人数上限");
            return false;
        } else if (recruitEnabled && StringUtils.isEmpty(roles)) {
            ToastUtils.toast(context, "请选择角色");
            return false;
        }
        return true;
    }

    /**
     * 获取已选中的角色的编码
     */
    private String getSelectedRoleCodes() {

        String roles = null;
        List<EmployeeRole> employeeRoleList = memberAdapter.getListData();
        // Returns null, not an empty string, when the adapter has no roles or none is marked isOK,
        // so checkInput treats both cases as no selection.
        if (employeeRoleList == null || employeeRoleList.size() == 0) return roles;
        StringBuilder builder = new StringBuilder();
        for (EmployeeRole employeeRole : employeeRoleList) {
            if (employeeRole.isOK) {
                // Each selected code is followed by a comma. With codes r1 and r2 selected the
                // builder holds "r1,r2,", and the trailing comma is removed below to give "r1,r2".
                builder.append(employeeRole.roleCode).append(",");
            }
        }
        if (StringUtils.isEmpty(builder.toString())) {
            return roles;
        }
        roles = builder.deleteCharAt(builder.length() - 1).toString();
        return roles;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.teamadd_activity_main);
    }

    @Override
    protected void initViews() {
        setToolbarTitle(initToolbar(), ResourceUtils.getStringResources(context, R.string.team_new_add_title));
        nameEdit = (EditText) findViewById(R.id.et_team_add_Name);
        limitEdit = (EditText) findViewById(R.id.et_team_limit_count);
        recruitIcon = (ImageView) findViewById(R.id.iv_team_recruit);
        // 每次进入页面默认允许招募，与勾选图标一致
        recruitEnabled = true;
        if (recruitIcon != null) {
            recruitIcon.setBackgroundResource(R.mipmap.menu_checkbox_on);
            recruitIcon.setOnClickListener(this);
        }
        memberList = (RecyclerView) findViewById(R.id.rv_team_add);
        TextView nextBtn = (TextView) findViewById(R.id.tv_team_add_next);
        if (nextBtn != null) nextBtn.setOnClickListener(this);
        TextView cancelBtn = (TextView) findViewById(R.id.tv_team_add_cancel);
        if (cancelBtn != null) cancelBtn.setOnClickListener(this);


        // The length filter caps the limit at two characters, and afterTextChanged then strips
        // leading zeros.
        InputFilter[] filter = new InputFilter[]{
                new InputFilter.LengthFilter(2),
                InputFilterFactory.getEmptyInputFilter(),
        };
        limitEdit.setFilters(filter);
        limitEdit.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        memberAdapter = new RoleSelectorAdapter(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        memberList.setAdapter(memberAdapter);
        memberList.setLayoutManager(layoutManager);
        memberList.addItemDecoration(new SpacingItemDecoration(15));
    }

    @Override
    protected void loadData() {
        roleRequest = ApiRequestTask.getRoleListEmployee(this, TYPE_DEFAULT_ROLE, TYPE_CUSTOM_ROLE);
    }

    @Override
    public void Error(String data, int requestType) {
        // A failed role request shows the returned text as a toast.
        ToastUtils.toast(context, data);
    }

    @Override
    public void requestJsonObject(String data, int requestType) {
        switch (requestType) {
            case TYPE_DEFAULT_ROLE:
                // Only the "data" member of the response is parsed as the role list; a null result
                // leaves the grid unchanged.
                ArrayList<EmployeeRole> roleList = gson.fromJson(JsonUtils.jsonString(data, "data"),
                        new TypeToken<ArrayList<EmployeeRole>>() {}.getType());
                if (roleList != null) {
                    memberAdapter.addReDatas(roleList);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_team_recruit:
                // Turning recruiting off calls removeEmployeeSelector on the adapter before
                // disabling it. Turning it back on only re-enables the grid.
                if (!recruitEnabled) {
                    recruitIcon.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    recruitEnabled = true;
                } else {
                    recruitIcon.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    if (memberAdapter != null) {
                        memberAdapter.removeEmployeeSelector();
                    }
                    recruitEnabled = false;
                }

                // After every toggle the adapter's enabled state matches recruitEnabled.
                if (memberAdapter != null) {
                    memberAdapter.setEnabled(recruitEnabled);
                }
                break;

            case R.id.tv_team_add_cancel:
                finish();
                break;
            case R.id.tv_team_add_next:

                // 将需要的页面参数传递到添加员工界面

                String defRoles = getSelectedRoleCodes();
                String name =  nameEdit.getText().toString();

                String limit = limitEdit.getText().toString();
                if (!checkInput(name, limit, defRoles)) return;
                TeamInfoResponse.TeamInfo teamInfo = new TeamInfoResponse.TeamInfo();
                teamInfo.teamName = name;
                // checkInput has already rejected an empty limit, so parseInt gets at least one
                // character; after zero stripping, "05" arrives here as 5.
                teamInfo.teamNums = Integer.parseInt(limit);
                teamInfo.defaultRole = defRoles;
                // Stored as 1 or 0 rather than a boolean.
                teamInfo.allowedRecruit = recruitEnabled ? 1 : 0;

                Intent intent = new Intent(TeamAddActivity.this, TeamAddMberActivity.class);
                // The whole TeamInfo travels as a single extra under the key "team_add_bean".
                intent.putExtra("team_add_bean", teamInfo);
                startActivityForResult(intent, REQUEST_ADD_MEMBER);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CommonUtils.isZeroStart(s.toString())) {
            // Removes every leading zero: "05" becomes "5" and "0" becomes empty. setText calls
            // this watcher again with the new text.
            limitEdit.setText(s.toString().replaceFirst("^0*", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request exists only once loadData has run, hence the null check.
        if (roleRequest != null) roleRequest.cancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must equal REQUEST_ADD_MEMBER; a cancel or any other result keeps this screen
        // open.
        if (requestCode == REQUEST_ADD_MEMBER && resultCode == REQUEST_ADD_MEMBER) {
                finish();
        }
    }

}
