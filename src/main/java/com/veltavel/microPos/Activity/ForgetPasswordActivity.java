/*
 * Resets a password in several steps tied together by selectedStoreId. Typing exactly 11
 * characters in the account field requests the user's store list; a single store is picked
 * automatically and unlocks the password fields, while several open a selector dialog. The code
 * button checks the phone and store, starts a 60 second countdown and requests a code; the reset
 * button checks every field and submits them with the store id. Each server reply comes back
 * through requestJsonObject or Error and is told apart by its request code. The role entries open
 * MainActivity with a role number.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.Widget.StoreSelectorDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.StorePageResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import org.apache.commons.lang.StringUtils;

/**
 * Description: 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher, RequestCallback {

    /**
     * Request codes tell the replies apart in requestJsonObject; the three values must stay
     * distinct.
     */
    private static final int STORE_LIST_REQUEST = 115;

    private static final int RESET_PASSWORD_REQUEST = 113;

    private static final int FORGET_CODE_REQUEST = 112;
    /**
     * A 60000 ms countdown ticked every 1000 ms, so the button shows the whole seconds remaining.
     */
    private static final long TICK_INTERVAL_MS = 1000L;
    private static final long CODE_COUNTDOWN_MS = 60000L;

    private TextView loginText;
    private EditText accountInput;
    private EditText graphCodeInput;
    private ImageView graphCodeImage;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private TextView resetButton;
    private TextView demoLoginText;
    private TextView storeNameText;
    private RelativeLayout userStoreLayout;
    private CircleImageView storeLogo;

    private ForgetCodeTimer countDownTimer;
    private ApiRequestTask requestTask;//请求任务
    StoreSelectorDialog storeSelectorDialog;

    /**
     * Role numbers put under the "role" key for MainActivity; the boss entry passes the literal 3.
     */
    private final int shopownerRole = 4;
    private final int clerkRole = 5;
    /**
     * Filled in initData and used to push the role menu views down off the screen.
     */
    private static int screenHeight = 0;
    public RelativeLayout login_bg;
    private LinearLayout bossLayout;
    private LinearLayout shopownerLayout;
    private LinearLayout clerkLayout;
    private boolean hasLoadedStores = false;

    /**
     * -1 means no store chosen; validatePhone blocks the code request and the reset while it
     * holds, and the value is sent to the server as a string.
     */
    int selectedStoreId = -1;

    /**
     * The tag on the store row records whether a store has been displayed; hideUserStore sets it
     * back to false.
     */
    void showUserStore(String storeName, String url) {
        userStoreLayout.setVisibility(View.VISIBLE);
        storeNameText.setText(storeName);
        ImageLoaderUtils.disPlayImage(url, storeLogo);
        userStoreLayout.setTag(true);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty, length
     * other than exactly 11, then no store. For example "1380013800" has 10 characters and gets
     * the correct-phone message even when a store was picked earlier.
     */
    private boolean validatePhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.toast(context, getString(R.string.forget_input_user_phone));
            return false;
        }

        if (phone.length() != 11){
            ToastUtils.toast(context, getString(R.string.forget_input_correct_phone));
            return false;
        }

        if (selectedStoreId == -1){
            ToastUtils.toast(context, getString(R.string.forget_password_selector_store));
            return false;
        }
        return true;
    }

    /**
     * The phone and code arrive trimmed from onClick, but the passwords are compared untrimmed, so
     * a trailing space in only one of them fails the match.
     */
    private boolean validateInput(String phone, String forgetCode, String password, String confirmPassword) {
        if (!validatePhone(phone)) return false;

        if (StringUtils.isEmpty(forgetCode)) {
            ToastUtils.toast(context, getString(R.string.forget_input_code));
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.toast(context, getString(R.string.forget_input_password));
            return false;
        }

        if (StringUtils.isEmpty(confirmPassword)) {
            ToastUtils.toast(context, getString(R.string.forget_input_confirm_password));
            return false;
        }

        if (!password.equals(confirmPassword)) {
            ToastUtils.toast(context, getString(R.string.forget_password_no_unity));
            return false;
        }

        return true;
    }

    private void setupToolbar() {
        Toolbar mToolbar = initToolbar();
        Menu mManu = mToolbar.getMenu();
        setMenuItemIcon(mManu, R.id.action_notification, R.mipmap.bg_white);
        setToolbarTitle(mToolbar, ResourceUtils.getStringResources(context, R.string.login_forget_password));
    }

    /**
     * The dialog is created on the first non-empty store list and reused for later lists; only
     * then can the store row open it.
     */
    private void ensureStoreDialog() {
        if (storeSelectorDialog == null) {
            storeSelectorDialog = new StoreSelectorDialog(this);
            storeSelectorDialog.setOnSelectorClickListener(new StoreSelectedListener(this));
        }
    }

    private void hideUserStore() {
        userStoreLayout.setVisibility(View.GONE);
        userStoreLayout.setTag(false);
    }

    /**
     * Any failed request closes the progress dialog and shows the server message; the code
     * countdown keeps running after a failed code request.
     */
    @Override
    public void Error(String msg, int requestResultCode) {
        baseDialog.dismiss();
        ToastUtils.toast(context, msg);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw length is tested, while getEmpUserStoreList trims the text before sending it.
        if (s.length() == 11) {//手机号
            // A new 11-digit number drops the store found for the previous one before its own
            // lookup runs.
            selectedStoreId = -1;
            newPasswordInput.setEnabled(false);
            confirmPasswordInput.setEnabled(false);
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
            hideUserStore();
            getEmpUserStoreList();
        } else {
            // Any other length also clears the store and empties and locks both password fields;
            // for example deleting one digit from a full 11-character number undoes the earlier
            // store choice.
            if (selectedStoreId != -1) {
                selectedStoreId = -1;
            }
            newPasswordInput.setEnabled(false);
            confirmPasswordInput.setEnabled(false);

            newPasswordInput.setText("");
            confirmPasswordInput.setText("");

            if (userStoreLayout.getVisibility() != View.GONE) {
                hideUserStore();
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.forgetpassword_activity_main);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void initViews() {
        setupToolbar();

        loginText = (TextView) findViewById(R.id.tv_forget_login);
        loginText.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.et_forget_account);
        graphCodeInput = (EditText) findViewById(R.id.et_graph_validate_code);
        graphCodeImage = (ImageView) findViewById(R.id.image_graph_code);
        verifyCodeInput = (EditText) findViewById(R.id.et_validate_code);
        getCodeButton = (Button) findViewById(R.id.btn_reset_verCode_btn);
        getCodeButton.setOnClickListener(this);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        resetButton = (TextView) findViewById(R.id.tv_forget_reset_password);
        resetButton.setOnClickListener(this);
        demoLoginText = (TextView) findViewById(R.id.tv_forget_demoLogin);
        demoLoginText.setOnClickListener(this);
        //角色切换
        login_bg = (RelativeLayout) findViewById(R.id.rl_login_menu);
        login_bg.setOnClickListener(this);
        bossLayout = (LinearLayout) findViewById(R.id.ly_store_boss);
        bossLayout.setOnClickListener(this);
        shopownerLayout = (LinearLayout) findViewById(R.id.ly_store_shopowner);
        shopownerLayout.setOnClickListener(this);
        clerkLayout = (LinearLayout) findViewById(R.id.ly_store_clerk);
        clerkLayout.setOnClickListener(this);

        // Each field gets the same single filter from InputFilterFactory.
        accountInput.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        verifyCodeInput.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        graphCodeInput.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        newPasswordInput.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        confirmPasswordInput.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});


        userStoreLayout = (RelativeLayout) findViewById(R.id.rl_user_store);
        userStoreLayout.setOnClickListener(this);
        storeNameText = (TextView) findViewById(R.id.tv_user_store);
        storeLogo = (CircleImageView) findViewById(R.id.iv_user_store);
        accountInput.addTextChangedListener(this);
        // The store row starts unmarked and the password fields locked until a store is known.
        userStoreLayout.setTag(false);
        newPasswordInput.setEnabled(false);
        confirmPasswordInput.setEnabled(false);
    }

    /**
     * The value passed as graphCode is the verification code read from verifyCodeInput in onClick;
     * selectedStoreId has already been checked against -1 by validateInput.
     */
    public void commitResetPassword(String phone, String graphCode, String password) {
        ApiRequestTask.commitResetPassword(this, RESET_PASSWORD_REQUEST,
                phone, graphCode, password, String.valueOf(selectedStoreId));
    }

    @Override
    protected void initData() {
        screenHeight = DisplayUtils.getScreenHeight(context);
        // Moves the role menu and its three entries down by a full screen height so they start out
        // of view.
        login_bg.setTranslationY(screenHeight);
        bossLayout.setTranslationY(screenHeight);
        shopownerLayout.setTranslationY(screenHeight);
        clerkLayout.setTranslationY(screenHeight);
    }

    @Override
    protected void loadData() {

    }

    /**
     * The task is kept so onDestroy can cancel a lookup that is still running; only this request
     * is kept.
     */
    public void getEmpUserStoreList() {
        requestTask = ApiRequestTask.getEmpUserStoreList(this,
                STORE_LIST_REQUEST, accountInput.getText().toString().trim());
    }

    public void getForgetCode(String phone) {
        ApiRequestTask.requestUserCode(this, FORGET_CODE_REQUEST, phone, String.valueOf(selectedStoreId));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Does nothing until a store list with entries has created the dialog.
            case R.id.rl_user_store:
                if (storeSelectorDialog != null) {
                    storeSelectorDialog.showDialog();
                }
                break;
            case R.id.btn_reset_verCode_btn: { //验证码
                final String phone = accountInput.getText().toString().trim();

                if (validatePhone(phone)) {
                    // The button is locked and the countdown started before the request is sent,
                    // so repeated taps are blocked for 60 seconds whatever the reply.
                    getCodeButton.setEnabled(false);
                    countDownTimer = new ForgetCodeTimer(CODE_COUNTDOWN_MS, TICK_INTERVAL_MS);
                    countDownTimer.start();
                    getForgetCode(phone);
                }
                break;
            }
            case R.id.tv_forget_reset_password: {
                final String phone = accountInput.getText().toString().trim();
                final String password = newPasswordInput.getText().toString();
                final String confirmPassword = confirmPasswordInput.getText().toString();
                final String forgetCode = verifyCodeInput.getText().toString().trim();

                if (validateInput(phone, forgetCode, password, confirmPassword)) {
                    // The progress dialog is shown only here; requestJsonObject or Error closes
                    // it.
                    baseDialog.show();
                    commitResetPassword(phone, forgetCode, password);
                }
                break;
            }
            case R.id.tv_forget_login://登录
                openActivity(LoginActivity.class, null);
                finish();
                break;

            case R.id.ly_store_boss:
                // The boss entry keeps this screen open behind MainActivity, while the other two
                // roles finish it.
                Bundle bossBundle = new Bundle();
                bossBundle.putInt("role", 3);
                openActivity(MainActivity.class, bossBundle);
                break;
            case R.id.ly_store_shopowner:
                Bundle ownerBundle = new Bundle();
                ownerBundle.putInt("role", shopownerRole);
                openActivity(MainActivity.class, ownerBundle);
                finish();
                break;
            case R.id.ly_store_clerk:
                Bundle clerkBundle = new Bundle();
                clerkBundle.putInt("role", clerkRole);
                openActivity(MainActivity.class, clerkBundle);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The selector dialog is closed and a running store lookup cancelled before the activity
        // is torn down.
        if (storeSelectorDialog != null) {
            storeSelectorDialog.disDialog();
        }

        if (requestTask != null) {
            requestTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // stop the countdown so it no longer updates the button
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the button text and unlock it; a new code can be requested on return.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        // Closes the progress dialog for every reply, including replies to requests that never
        // showed it.
        baseDialog.dismiss();
        switch (requestCode) {
            case FORGET_CODE_REQUEST://获取验证码
                ToastUtils.toast(context, getString(R.string.forget_code_success));
                break;
            case RESET_PASSWORD_REQUEST://重置密码
                ToastUtils.toast(context, getString(R.string.forget_password_change_success));
                finish();
                break;
            case STORE_LIST_REQUEST://----获取门店列表
                // A null reply or an empty list leaves the store unset and the password fields
                // locked.
                StorePageResponse response = gson.fromJson(jsonObject, StorePageResponse.class);
                if (response != null && response.data != null && response.data.size() != 0) {
                    ensureStoreDialog();
                    storeSelectorDialog.setData(response.data);
                    // With one store it is chosen at once: its name and logo fill the row and the
                    // row is then hidden again, with its tag left true; with several, the selector
                    // opens and selectedStoreId stays -1 until the user picks one.
                    if (response.data.size() == 1) {
                        selectedStoreId = response.data.get(0).storeId;
                        showUserStore(response.data.get(0).storeName, response.data.get(0).storeLogo);
                        userStoreLayout.setVisibility(View.GONE);
                        newPasswordInput.setEnabled(true);
                        confirmPasswordInput.setEnabled(true);
                    } else {
                        storeSelectorDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Description:获取验证码的倒计时
     */
    class ForgetCodeTimer extends CountDownTimer {

        public ForgetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Also called directly from onPause, not only when the 60 seconds run out.
         */
        @Override
        public void onFinish() {

            getCodeButton.setText(getString(R.string.forget_getcode));
            getCodeButton.setEnabled(true);
        }

        /**
         * Integer division gives whole seconds, for example 59500 ms shows "59".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

}
