/*
 * Result screen after a member card is issued or a member is linked to an order. loadData reads
 * "vip_name", "isnot" and "giveIntegral" from the intent. An "isnot" of 1 shows the linked-order
 * layout with the given points. Any other value, or 0 when the key is absent, shows the
 * issued-card tip with the store name. The save button only closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;

public class StoreSendMemberCardSuccess extends BaseActivity implements View.OnClickListener {

    private TextView vipNameText;
    private TextView tipText;
    private Button saveButton;
    private Toolbar toolbar;

    private TextView integralText;
    private TextView successIntegralText;
    private int unusedFlag, memberFlag;

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Navigation and notification icons are both set to R.mipmap.bg_white, and the search item
        // is hidden.
        setNavigationIconReisize(toolbar, R.mipmap.bg_white);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_sendcard_success);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        vipNameText = (TextView) findViewById(R.id.tv_vip_phone_name);
        tipText = (TextView) findViewById(R.id.tv_sendmembercard_prompt);
        saveButton = (Button) findViewById(R.id.save_btn_success);

        successIntegralText = (TextView) findViewById(R.id.tv_bangding_success);
        integralText = (TextView) findViewById(R.id.tv_zengsong_scoure);

    }

    @Override
    protected void initData() {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, none of the views are filled and the layout keeps its defaults.
        if (extras != null) {
            String vipName = extras.getString("vip_name");
            vipNameText.setText(vipName);

            // A missing key defaults to 0, which selects the issued-card branch below.
            memberFlag = extras.getInt("isnot", 0);

            if (memberFlag == 1) {
                findViewById(R.id.ly_card_success).setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.associated_order));
                successIntegralText.setText(ResourceUtils.getStringResources(context, R.string.store_member_success));

                // Points are appended to the store_member_jifen text; with no key, 0 is shown.
                int integral = extras.getInt("giveIntegral", 0);
                integralText.setText(ResourceUtils.getStringResources(context, R.string.store_member_jifen) + integral);
            } else {
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_sendcard_success));

                findViewById(R.id.ly_card_success).setVisibility(View.GONE);

                // Grey and blue font tags around the store name from MicroApplication;
                // Html.fromHtml below turns the color tags into styled text.
                String content = "<font color='#999999' size=19>" + MicroApplication.getStoreName() + "同时为会员开通线上商城账号，</font>" +
                        "<font color='#3296fa' size=19>账号</font><font color='#999999' size=19>与</font><font color='#3296fa' size=19>默认密码</font><font color='#999999' size=19>已通过</font><font color='#3296fa' size=19>短信</font><font color='#999999' size=19>发送至会员手机，</font><font color='#3296fa' size=19>请提醒会员查收！</font>";

                tipText.setText(Html.fromHtml(content));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn_success:
                finish();
                break;
        }
    }
}
