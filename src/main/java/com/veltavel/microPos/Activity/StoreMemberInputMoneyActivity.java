package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;

/**
 * 收钱：输入收款金额，交给 StoreVipPhoneActivity（"orderMoney"，double）识别顾客；菜单打开对账
 */
public class StoreMemberInputMoneyActivity extends BaseActivity implements View.OnClickListener {

    private EditText moneyEdit;

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_input_money_activity);
        CashierStack.getInstanse().addCashierActivity(this);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.input_money_title));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.store_reconciliation);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new StoreMemberInputMoneyMenuListener(this));

        moneyEdit = (EditText) findViewById(R.id.et_input_money);
        findViewById(R.id.btn_input_money_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input_money_confirm:
                String money = moneyEdit.getText().toString().trim();
                // 金额最多两位小数且大于0
                if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
                    ToastUtils.toast(context, R.string.input_money_hint);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putDouble("orderMoney", Double.parseDouble(money));
                openActivity(StoreVipPhoneActivity.class, bundle);
                break;
        }
    }
}
