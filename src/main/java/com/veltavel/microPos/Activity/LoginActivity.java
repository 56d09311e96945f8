/*
 * Signs a store employee in. Typing a username looks up that user's stores; one store is picked at
 * once and several open a selector dialog. A login only runs once a store is chosen, because
 * storeLayout's Boolean tag gates the login button. Saved credentials can log in on start. A
 * successful login stores the session, fetches user info, sets up push, and opens MainActivity if
 * the user has bottom menus. A panel slides up so a user can sign in under a preset demo role.
 */
package com.veltavel.microPos.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.StoreSelectorDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.photo.NameCode;
import com.veltavel.microPos.model.photo.StoreLogoResponse;
import com.veltavel.microPos.model.photo.UserInfoResponse;
import com.veltavel.microPos.entity.order.StorePageResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

public class LoginActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Request codes that requestJsonObject uses to route replies from the login, user-info and
     * store-list calls.
     */
    private static final int REQUEST_LOGIN = 111;
    private static final int REQUEST_USER_INFO = 110;
    private static final int REQUEST_STORE_LIST= 112;

    /**
     * Static, and filled in by initData. Moving a view down by this many pixels puts the role
     * panel and its background just below the screen.
     */
    private static int screenHeight = 0;//屏幕高度（px）
    private Button loginButton;//登录按钮
    private RelativeLayout eyeToggleLayout;
    private ImageView eyeIcon;
    private EditText usernameEdit;
    private TextView demoTextView;//登录引导按钮
    private TextView forgetPasswordView;

    /**
     * Tracks which transformation passwordEdit shows. It starts masked to match the eye-off icon
     * set in initViews.
     */
    private boolean passwordVisible = false;//密码是否可见，默认为false，即不可见

    private String userName;
    private String password;

    /**
     * True while the demo role panel is on screen. toggleLoginMenu flips it.
     */
    private boolean menuExpanded = false;//登录角色菜单是否展开

    RelativeLayout storeLayout;//登录界面门店信息
    private TextView storeNameText;//登录门店名
    private ImageView storeLogoView;//登录门店logo
    StoreSelectorDialog storeSelectorDialog;

    EditText passwordEdit;

    boolean autoLogin;

    /**
     * The store sent with the login request. It stays 0 until a store reply, saved preferences or
     * a demo role sets it.
     */
    int storeId;

    public ImageView login_bg;//登录背景

    /**
     * 门店老板登录容器
     */
    private LinearLayout bossLayout;
    /**
     * 店长登录容器
     */
    private LinearLayout shopownerLayout;
    /**
     * 店员登录容器
     */
    private LinearLayout clerkLayout;
    /**
     * maker登录容器
     */
    private LinearLayout makerLayout;

    /**
     * Kept so onDestroy can cancel any request that is still running.
     */
    private ApiRequestTask loginTask, userInfoTask,storeListTask;

    /**
     * Set only when the user-info reply arrives. onDestroy checks it to tell whether the login got
     * through to that step.
     */
    private boolean pushTagsSet = false;

    /**
     * Marks a store as chosen by setting storeLayout's tag to true, which lets the login button go
     * on to a real login. Both callers first set storeId and then hide storeLayout right after, so
     * the tag stays true while the row is out of sight.
     */
    void showStoreInfo(String storeName, String photoSiId) {
        storeLayout.setVisibility(View.VISIBLE);
        storeNameText.setText(storeName);
        ImageLoaderUtils.disPlayImage(photoSiId, storeLogoView);
        storeLayout.setTag(true);//已选定门店
    }

    private void toggleLoginMenu() {
        if (!menuExpanded) {
            menuExpanded = true;
            // Expanding hands the five views to the preset animation. Collapsing does not animate;
            // it jumps them straight back to their off-screen offset.
            AnimationPresets.loginRole(login_bg, bossLayout, shopownerLayout, clerkLayout,makerLayout);
        } else {
            menuExpanded = false;
            login_bg.setTranslationY(screenHeight);
            bossLayout.setTranslationY(screenHeight);
            shopownerLayout.setTranslationY(screenHeight);
            clerkLayout.setTranslationY(screenHeight);
            makerLayout.setTranslationY(screenHeight);
        }
    }

    private void doLogin() {
        // The progress dialog and disabled button stop a second submit. Error and the login or
        // user-info replies undo both.
        baseDialog.show();
        loginButton.setEnabled(false);
        userLogin();
    }

    private void ensureStoreSelector() {
        // The dialog is created lazily, once per activity. Until a store-list reply with data
        // arrives it stays null, and tapping the store row does nothing.
        if (storeSelectorDialog != null)
            return;
        storeSelectorDialog = new StoreSelectorDialog(this);
        storeSelectorDialog.setOnSelectorClickListener(new LoginStoreSelectorListener(this));
    }

    final void hideStoreInfo() {
        storeLayout.setVisibility(View.GONE);
        storeLayout.setTag(false);//未选定门店
    }
    /*****
     * 用户名输入监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name=usernameEdit.getText().toString();
            if(name!=null&&storeLayout.getTag()!=null){
                if(!(Boolean) storeLayout.getTag()){
                    getEmpUserStoreList();
                }
            }
        }
    };

    int loginFailCount = 0;

    @Override
    public void Error(String errorMessage, int requestCode) {
        // Any failed request undoes the waiting state that doLogin set up and shows the server's
        // message.
        loginButton.setEnabled(true);
        baseDialog.dismiss();
        ToastUtils.toast(context, errorMessage);
        switch (requestCode) {
            case REQUEST_LOGIN:
                loginButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_activity_main);
    }

    @Override
    protected void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);//登陆
        if (loginButton != null)
            loginButton.setOnClickListener(this);
        eyeToggleLayout = (RelativeLayout) findViewById(R.id.rl_eye_on);
        if (eyeToggleLayout != null)
            eyeToggleLayout.setOnClickListener(this);
        eyeIcon = (ImageView) findViewById(R.id.image_eye_on);
        if (eyeIcon != null)
            eyeIcon.setImageResource(R.mipmap.login_eye_off);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        demoTextView = (TextView) findViewById(R.id.tv_login_demo);
        if (demoTextView != null)
            demoTextView.setOnClickListener(this);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        if (forgetPasswordView != null)
            forgetPasswordView.setOnClickListener(this);
        /*
        登录角色
         */
        login_bg = (ImageView) findViewById(R.id.rl_login_menu);

        // The background image is decoded at full size, since a sample size of 1 means no scaling
        // down. The stream is closed right after decoding.
        InputStream is = getResources().openRawResource(R.mipmap.login_vague);
        Bitmap mBitmap;
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        mBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        login_bg.setImageBitmap(mBitmap);
        if (login_bg != null)
            login_bg.setOnClickListener(this);
        bossLayout = (LinearLayout) findViewById(R.id.ly_store_boss);
        if (bossLayout != null)
            bossLayout.setOnClickListener(this);
        shopownerLayout = (LinearLayout) findViewById(R.id.ly_store_shopowner);
        if (shopownerLayout != null)
            shopownerLayout.setOnClickListener(this);
        clerkLayout = (LinearLayout) findViewById(R.id.ly_store_clerk);
        if (clerkLayout != null)
            clerkLayout.setOnClickListener(this);
        makerLayout = (LinearLayout) findViewById(R.id.ly_store_Maker);
        if(makerLayout !=null)
            makerLayout.setOnClickListener(this);
        /**
         * 登录门店
         */
        storeLayout = (RelativeLayout) findViewById(R.id.rl_user_store);
        if (storeLayout != null)
            storeLayout.setOnClickListener(this);
        storeNameText = (TextView) findViewById(R.id.tv_user_store);
        usernameEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        passwordEdit.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});
        // The password field stays disabled until a store has been chosen: a single-store reply or
        // a saved store id turns it on.
        passwordEdit.setEnabled(false);
        storeLogoView = (ImageView) findViewById(R.id.iv_user_store);
        // No store is chosen at first, so the login button fetches the store list rather than
        // logging in.
        storeLayout.setTag(false);

    }

    @Override
    protected void initData() {
        screenHeight = DisplayUtils.getScreenHeight(context);
        // Move the background and the four role panels one screen height down so they start
        // hidden. toggleLoginMenu brings them up from there.
        login_bg.setTranslationY(screenHeight);
        bossLayout.setTranslationY(screenHeight);
        shopownerLayout.setTranslationY(screenHeight);
        clerkLayout.setTranslationY(screenHeight);
        makerLayout.setTranslationY(screenHeight);

        userName=UserPreferences.getUserLoginName(context);
        password=UserPreferences.getUserLoginPassword(context);

        usernameEdit.addTextChangedListener(new PhoneInputWatcher(this));
        // With a saved name and password, a saved store id leads to an automatic login. Without a
        // store id, the store list is fetched first. With only a name, the store list is fetched
        // and the user must type the password.
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password)) {
            autoLogin = true;
            usernameEdit.setText(userName);
            passwordEdit.setText(password);
            usernameEdit.setSelection(userName.length());

            if(!StringUtils.isEmpty(UserPreferences.getUserStoreId(this))){
                //判断storeId是否存在存在则自动登入
                try{
                    // If the saved store id is not a number, parseInt throws and the catch only
                    // logs it. No store is shown and no login starts, so the user has to go
                    // through the store list.
                    storeId = Integer.parseInt(UserPreferences.getUserStoreId(this));
                    showStoreInfo(UserPreferences.getUserStoreName(this),UserPreferences.getUserStoreLogo(this));
                    storeLayout.setVisibility(View.GONE);
                    passwordEdit.setEnabled(true);
                    doLogin();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                getEmpUserStoreList();
            }
        } else if (!StringUtils.isEmpty(userName)) {
            autoLogin = true;
            usernameEdit.setText(userName);
            usernameEdit.setSelection(userName.length());
            getEmpUserStoreList();
        }


    }

    @Override
    protected void loadData() {
    }


    public void getEmpUserStoreList() {
        // The lookup is keyed by the trimmed username. REQUEST_STORE_LIST handles the reply.
        storeListTask = ApiRequestTask.getEmpUserStoreList(this, REQUEST_STORE_LIST, usernameEdit.getText().toString().trim());
    }

    public void getUserInfo() {
        userInfoTask = ApiRequestTask.getUserInfo(this, REQUEST_USER_INFO);
    }

    public void userLogin() {
        // Sends the fields as they are set. On the button path they come from the inputs, and the
        // store tag check has made sure storeId was already set.
        loginTask = ApiRequestTask.requestLogin(this, REQUEST_LOGIN, userName, password,String.valueOf(storeId));
    }

    /**
     * 检查输入
     */
    public boolean isCorrectForm() {
        // The checks run in order, and each failure shows one toast and returns false. A password
        // passes only with length 6 to 16, both ends included. For example, a 5-character password
        // reaches the last branch and shows the wrong-password toast.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.toast(this, getString(R.string.input_user_name));
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.toast(this, getString(R.string.input_user_password));
        } else if (password.length() >= 6 && password.length() <= 16) {
            return true;
        } else {
            ToastUtils.toast(this, getString(R.string.wrong_user_password));
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                userName = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                /*
                * 判断是否当前门店是否可用
                  */
                if (storeLayout.getTag() != null && !(Boolean) storeLayout.getTag()) {
                    getEmpUserStoreList();
                } else {
                    if (isCorrectForm()) {
                        // doLogin disables the button as well, so this call is redundant on this
                        // path.
                        loginButton.setEnabled(false);
                        doLogin();
                    }
                }

                break;

            case R.id.rl_eye_on://密码可见切换
                // The cursor goes to the end of the trimmed text, because changing the
                // transformation method would otherwise move it.
                String passwordText = passwordEdit.getText().toString().trim();
                if (passwordVisible) {//密码由可见切换到不可见
                    eyeIcon.setImageResource(R.mipmap.login_eye_off);
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {//密码由不可见切换到可见
                    eyeIcon.setImageResource(R.mipmap.login_eye_on);
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit.postInvalidate();
                passwordEdit.setSelection(passwordText.length());
                break;

            case R.id.tv_forget_password://忘记密码
                openActivity(ForgetPasswordActivity.class, null);
                break;

            case R.id.tv_login_demo://登录引导
                toggleLoginMenu();
                break;
            case R.id.rl_login_menu://切换回来
                toggleLoginMenu();
                break;
            case R.id.ly_store_boss://门店老板登录
                // Each demo role fills in its own fixed account, password and store, then calls
                // doLogin directly. This skips both the store-tag check and isCorrectForm.
                userName = "16111111111";
                password = "123456";
                storeId = 1516;
                doLogin();
                break;
            case R.id.ly_store_shopowner://门店店长登录
                userName = "16222222222";
                password = "123456";
                storeId = 3329;
                doLogin();
                break;
            case R.id.ly_store_clerk://门店店员登录
                userName = "16333333333";
                password = "123456";
                storeId = 1516;
                doLogin();
                break;
            case R.id.ly_store_Maker:
                userName = "18111111111";
                password = "123456";
                storeId = 1516;
                doLogin();
                break;
            case R.id.rl_user_store://选择门店
                // The dialog exists only after a store-list reply with data has come in. Before
                // that, a tap does nothing.
                if (storeSelectorDialog != null)
                    storeSelectorDialog.showDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
        }
        if (storeListTask != null) {
            storeListTask.cancel(true);
        }
        // If the login never reached the user-info reply, the "index" preference is set to an
        // empty string.
        if (!pushTagsSet)
            PreferenceHelper.setSharedPreferences(context, "index", "");
        if (storeSelectorDialog != null)
            storeSelectorDialog.disDialog();
    }


    @Override
    public void requestJsonObject(String jsonStr, int requestCode) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                baseDialog.dismiss();
                loginButton.setEnabled(true);
                // A login counts as accepted only when the reply has a non-empty function list.
                // Otherwise the saved password and store id are cleared, so the next start in
                // initData will not log in automatically.
                UserInfoResponse response = gson.fromJson(jsonStr, UserInfoResponse.class);
                if (response != null && response.data != null) {
                    List<NameCode> funcCodes = response.data.funcList;
                    if (funcCodes != null && funcCodes.size() > 0) {
                        // The instance is not kept, so only the side effects of its constructor
                        // count here.
                        new MenuPermissionManager(context, funcCodes);
                        UserPreferences.setUserLoginEntity(context, response.data);//登录成功保存用户登录信息
                        UserPreferences.setTeamId(context, response.data.teamId);//保存当前组id

                        // The username and password are saved only at this point, so the next
                        // start can log in again with them.
                        UserPreferences.setUserLoginData(context, userName, password);//登录成功保存用户登录数据
                        //登录获取用户信息
                        getUserInfo();

                        JPushInterface.init(this);
                        JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
                        if (!JPushInterface.isPushStopped(this)) {
                            JPushInterface.resumePush(this);
                        }

                        JPushInterface.resumePush(this);

                        setPushTags(response);
                    } else {
                        ToastUtils.toast(context, getString(R.string.no_permission));
                        UserPreferences.setUserLoginPassword(this, "");//重置密碼
                        UserPreferences.setUserStoreId(this, "");//重置门店
                    }
                } else {
                    ToastUtils.toast(context, getString(R.string.data_error));
                }
                break;

            case REQUEST_USER_INFO:
                baseDialog.dismiss();
                loginButton.setEnabled(true);

                // A null reply leaves the dialog state handled above, but pushTagsSet stays false
                // and no screen opens.
                StoreLogoResponse resp = gson.fromJson(jsonStr, StoreLogoResponse.class);
                if (resp != null) {
                    UserPreferences.setUserInfoEntity(context, resp.data);
                    pushTagsSet = true;

                    // The user needs at least one bottom-menu entry to enter MainActivity. Without
                    // one, the saved password and store id are cleared, as for a login with no
                    // function codes.
                    List<String> menuList = new MenuPermissionManager(context).getHomePageMenu("Bottom_menu");
                    if (menuList != null && menuList.size() != 0) {
                        openActivity(MainActivity.class, null);
                        finish();
                    } else {
                        UserPreferences.setUserLoginPassword(this, "");//重置密碼
                        UserPreferences.setUserStoreId(this, "");//重置门店
                        ToastUtils.toast(context, getString(R.string.no_permission));
                    }
                }
                break;
            case REQUEST_STORE_LIST://手机号对应的门店集合
                StorePageResponse storePageResponse = gson.fromJson(jsonStr, StorePageResponse.class);
                // A null or empty store list is ignored without a message, and the store tag stays
                // false.
                if (storePageResponse == null || storePageResponse.data == null || storePageResponse.data.size() == 0)
                    break;
                ensureStoreSelector();
                storeSelectorDialog.setData(storePageResponse.data);
                // With exactly one store, it is chosen at once: storeId is set, the tag becomes
                // true through showStoreInfo, and the password field is turned on. With two or
                // more stores, the selector dialog opens and the choice is left to
                // LoginStoreSelectorListener.
                if (storePageResponse.data.size() == 1) {
                    storeId = storePageResponse.data.get(0).storeId;
                    showStoreInfo(storePageResponse.data.get(0).storeName, storePageResponse.data.get(0).storeLogo);
                    storeLayout.setVisibility(View.GONE);
                    passwordEdit.setEnabled(true);
                } else {
                    storeSelectorDialog.show();
                }
                break;
            default:
                break;
        }
    }


    public void setPushTags(UserInfoResponse response) {

        // Push settings are applied only while the saved push-tags flag is false. The tag set
        // holds just the store id, and the username is the alias.
        if (!UserPreferences.getPushTags(this)) {
            Set<String> mSet = new HashSet<String>();
            mSet.add(response.data.storeId);

            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;

            JPushInterface.setDefaultPushNotificationBuilder(builder);

            // The result goes to PushTagsCallback together with the login reply.
            JPushInterface.setAliasAndTags(this, userName, mSet,new PushTagsCallback(this,response));
        }
    }

}
