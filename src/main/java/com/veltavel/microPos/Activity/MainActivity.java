/*
 * Hosts the home screen: a bottom FragmentTabHost whose tabs come from the user's permitted menu
 * codes, a fan-out ArcMenu of shortcuts, and a side drawer with account, printer and push
 * settings. The codes read from MenuPermissionManager decide which fragments and shortcut icons
 * exist, and bottomMenuCodes is kept so mainCallBack can later map a code back to a tab index. The
 * startup requests for version, employee roles and apply paths all return through
 * requestJsonObject, which dispatches on the request code. An avatar change goes from the photo
 * dialog through onSuccess to an upload, and the reply updates the drawer and the store tab.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.Fragment.MallFragment;
import com.veltavel.microPos.Fragment.PurchaseFragment;
import com.veltavel.microPos.Fragment.ReportFragement;
import com.veltavel.microPos.Fragment.StoreFragment;
import com.veltavel.microPos.Fragment.TeamDetailsFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.PhotoPicker;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Utils.WebViewHelper;
import com.veltavel.microPos.Widget.AppUpdateDialog;
import com.veltavel.microPos.Widget.ArcLayout;
import com.veltavel.microPos.Widget.ArcMenu;
import com.veltavel.microPos.Widget.CircleImageView;
import android.support.v4.app.FragmentTabHost;
import com.veltavel.microPos.Widget.PhotoSelectDialog;
import com.veltavel.microPos.pay.AlipayPayment;
import com.veltavel.microPos.pay.OrderInfo;
import com.veltavel.microPos.model.employee.EmployeeRolesResponse;
import com.veltavel.microPos.menu.EmployeePaths;
import com.veltavel.microPos.menu.TabItem;
import com.veltavel.microPos.entity.order.AppUpdateResponse;
import com.veltavel.microPos.model.photo.PhotoResponse;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.wxapi.WeixinPay;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 首页主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        com.veltavel.microPos.Utils.PhotoCropper.ImagePickListener,
        com.veltavel.microPos.callback.RequestCallback,
        com.veltavel.microPos.callback.MainCallback,
        com.veltavel.microPos.callback.PayResultListener,
        com.veltavel.microPos.callback.PushBroadcastListener {
    /**
     * 底部导航常量
     */
    private static final int MAX_TABS = 5;
    private final int initialTab = 1;

    /**
     * Request codes passed to ApiRequestTask. requestJsonObject switches on them to tell replies
     * apart, alongside the literal 1 used for the version check.
     */
    private static final int REQUEST_CODE_EMPLOYEE_STORE = 11;
    private static final int REQUEST_CODE_EMPLOYEE_MAKER = 12;

    private static final int REQUEST_CODE_CHANGE_ICON = 112;
    private static final int REQUEST_CODE_EMPLOYEE_APPLY = 113;

    /**
     * Static, so the push on/off state outlives a single activity instance while the process
     * lives. onClick flips it in step with the push SDK state.
     */
    private static boolean isOn = true;

    /**
     * view
     */
    private ImageView im_pushMessage_OnOff;
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private PhotoSelectDialog photoDialog;

    private TextView tv_user_name;
    private TextView tv_nav_store_name;

    private CircleImageView img_user_icon;

    private FragmentTabHost mTabHost;
    private DrawerLayout mDrawerlayout;
    private RelativeLayout ll_navigation_drawer;

    /**
     * Permitted bottom-menu codes in tab order. Only the first MAX_TABS become tabs, and
     * mainCallBack applies the same cap so a list position equals a tab index.
     */
    private List<String> bottomMenuCodes;

    /**
     * Time of the last back press, in milliseconds. onBackPressed compares it with the current
     * time for the double-press exit.
     */
    private long lastBackPressTime = 0;

    /**
     * 修改头像照片裁切帮助类
     */
    PhotoPicker resultHelper;
    /**
     * Registered in initBroadcast and unregistered in onDestroy.
     */
    private PushBroadcastReceiver pushBroadcastReceiver;

    /**
     * 标识activity结果是否交给头像选择处理
     */
    boolean payUtil = false;

    /**
     * 更新版本
     */
    private ApiRequestTask versionTask;

    /**
     * Tab to select after a restore. It is set from the saved bundle in onRestoreInstanceState and
     * applied in initBottomTabs only when it is non-zero.
     */
    private int index = 0;

    /**
     * 获取员工申请地址
     */
    private ApiRequestTask employeeApplyPathTask;

    private ArcMenu arcMenu;
    private ArcLayout layout;
    /**
     * Backdrop behind the open arc menu. It is handed to the ArcLayout and faded by changeAlpha.
     */
    private RelativeLayout report_bg_menu;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        findViews();
    }

    /**
     * Runs the same alpha preset on the backdrop that initArcMenuData applies at setup.
     */
    public void changeAlpha() {
        AnimationPresets.reportMenuAlphaEnd(report_bg_menu, 10);
    }

    /**
     * Uploads the image at pathFile. The reply arrives in requestJsonObject under
     * REQUEST_CODE_CHANGE_ICON.
     */
    public void changeUserIcon(String pathFile) {
        ApiRequestTask.changeUserIcon(this, REQUEST_CODE_CHANGE_ICON, pathFile);
    }

    /**
     * Collapses the arc menu, then acts on the chosen item. The value switched on is a drawable
     * id, the same one addMenuItems sets as each item's background and tag, so each case stands
     * for one shortcut icon. The center icon opens the drawer instead of starting an activity.
     */
    public void cleanAnimation(int position) {
        layout.cleanControlLayout();
        layout.onRlClick();
        switch (position) {
            case R.mipmap.report_store_menu:
                Intent intent_storeManger = new Intent(context, StoreManagerActivity.class);
                startActivity(intent_storeManger);
                break;
            case R.mipmap.report_staff_menu:
                Intent intent_EmployeeManger = new Intent(context, EmployeeManagerActivity.class);
                startActivity(intent_EmployeeManger);
                break;
            case R.mipmap.report_profit_menu:
                openActivity(DistributionSettingActivity.class, null);
                break;
            case R.mipmap.report_center_menu:
                //打开侧边栏
                openDrawer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // initIntent writes into views bound by findViews, so those views must already be bound
        // when this runs.
        initIntent();

        // Crop helper that receives forwarded activity results while payUtil is true. It reports
        // back through onSuccess or onFail.
        resultHelper = new PhotoPicker(this, this);

        initBottomTabs();

        initArcMenuData();
    }

    @Override
    protected void loadData() {
        // Registers the push receiver and refreshes the tab red dots before the network requests
        // start.
        initPush();
        updateVersion();
        //获取员工权限配置
        ApiRequestTask.getRoleListEmployee(this, REQUEST_CODE_EMPLOYEE_STORE, 2);

        getEmployeeApplyPath();
    }

    public void getEmployeeApplyPath() {
        // The task is kept so onDestroy can cancel it.
        employeeApplyPathTask = ApiRequestTask.getEmployeeApplyPath(this, REQUEST_CODE_EMPLOYEE_APPLY);
    }

    public void initArcMenuData() {
        /**
         * 把从业务上取出来的值从新组装
         */
        List<String> arcMenuList = new MenuPermissionManager(context).getHomePageMenu("SECTOR_MENU");
        // The array has one slot more than there are permitted codes. The loop fills one slot per
        // code, and the last slot always gets the drawer entry. With three codes the array has
        // four slots: indices 0 to 2 come from the codes and index 3 holds the center icon.
        int[] report_imageViews_ids = new int[arcMenuList.size() + 1];
        // Declared outside the loop because its final value, the list size, is the index of the
        // fixed last slot.
        int i = 0;
        for (i = 0; i < arcMenuList.size(); i++) {
            switch (arcMenuList.get(i)) {
                case "dky_3.0_6":
                    report_imageViews_ids[i] = R.mipmap.report_store_menu;
                    break;
                case "dky_3.0_7":
                    report_imageViews_ids[i] = R.mipmap.report_staff_menu;
                    break;
                case "dky_3.0_8":
                    report_imageViews_ids[i] = R.mipmap.report_profit_menu;
                    break;
                default:
                    break;
            }
        }

        /**
         * 最后固定加上侧边栏入口
         */
        report_imageViews_ids[i] = R.mipmap.report_center_menu;

        //初始化属性的装入
        layout = arcMenu.getArcLayout();
        // The backdrop starts faded and hidden. The ArcLayout receives it so it can manage it
        // while the menu is open.
        AnimationPresets.reportMenuAlphaEnd(report_bg_menu, 10);
        report_bg_menu.setVisibility(View.GONE);
        layout.setBgRelayout(report_bg_menu);
        addMenuItems(arcMenu, report_imageViews_ids);

        //测量菜单尺寸后偏移位置
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the menu's natural size before layout, and the
        // offsets below depend on that size.
        arcMenu.measure(width, height);
        int arcMenuHeight = arcMenu.getMeasuredHeight();
        int arcMenuWidth = arcMenu.getMeasuredWidth();
        // Shifts the menu down by a third of its height plus the common_measure_20dp dimension,
        // and right by a third of its width. A 300 by 240 pixel menu moves 100 pixels plus that
        // dimension down and 80 pixels right.
        arcMenu.setY((arcMenuHeight / 3) + (int) ResourceUtils.getDimensResources(context, R.dimen.common_measure_20dp));
        arcMenu.setX(arcMenuWidth / 3);
    }

    /**
     * #动态的创建view并且绑定上布局
     */
    private void addMenuItems(ArcMenu menu, int[] drawables) {
        for (int drawable : drawables) {
            ImageView item = (ImageView) getLayoutInflater().inflate(R.layout.report_imageview_menu, null);
            item.setBackgroundResource(drawable);
            // The drawable id is each item's only identity. cleanAnimation switches on these same
            // ids, and every item starts hidden.
            item.setTag(drawable);
            item.setVisibility(View.GONE);
            menu.addItem(item, new MainTagClickListener(this));
        }
    }

    /**
     * ####初始化Fragment
     */
    private void initBottomTabs() {
        List<TabItem> mTabs = new ArrayList<>();
        // With no permitted codes, no tab is added. The stored-index check and the tab-change
        // listener below are then skipped as well.
        bottomMenuCodes = new MenuPermissionManager(context).getHomePageMenu("Bottom_menu");
        if (bottomMenuCodes == null || bottomMenuCodes.size() == 0) {
            return;
        }
        TabItem item = null;
        for (int i = 0; i < bottomMenuCodes.size(); i++) {
            // Codes past the fifth are ignored.
            if (i >= MAX_TABS) {
                break;
            }
            switch (bottomMenuCodes.get(i)) {
                case "dky_3.0_1": // 报表
                    item = new TabItem(ReportFragement.class, R.drawable.bottom_report_selector, getString(R.string.report_form));
                    break;
                case "dky_3.0_2": // 店铺
                    item = new TabItem(StoreFragment.class, R.drawable.bottom_sotre_selector, getString(R.string.store));
                    break;
                case "dky_3.0_3": // 商城
                    item = new TabItem(MallFragment.class, R.drawable.bottom_mall_selector, getString(R.string.mall));
                    break;
                case "dky_3.0_4": // 分销
                    item = new TabItem(TeamDetailsFragment.class, R.drawable.bottom_distirbution_selector, getString(R.string.team));
                    break;
                case "dky_3.0_5": // 采购
                    item = new TabItem(PurchaseFragment.class, R.drawable.bottom_purchase_selector, getString(R.string.purchase));
                    break;
                default:
                    break;
            }
            mTabs.add(item);
        }

        for (TabItem tabItem : mTabs) {
            // The label text becomes the tab tag, and FragmentTabHost uses that tag for the
            // fragment. This is why onActivityResult and requestJsonObject find fragments by the
            // mall and store strings.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabItem.getBottomContent());
            tabSpec.setIndicator(createTabView(tabItem));
            mTabHost.addTab(tabSpec, tabItem.getFragment(), null);
        }
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        // A stored value of "1" opens the task screen and "2" opens the online-order screen on top
        // of the tabs. onDestroy resets the value to empty.
        String index = PreferenceHelper.getSharedPreferences(context, "index");
        if (index.equals("1")) {
            openActivity(TaskManagerActivity.class, null);
        } else if (index.equals("2")) {
            openActivity(MallOnlineOrdersActivity.class, null);
        }

        mTabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        // Zero means nothing was restored, so the host keeps its default first tab.
        if (this.index != 0) {
            mTabHost.setCurrentTab(this.index);
        }
    }

    /**
     * ###tab页样式
     */
    private View createTabView(TabItem tabItem) {
        View tab = getLayoutInflater().inflate(R.layout.tab_view, null);
        ImageView iv_tabImage = (ImageView) tab.findViewById(R.id.tab_image);
        ImageView im_tab_push_icon = (ImageView) tab.findViewById(R.id.tab_push_red);
        TextView tv_tabText = (TextView) tab.findViewById(R.id.tab_text);
        iv_tabImage.setBackgroundResource(tabItem.getIcon());
        tv_tabText.setText(tabItem.getBottomContent());
        // Only the mall and team tabs have their red dot set here, driven by the online-order and
        // task push flags. Other tabs keep the layout's default visibility.
        if (tabItem.getBottomContent() != null && tabItem.getBottomContent().equals(getString(R.string.mall))) {
            if (UserPreferences.getOnlinePush(this)) {
                im_tab_push_icon.setVisibility(View.VISIBLE);
            } else {
                im_tab_push_icon.setVisibility(View.GONE);
            }
        }
        if (tabItem.getBottomContent() != null && tabItem.getBottomContent().equals(getString(R.string.team))) {
            if (UserPreferences.getTaskPush(this)) {
                im_tab_push_icon.setVisibility(View.VISIBLE);
            } else {
                im_tab_push_icon.setVisibility(View.GONE);
            }
        }
        return tab;
    }

    /**
     * 发起更新版本请求
     */
    public void updateVersion() {
        // Request code 1 routes the reply to the version check in requestJsonObject.
        versionTask = ApiRequestTask.getUpdateVersionMic(this, 1);
    }

    public void initIntent() {
        // Fills the drawer header from the saved user data.
        ImageLoaderUtils.disPlayImage(UserPreferences.getUserEmployeeLogo(context), img_user_icon);
        tv_user_name.setText(UserPreferences.getUserUserName(context));
        tv_nav_store_name.setText(UserPreferences.getUserStoreName(context));
    }

    public void initPush() {
        initBroadcast();
        // The null check covers a layout without a tab host. Dots are only touched when at least
        // one push flag is set, so with both flags off the state set up by createTabView stays as
        // it is.
        if (mTabHost != null) {
            int countTab = mTabHost.getTabWidget().getTabCount();
            if (UserPreferences.getOnlinePush(this) || UserPreferences.getTaskPush(this)) {
                for (int i = 0; i < countTab; i++) {
                    View tabView = mTabHost.getTabWidget().getChildAt(i);
                    TextView tv_tabText = (TextView) tabView.findViewById(R.id.tab_text);
                    ImageView img_tabText = (ImageView) tabView.findViewById(R.id.tab_push_red);

                    if (tv_tabText.getText().equals(getString(R.string.mall))) {
                        if (UserPreferences.getOnlinePush(this)) {
                            img_tabText.setVisibility(View.VISIBLE);
                        } else {
                            img_tabText.setVisibility(View.GONE);
                        }
                    }

                    if (tv_tabText.getText().equals(getString(R.string.team))) {
                        if (UserPreferences.getTaskPush(this)) {
                            img_tabText.setVisibility(View.VISIBLE);
                        } else {
                            img_tabText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void initBroadcast() {
        // The receiver is built with this activity as its listener. Registration here must be
        // matched by the unregister in onDestroy.
        pushBroadcastReceiver = new PushBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jpush_massage");
        this.registerReceiver(pushBroadcastReceiver, intentFilter);
    }

    private void findViews() {
        im_pushMessage_OnOff = (ImageView) findViewById(R.id.im_pushmessage_OnOff);
        if (im_pushMessage_OnOff != null) {
            im_pushMessage_OnOff.setBackgroundResource(R.mipmap.menu_checkbox_on);
            im_pushMessage_OnOff.setOnClickListener(this);
        }
        LinearLayout ll_main_menu3 = (LinearLayout) findViewById(R.id.main_menu3);
        if (ll_main_menu3 != null) {
            ll_main_menu3.setOnClickListener(this);
        }
        TextView tv_loginOut = (TextView) findViewById(R.id.tv_loginOut);
        if (tv_loginOut != null) {
            tv_loginOut.setOnClickListener(this);
        }
        img_user_icon = (CircleImageView) findViewById(R.id.img_navigation_user_icon);
        if (img_user_icon != null) {
            img_user_icon.setOnClickListener(this);
        }

        LinearLayout ll_main_menu2 = (LinearLayout) findViewById(R.id.main_menu2);
        if (ll_main_menu2 != null) {
            ll_main_menu2.setOnClickListener(this);
        }

        tv_user_name = (TextView) findViewById(R.id.tv_navigation_user_name);
        tv_nav_store_name = (TextView) findViewById(R.id.tv_navigation_store_name);

        LinearLayout ll_main_menu5 = (LinearLayout) findViewById(R.id.main_menu4);
        if (ll_main_menu5 != null) {
            ll_main_menu5.setOnClickListener(this);
        }
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        if (mTabHost != null) {
            // setup must run before any addTab call in initBottomTabs. Tab fragments are placed
            // into fl_content.
            mTabHost.setup(context, getSupportFragmentManager(), R.id.fl_content);
        }

        mDrawerlayout = (DrawerLayout) findViewById(R.id.main_drawerlayout);

        ll_navigation_drawer = (RelativeLayout) findViewById(R.id.ll_navigation_drawer);

        arcMenu = (ArcMenu) findViewById(R.id.arc_menu);

        report_bg_menu = (RelativeLayout) findViewById(R.id.report_bg_menu);
    }

    @Override
    public void mainCallBack(String calllButton) {
        // 0 stands for the mall code or for no match, 1 for the distribution code, and -1 for any
        // other matched code.
        int flag = 0;

        /**
         * 底部最大只能显示五个
         */
        int bottomMenuSize = bottomMenuCodes.size() > MAX_TABS ? MAX_TABS : bottomMenuCodes.size();
        // Uses the same cap as initBottomTabs, so i lines up with the tab index.
        for (int i = 0; i < bottomMenuSize; i++) {
            // Only codes among the visible tabs count. The mall code opens online orders, the
            // distribution code opens the task screen, and any other code switches to tab i. For
            // codes [dky_3.0_1, dky_3.0_2, dky_3.0_5] and calllButton dky_3.0_5, i is 2 and the
            // third tab is selected.
            if (bottomMenuCodes.get(i).equals(calllButton)) {
                switch (calllButton) {
                    case "dky_3.0_3": // 商城
                        break;
                    case "dky_3.0_4": // 分销
                        flag = 1;
                        break;
                    default:
                        flag = -1;
                        break;
                }
                switch (flag) {
                    case 0:
                        openActivity(MallOnlineOrdersActivity.class, null);
                        break;
                    case 1:
                        openActivity(TaskManagerActivity.class, null);
                        break;
                    default:
                        mTabHost.setCurrentTab(i);
                        break;
                }
                return;
            }
        }

        // Reached only when no visible tab matched, so flag is still 0 and the user lacks that
        // menu.
        if (flag == 0) {
            ToastUtils.toast(context, getString(R.string.skip_no_permission));
            return;
        }

    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Re-reads both push flags on every broadcast and sets the mall and team dots to match.
        // Unlike initPush, it does not skip the pass when both flags are off, so it can also hide
        // dots again.
        if (mTabHost != null) {
            int countTab = mTabHost.getTabWidget().getTabCount();

            for (int i = 0; i < countTab; i++) {
                View tabView = mTabHost.getTabWidget().getChildAt(i);
                TextView tv_tabText = (TextView) tabView.findViewById(R.id.tab_text);
                ImageView img_tabText = (ImageView) tabView.findViewById(R.id.tab_push_red);

                if (tv_tabText.getText().equals(getString(R.string.mall))) {
                    if (UserPreferences.getOnlinePush(this)) {
                        img_tabText.setVisibility(View.VISIBLE);
                    } else {
                        img_tabText.setVisibility(View.GONE);
                    }
                }

                if (tv_tabText.getText().equals(getString(R.string.team))) {
                    if (UserPreferences.getTaskPush(this)) {
                        img_tabText.setVisibility(View.VISIBLE);
                    } else {
                        img_tabText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_navigation_user_icon:
                showPhotoDialog();
                break;
            case R.id.main_menu2:
                String account = UserPreferences.getUserLoginName(context);
                // These accounts may not change the password and get a hint toast instead.
                if ("16111111111".equals(account) || "16222222222".equals(account) || "16333333333".equals(account)) {
                    ToastUtils.toast(this, getResources().getString(R.string.system_hint_1));
                } else {
                    openActivity(ChangePasswordActivity.class, null);
                }
                break;
            case R.id.main_menu3:
                openActivity(BlueToothActivity.class, null);
                break;
            case R.id.main_menu4:
                openActivity(OtherActivity.class, null);
                break;
            case R.id.im_pushmessage_OnOff:
                // Toggles the push SDK between resumed and stopped, keeping isOn and the icon in
                // step.
                if (!isOn) {
                    im_pushMessage_OnOff
                            .setBackgroundResource(R.mipmap.menu_checkbox_on);
                    JPushInterface.resumePush(this);
                    isOn = true;
                } else {
                    im_pushMessage_OnOff
                            .setBackgroundResource(R.mipmap.menu_checkbox_off);
                    JPushInterface.stopPush(this);
                    isOn = false;
                }
                break;
            case R.id.tv_loginOut:
                // Logout clears the stored permissions, user data and push tags, and stops push.
                // It then opens login and finishes, so pressing back does not return here.
                new MenuPermissionManager().cleanLoginJurisdiction(context); // 清除本地权限
                UserPreferences.clearUserData(context); // 清除本地登录信息
                UserPreferences.setPushTags(this, false);
                JPushInterface.stopPush(this);
                openActivity(LoginActivity.class, null);
                finish();
                break;
        }
    }

    /**
     * 侧面侧边栏
     */
    public void openDrawer() {
        mDrawerlayout.openDrawer(ll_navigation_drawer);
    }


    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoSelectDialog(context);
            photoDialog.setCallBackFromPhotoListener(new PhotoPickListener(this));
        }
        // Avoids calling show on a dialog that is already on screen.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    @Override
    public void payResult(String result, String url) {
        // Passes the payment outcome and its URL on to WebViewHelper.
        WebViewHelper.payResult(result, url);
    }

    /**
     * 接受活动结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtil decides the route. When it is true, the result goes to the crop helper. When it
        // is false, the result is forwarded to the mall tab's fragment, found by its label tag,
        // and nothing happens if that tab was never created.
        if (payUtil) {
            resultHelper.onResult(requestCode, resultCode, data);
        } else {
            MallFragment fragment = (MallFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.mall));
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always saves 1, so after a restore initBottomTabs selects the second tab.
        int index = 1;
        outState.putInt("index", index);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Read back here and applied when initBottomTabs next runs.
        this.index = savedInstanceState.getInt("index");
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity; otherwise a hint shows and the
        // window restarts. Presses at 0 and 1500 ms exit. Presses at 0 and 2500 ms only show the
        // hint again.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            ToastUtils.toast(this, R.string.two_click_cancle);
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空
        PreferenceHelper.setSharedPreferences(context, "index", "");
        // Pairs with the registerReceiver call in initBroadcast.
        unregisterReceiver(pushBroadcastReceiver);
        // Cancels any requests still held. The null checks cover the case where loadData never
        // ran.
        if (versionTask != null) {
            versionTask.cancel(true);
        }
        if (employeeApplyPathTask != null) {
            employeeApplyPathTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isActive holds "1" while paused and "0" while resumed.
        PreferenceHelper.setSharedPreferences(context, "isActive", "1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceHelper.setSharedPreferences(context, "isActive", "0");
    }

    @Override
    public void onSuccess(String picPath) {
        // Resets the routing flag so later activity results go to the mall fragment again.
        payUtil = false;
        File iconFile = new File(picPath);
        // The upload only starts if the cropped file exists at picPath; otherwise a toast reports
        // that there is no icon.
        if (!iconFile.exists()) {
            ToastUtils.toast(this, getString(R.string.user_no_icon));
        } else {
            changeUserIcon(picPath);
        }
    }

    @Override
    public void onFail(String failMsg) {
        ToastUtils.toast(this, failMsg);
        payUtil = false;
    }

    @Override
    public void Error(String msg, int requestCode) {
        // Skips the toast once the activity is finishing.
        if (!isFinishing()) {
            ToastUtils.toast(context, msg);
        }
    }

    public void setAlipay(String paymentInfo) {
        // Reads payType from the raw JSON and parses the order from the same JSON with Gson. An
        // order with an empty amount or number is rejected with a toast before any payment starts.
        String type = JsonUtils.jsonString(paymentInfo, "payType");
        Gson gson = new Gson();
        OrderInfo jsonInfo = gson.fromJson(paymentInfo, OrderInfo.class);
        if (jsonInfo == null || jsonInfo.getOrderMoney().equals("") || jsonInfo.getOrderNo().equals("")) {
            ToastUtils.toast(context, "支付订单异常");
            return;
        }
        // Types other than alipay and weixin do nothing.
        if (type.equals("alipay")) {
            jsonInfo.setOrderBody("示例商城");
            new AlipayPayment(this, jsonInfo).pay();
        } else if (type.equals("weixin")) {
            // The amount is passed as an int in the smallest unit: the money string is scaled by
            // 100 and truncated, so "12.5" becomes 1250.
            new WeixinPay(this).pay((int) (Float.valueOf(jsonInfo.getOrderMoney()) * 100), jsonInfo.getOrderNo());
        }
    }


    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_ICON:
                PhotoResponse photoResponse = gson.fromJson(json, PhotoResponse.class);
                // On success, the new URL is saved, shown in the drawer, and pushed to the store
                // tab if that fragment exists.
                if (photoResponse != null) {
                    ToastUtils.toast(context, getString(R.string.change_icon_success));
                    UserPreferences.setUserEmployeeLogo(context, photoResponse.photoUrl);
                    ImageLoaderUtils.disPlayImage(photoResponse.photoUrl, img_user_icon);
                    String storeTitle = getResources().getString(R.string.store);
                    StoreFragment storeFragment = (StoreFragment) getSupportFragmentManager().findFragmentByTag(storeTitle);
                    if (storeFragment != null) {
                        storeFragment.notifyNavIcon(photoResponse.photoUrl);
                    }
                }
                break;
            case REQUEST_CODE_EMPLOYEE_STORE:
                EmployeeRolesResponse employeeRolesResponse = gson.fromJson(json, EmployeeRolesResponse.class);
                // The role JSON is cached raw, and only when it has at least one entry, so an
                // empty reply keeps any earlier cache.
                if (employeeRolesResponse.data != null && employeeRolesResponse.data.size() > 0) {
                    PreferenceHelper.setSharedPreferences(context, "employee_store", json);
                }
                break;
            case REQUEST_CODE_EMPLOYEE_MAKER:
                EmployeeRolesResponse employeeRolesMaker = gson.fromJson(json, EmployeeRolesResponse.class);
                // Same rule as the store roles, cached under a separate key.
                if (employeeRolesMaker.data != null && employeeRolesMaker.data.size() > 0) {
                    PreferenceHelper.setSharedPreferences(context, "employee_maker", json);
                }
                break;
            case MainActivity.REQUEST_CODE_EMPLOYEE_APPLY:
                EmployeePaths employeePaths = gson.fromJson(json, EmployeePaths.class);
                // Each path is saved only when non-empty, so a blank field keeps the value stored
                // earlier.
                if (!StringUtils.isEmpty(employeePaths.storeEmployeePath)) {
                    UserPreferences.setStoreEmployeePath(this, employeePaths.storeEmployeePath);
                }

                if (!StringUtils.isEmpty(employeePaths.ckyEmployeePath)) {
                    UserPreferences.setCkyEmployeePath(this, employeePaths.ckyEmployeePath);
                }
                break;
            case 1:
                AppUpdateResponse json_PackageInfo = gson.fromJson(json, AppUpdateResponse.class);

                PackageManager packageManager = this.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

                    // The update dialog shows only when the server versionCode is strictly higher
                    // than the installed one. A failed lookup is printed, and no dialog shows.
                    if (packageInfo != null && json_PackageInfo != null && packageInfo.versionCode < json_PackageInfo.versionCode) {
                        new AppUpdateDialog().showDialog(this, json_PackageInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
