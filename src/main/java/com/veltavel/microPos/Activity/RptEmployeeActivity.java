/*
 * Hosts two report tabs in one container: the left radio button shows RptStoreEmpFragment and the
 * right one RptMakerffragment, each created on first selection and afterwards only hidden and
 * shown. A ReportFilter is read from UserPreferences in loadData. The toolbar's
 * action_notification item opens RptFilterActivity to choose a new filter. When that screen
 * returns RESULT_OK with a filter whose successState is 1, the fragment of the current tab,
 * tracked by isStoreEmp, is handed the filter and asked to reload.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltavel.microPos.Fragment.RptMakerffragment;
import com.veltavel.microPos.Fragment.RptStoreEmpFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.report2.ReportFilter;

/**
 * @Description: 店员或推手报表
 */
public class RptEmployeeActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener, RadioGroup.OnCheckedChangeListener{
    /**
     * Same value as Activity.RESULT_OK, so the switch in onActivityResult matches the code a
     * finished activity reports as success.
     */
    public final static int RESULT_OK = -1;
    private final int initialTab = 1;

    /**
     * Records which tab onSelectFrg last showed, so onActivityResult reloads that fragment and not
     * the hidden one; starts true to match the left tab that initData selects.
     */
    private boolean isStoreEmp = true;

    private RadioButton radio_left_btn;
    private RadioButton radio_right_btn;
    private RptStoreEmpFragment rptStoreEmpFragment;
    private RptMakerffragment rptMakerffragment;
    /**
     * Null until loadFilterEntity parses one; later replaced by whatever RptFilterActivity
     * returns.
     */
    private ReportFilter entity;



    @Override
    protected void setLayout() {
        setContentView(R.layout.rpt_employee_main);
    }

    @Override
    protected void initViews() {
        RadioGroup rg_group = (RadioGroup) findViewById(R.id.todaysales_radio);
        if (rg_group != null) {
            radio_left_btn = (RadioButton) rg_group.findViewById(R.id.rg_left);
            radio_right_btn = (RadioButton) rg_group.findViewById(R.id.rg_right);

            rg_group.setOnCheckedChangeListener(this);
        }

        radio_left_btn.setText(ResourceUtils.getStringResources(context, R.string.employee_store_emp));
        radio_right_btn.setText(ResourceUtils.getStringResources(context, R.string.employee_store_cemp));
        initEmpToolBar();
    }

    @Override
    protected void initData() {
        // Relies on initViews having assigned radio_left_btn; selecting the left tab creates
        // RptStoreEmpFragment and sets isStoreEmp.
        onSelectFrg(radio_left_btn.getId());
    }

    @Override
    protected void loadData() {
        loadFilterEntity();
    }

    /***********************************
     *  私有对象方法                                *
     ***********************************/

    private void loadFilterEntity() {
        // Gson returns null for a null string, so entity can stay null, and the show methods then
        // do nothing.
        entity = gson.fromJson(UserPreferences.getFileterData(context), ReportFilter.class);

    }

    /**
     * Hides only fragments already created, so the tab being left does not stay visible under the
     * one being selected.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (rptStoreEmpFragment != null) {
            transaction.hide(rptStoreEmpFragment);
        }
        if (rptMakerffragment != null) {
            transaction.hide(rptMakerffragment);
        }
    }

    /***********************************
     * 默认get/set方法                 *
     ***********************************/

    public ReportFilter getFilterEntity () {
        return entity;
    }

    /***********************************
     *  Override interface/回调实现方法                             *
     ***********************************/

    public void initEmpToolBar() {
        Toolbar menuToolbar = (Toolbar) findViewById(R.id.toolbar_search);
        setNavigationIconReisize(menuToolbar, R.mipmap.toolbar_left);
        menuToolbar.inflateMenu(R.menu.base_toolbar_menu);
        menuToolbar.setNavigationOnClickListener(new RptEmployeeBackListener(this));
        setMenuItemVisible(menuToolbar.getMenu(), R.id.action_search, false);
        setMenuItemIcon(menuToolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        menuToolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and requestCode is ignored, so any child activity
        // returning RESULT_OK with extras takes this path.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The returned filter replaces entity before successState is checked, so later
                    // tab switches use it even when no reload happens here.
                    entity = (ReportFilter) bundle.getSerializable("rptTimeChooseEntity");
                    if (entity != null && entity.successState == 1) {
                        if (isStoreEmp) {
                            showStoreEmpFragment();
                        } else {
                            showMakerffragment();
                        }

                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (radio_left_btn.getId() == checkedId) {
            onSelectFrg(radio_left_btn.getId());
        } else if (radio_right_btn.getId() == checkedId) {
            onSelectFrg(radio_right_btn.getId());
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {    // 跳转到筛选界面
            Intent intent = new Intent(context, RptFilterActivity.class);
            startActivityForResult(intent, 0);
        }
        return false;
    }


    /***********************************
     * 自定义共有方法 *
     ***********************************/



    public void onSelectFrg(final int tabItem) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 想要显示一个fragment,先隐藏所有fragment，以防叠加
        hideFragments(transaction);

        // A newly added fragment gets no filter from here; only a fragment shown again is pushed
        // the current filter and reloaded.
        if (radio_left_btn.getId() == tabItem) {// 当点中的是左边栏目时显示
            isStoreEmp = true;
            if (rptStoreEmpFragment == null) {
                rptStoreEmpFragment = new RptStoreEmpFragment();
                // 往容器中加入Fragment
                transaction.add(R.id.center_layout, rptStoreEmpFragment);
            } else {// 否则，另该fragment显示
                transaction.show(rptStoreEmpFragment);
                showStoreEmpFragment();
            }

        } else if (radio_right_btn.getId() == tabItem) { // 右边时显示
            isStoreEmp = false;
            if (rptMakerffragment == null) {
                rptMakerffragment = new RptMakerffragment();
                transaction.add(R.id.center_layout, rptMakerffragment);
            } else {
                transaction.show(rptMakerffragment);
                showMakerffragment();
            }

        }
        // 提交事务,类似于 transaction.commit();
        transaction.commitAllowingStateLoss();
    }

    public void showMakerffragment() {
        // rptMakerffragment exists here because isStoreEmp is false only after onSelectFrg created
        // it; initNetWOrk takes storeIds first, unlike the store fragment's call.
        if (entity != null) {
            rptMakerffragment.setDateTime(entity);
            rptMakerffragment.setcalCaliber(entity);
            rptMakerffragment.initNetWOrk(entity.storeIds,entity.timeType, entity.startTime, entity.endTime);
        }

    }

    public void showStoreEmpFragment() {
        // With no filter, no request is made and the fragment keeps what it shows.
        if (entity != null) {
            rptStoreEmpFragment.setcalCaliber(entity);
            rptStoreEmpFragment.setDateTime(entity);
            rptStoreEmpFragment.initNetWorkData(entity.timeType, entity.startTime, entity.endTime, entity.storeIds);
        }
    }




}
