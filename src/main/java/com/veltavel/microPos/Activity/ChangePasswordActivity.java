/*
 * Lets the signed-in user change their login password. onClick reads the three fields, and
 * isCorrectData rejects empty or mismatched input with a toast. Only after that check passes is
 * the progress dialog shown and the change request sent. requestJsonObject closes the dialog and,
 * on a success code, stores the new password in UserPreferences and closes the screen; Error
 * closes the dialog and shows the message.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

import org.apache.commons.lang.StringUtils;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Request code that identifies the password reply in requestJsonObject.
     */
    private static final int CHANGE_PASSWORD_REQUEST = 0x73;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;

    private ApiRequestTask changeTask;

    @Override
    public void Error(String errorMsg, int requestCode) {
        baseDialog.dismiss();
        ToastUtils.toast(context, errorMsg);
    }

    /**
     * toolbar相关
     */
    private void setupToolbar() {
        Toolbar mToolbar = initToolbar();
        setToolbarTitle(mToolbar, ResourceUtils.getStringResources(context, R.string.change_change_password));
        setMenuItemIcon(mToolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.change_password_layout);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        //设置密码输入框属性
        oldPasswordEdit = (EditText) findViewById(R.id.edit_pwd_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.edit_pwd_new_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.edit_pwd_repeat_password);

        //设置点击修改登录密码点击确定按钮监听
        Button confirmButton = (Button) findViewById(R.id.btn_pwd_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
        // setFilters replaces any filters declared in the layout, so each of the three fields
        // carries only this filter.
        newPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        repeatPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        oldPasswordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
    }

    @Override
    protected void initData() {

    }

    /**
     * 修改密码
     * @param oldPwd
     * @param newPwd
     */
    public void changeUserPassword(String oldPwd, String newPwd) {
        // The task is kept so that onDestroy can cancel it.
        changeTask = ApiRequestTask.changeUserPassword(this, CHANGE_PASSWORD_REQUEST, oldPwd, newPwd);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 判断输入是否正确
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param repeatPassword 确认密码
     */
    public boolean isCorrectData(String oldPassword, String newPassword, String repeatPassword) {
        // The checks run in order and stop at the first failure, so only one toast appears; the
        // old password is never compared with the new one.
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.toast(context, getString(R.string.change_input_old_password));
            return false;
        }
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.toast(context, getString(R.string.change_input_new_password));
            return false;
        }
        if (StringUtils.isEmpty(repeatPassword)) {
            ToastUtils.toast(context, getString(R.string.change_input_confirm_password));
            return false;
        }
        // The confirmation must match exactly: "abc" against "abc " fails and shows the mismatch
        // message.
        if (!newPassword.equals(repeatPassword)) {
            ToastUtils.toast(context, getString(R.string.change_input_repeat_password));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd_confirm:
                String oldPwd = oldPasswordEdit.getText().toString();
                String newPwd = newPasswordEdit.getText().toString();
                String repPwd = repeatPasswordEdit.getText().toString();
                if (isCorrectData(oldPwd, newPwd, repPwd)) {
                    baseDialog.show();
                    changeUserPassword(oldPwd, newPwd);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request if one was started; this runs after super.onDestroy.
        if (changeTask != null) {
            changeTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String serverResponse, int requestCode) {
        switch (requestCode) {
            case CHANGE_PASSWORD_REQUEST:
                baseDialog.dismiss();
                BaseResponse baseResponse = gson.fromJson(serverResponse, BaseResponse.class);
                // A reply that fails to parse or carries any other code closes the dialog without
                // showing a message.
                if (baseResponse != null && baseResponse.code == ResultCodes.SUCCESS) {
                    ToastUtils.toast(context, getString(R.string.change_password_success));
                    // The new password is read again from the field, which still holds the text
                    // that was sent.
                    UserPreferences.setUserLoginPassword(context, newPasswordEdit.getText().toString());
                    finish();
                }
                break;
        }
    }
}
