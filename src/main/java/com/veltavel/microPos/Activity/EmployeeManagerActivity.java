/*
 * Hosts two tabs in one screen, the employee list and the invitation list, by adding each fragment
 * on first selection and afterwards only hiding and showing them in the shared content container.
 * The right title button changes role with the tab: in list mode it opens the add screen for a
 * result, which then refreshes the list fragment, and in apply mode it steps the apply fragment
 * through a batch check mode. The centre button builds a sharing dialog once and reuses it. A
 * receiver registered in initData and removed in onDestroy can push the apply tab out of batch
 * mode.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Fragment.EmployeeApplyManagerFragment;
import com.veltavel.microPos.Fragment.EmployeeManagerFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.MenuPermissionManager;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;

/**
 * Description: 员工管理（主 Activity）
 */
public class EmployeeManagerActivity extends BaseActivity implements View.OnClickListener, PushBroadcastListener {

    private TextView titleText, rightText, listText, applyText;
    private RelativeLayout rightLayout, listLayout, applyLayout;
    private ImageView rightImage, listIcon, applyIcon;
    private LinearLayout bottomLayout;
    /**
     * Created on the first centre click and kept for later clicks, so its one-time setup runs only
     * once.
     */
    TwoDimensionCodeDialog shareDialog;
    private PushBroadcastReceiver receiver;
    /**
     * Reassigned from getSupportFragmentManager on every tab switch.
     */
    private FragmentManager fragmentManager;//Fragment管理器
    //员工管理Fragment
    private EmployeeManagerFragment managerFragment;
    //邀请管理Fragment
    private EmployeeApplyManagerFragment applyFragment;
    //true：员工管理 false：邀请管理
    private boolean isListMode;

    /**
     * Cached result of the permission check in initViews; it decides whether the right button
     * shows on the list tab, while the apply tab always shows it.
     */
    private boolean hasPermission;

    /**
     * Fragments are created lazily, so either may still be null; hiding both here lets the caller
     * show exactly one in the same transaction.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (managerFragment != null) {
            fragmentTransaction.hide(managerFragment);
        }
        if (applyFragment != null) {
            fragmentTransaction.hide(applyFragment);
        }
    }

    /**
     * Wires the left, centre and right title containers to onClick; a container absent from the
     * layout simply gets no listener, but rightLayout is still used unchecked by setAddDispaly.
     */
    private void initTitleBar() {
        RelativeLayout leftButton = (RelativeLayout) findViewById(
                R.id.rl_employee_title_bar_Left);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        titleText = (TextView) findViewById(R.id.tv_employee_title_bar_name);
        rightImage = (ImageView) findViewById(
                R.id.iv_employee_title_bar_right_img);
        rightText = (TextView) findViewById(
                R.id.tv_employee_title_bar_right_text);

        RelativeLayout centerButton = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_two);
        rightLayout =
                (RelativeLayout) findViewById(R.id.rl_employee_title_bar_right);
        if (centerButton != null) {
            centerButton.setOnClickListener(this);
        }
        if (rightLayout != null) {
            rightLayout.setOnClickListener(this);
        }
    }

    /**
     * Same reset as the "cancel manage" branch of onClick: the right side goes back to the image,
     * the text is preloaded with the "all" label for the next entry into batch mode, the fragment
     * gets the cancel label and the bottom bar returns. Intents without the isBatchOperation extra
     * are ignored.
     */
    @Override
    public void PushBroadcastInterface(Intent intent) {
        if (intent.getBooleanExtra("isBatchOperation", false)) {
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            rightText.setText(getResources().getString(R.string.employee_manager_all));
            applyFragment.showCheck(getResources().getString(R.string.employee_manager_cancel));
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.employee_manager_activity);
    }

    /**
     * Any tag other than the list layout id, not only the apply id, selects apply mode; besides
     * colours and title it swaps the right icon between the add image and the manage image used by
     * onClick.
     */
    public void bottomStyle(int tag) {
        if (listLayout.getId() == tag) {
            isListMode = true;
            listIcon.setImageResource(R.mipmap.employee_list_blue);
            applyIcon.setImageResource(R.mipmap.employee_apply);
            listText.setTextColor(getResources().getColor(R.color.bg_color_3399ff));
            applyText.setTextColor(getResources().getColor(R.color.text_color_969696));
            titleText.setText(ResourceUtils.getStringResources(context, R.string.employee_manager));
            rightImage.setImageResource(R.mipmap.employee_add);
        } else {
            isListMode = false;
            listIcon.setImageResource(R.mipmap.employee_list_gray);
            applyIcon.setImageResource(R.mipmap.employee_apply_blue);
            listText.setTextColor(getResources().getColor(R.color.text_color_969696));
            applyText.setTextColor(getResources().getColor(R.color.bg_color_3399ff));
            titleText.setText(ResourceUtils.getStringResources(context, R.string.employee_apply));
            rightImage.setImageResource(R.mipmap.employee_play_toolbar);
        }
    }

    @Override
    protected void initViews() {
        // Must run first: it assigns rightLayout, which setAddDispaly below uses.
        initTitleBar();
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        listLayout = (RelativeLayout) findViewById(R.id.rl_employee_list);
        applyLayout = (RelativeLayout) findViewById(R.id.rl_employee_apply);
        listText = (TextView) findViewById(R.id.tv_employee_list);
        applyText = (TextView) findViewById(R.id.tv_employee_apply);
        listIcon = (ImageView) findViewById(R.id.iv_employee_list);
        applyIcon = (ImageView) findViewById(R.id.iv_employee_apply);
        listLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        hasPermission = MenuPermissionManager.getJurisdiction(this,"dky_3.0_15");
        setAddDispaly(hasPermission);

    }

    /**
     * Opening the list tab here creates managerFragment, which onActivityResult refreshes without
     * a null check.
     */
    @Override
    protected void initData() {
        initBroadcast();
        onSelectFrg(listLayout.getId());
    }

    @Override
    protected void loadData() {

    }

    /**
     * The receiver is given this activity as its listener and is registered through context for
     * the one employee action; onDestroy unregisters it.
     */
    public void initBroadcast() {
        receiver = new PushBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("employee_apply_broadcast");//员工通知
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Any returning request refreshes the employee list, whatever its request or result code; here
     * the only launch for a result is the add screen with code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        managerFragment.onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_employee_list://员工管理
                // The list tab restores the right button according to the cached permission.
                setAddDispaly(hasPermission);
                onSelectFrg(view.getId());
                break;
            case R.id.rl_employee_apply://邀请管理
                // The apply tab always shows the right button because it carries the batch
                // management control.
                setAddDispaly(true);
                onSelectFrg(view.getId());
                break;
            case R.id.rl_employee_title_bar_Left://标题左边
                finish();
                break;
            case R.id.rl_employee_title_bar_two://中间
                // The share link is the stored employee path with the user id appended directly,
                // with no separator added here.
                String shareUrl = UserPreferences.getStoreEmployeePath(context)
                        + CommonUtils.getUserId(this) ;
                // On the first click the dialog is built and configured; on later clicks the same
                // instance is shown again with dialogShow.
                if (shareDialog == null) {
                    shareDialog = new TwoDimensionCodeDialog(context, shareUrl, R.layout.two_dimension_code_dialog);
                    //修改下载二维码的名字
                    shareDialog.setTabItemTitle(getResources().getString(R.string.employee_store),shareUrl);
                    shareDialog.setTabItemTitle(getResources().getString(R.string.employee_maker),UserPreferences.getCkyEmployeePath(context));
                    //控制下载显示
                    shareDialog.setDownLoadVisibility();
                    //添加自定义控件
                    shareDialog.setCustomContent(getResources().getString(R.string.employee_edit_title), getResources().getString(R.string.employee_edit_hint));
                    shareDialog.setOnLoaction(new EmployeeManagerRefreshListener(this));
                } else {
                    shareDialog.dialogShow();
                }
                //邀请信息
                String shareContent =	UserPreferences.getUserStoreName(context) + "邀请你成为该门店的员工！快来加入吧！";
                String shareTitle =	UserPreferences.getUserStoreName(context) + "的员工注册邀请";
                shareDialog.setOnWechat(new WechatShareListener(this,shareTitle,shareContent));
                shareDialog.setOnFriend(new FriendShareListener(this,shareTitle,shareContent));
                break;
            case R.id.rl_employee_title_bar_right://右边
                // List mode adds an employee; the result comes back through onActivityResult,
                // which refreshes the list.
                if (isListMode) {//添加员工
                    startActivityForResult(new Intent(this, EmployeeAddActivity.class), 0);
                } else {//管理
                    //刚开始管理
                    if (rightText.getVisibility() == View.GONE) {
                        bottomLayout.setVisibility(View.GONE);
                        rightImage.setVisibility(View.GONE);
                        rightText.setVisibility(View.VISIBLE);
                        applyFragment.showCheck("");
                    } else {
                        //执行全部 / 取消全部
                        if (rightText.getText().equals(getResources().getString(R.string.employee_manager_all))) {
                            applyFragment.showCheck(rightText.getText().toString());
                            rightText.setText(getResources().getString(R.string.employee_manager_cancel));
                        } else {//取消管理
                            rightImage.setVisibility(View.VISIBLE);
                            rightText.setVisibility(View.GONE);
                            rightText.setText(getResources().getString(R.string.employee_manager_all));
                            applyFragment.showCheck(getResources().getString(R.string.employee_manager_cancel));
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast.
        unregisterReceiver(receiver);
    }

    /**
     * Description:底部按钮，点击模拟tab效果，切换fragment并改变样式
     *
     * @param tag 需要切换的fragmetn
     */
    public void onSelectFrg(int tag) {
        bottomStyle(tag);
        // Fragments are never removed or replaced, only hidden and shown, so each keeps its state
        // across tab switches; commitAllowingStateLoss lets the switch commit even after the
        // activity state has been saved.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (listLayout.getId() == tag) {//员工管理
            if (managerFragment == null) {
                managerFragment = new EmployeeManagerFragment();
                fragmentTransaction.add(R.id.rl_manager_content, managerFragment);
            } else {
                fragmentTransaction.show(managerFragment);
            }
        } else if (applyLayout.getId() == tag) {//邀请管理
            if (applyFragment == null) {
                applyFragment = new EmployeeApplyManagerFragment();
                fragmentTransaction.add(R.id.rl_manager_content, applyFragment);
            } else {
                fragmentTransaction.show(applyFragment);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Description: 设置添加按钮显示
     */
    public void setAddDispaly(boolean isDisplay) {
        if (isDisplay) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }

    }
}
