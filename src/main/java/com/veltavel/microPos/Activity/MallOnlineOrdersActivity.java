/*
 * Shows online mall orders in three tabs, one per order status, each backed by its own
 * MallOnlineOrdersFragment. setLayout reads whether the screen was opened from a push. initViews
 * then builds the toolbar and the tabs, and the pager adapter gets the fragments and their titles
 * in the same order. A screen opened from a push goes to SplashActivity on back instead of
 * returning to the previous screen.
 */
package com.veltavel.microPos.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.MallOnlineOrdersFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;

import java.util.ArrayList;

public class MallOnlineOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status codes passed to each fragment as its pageType argument; only 2, 3 and 4 get a tab on
     * this screen.
     */
    public static final int STATUS_DELIVERGOODS = 2; // 待发货
    public static final int STATUS_RECEIVING    = 3; // 待收货
    public static final int STATUS_FINISH       = 4; // 已完成
    public static final int STATUS_STAY         = 7; // 待自提
    public static final int STATUS_ALREADY      = 8; // 已自提

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * True when the intent carried isPush; set in setLayout and read only by onBackPressed.
     */
    boolean fromPush;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setNavigationIconReisize(toolbar, R.mipmap.toolbar_left);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        toolbar.setNavigationOnClickListener(new MallOrdersClickListener(this));
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.online_order));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.title_search_blue);
        // The notification slot gets a search icon, and its clicks are handled by
        // MallOrdersMenuListener.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new MallOrdersMenuListener(this));
    }

    private void initViewPager() {
        ArrayList<String> group = new ArrayList<>();
        Resources res = getResources();
        group.add(res.getString(R.string.online_status_delivergoods)); // 待发货
        group.add(res.getString(R.string.online_status_receiving));    // 待收货
        group.add(res.getString(R.string.online_status_finish));       // 已完成

        TaskFragmentAdapter taskFragmentAdapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Must stay index-aligned with group: tab 0 pairs the deliver-goods title with status 2,
        // tab 1 the receiving title with 3, and tab 2 the finish title with 4.
        int[] arrStatus = new int[]{STATUS_DELIVERGOODS, STATUS_RECEIVING, STATUS_FINISH};
        MallOnlineOrdersFragment fragment = null;
        for (int index = 0; index < group.size(); index++) {
            fragment = new MallOnlineOrdersFragment();
            Bundle     bundle = new Bundle();
            bundle.putInt("pageType", arrStatus[index]);
            bundle.putString("title", group.get(index));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        taskFragmentAdapter.setDatas(fragments);
        taskFragmentAdapter.setTitles(group);
        // The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
        // page titles.
        viewPager.setAdapter(taskFragmentAdapter);

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mall_order_online_layout_activity);
        fromPush = getIntent().getBooleanExtra("isPush", false);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        tabLayout = (TabLayout) findViewById(R.id.tl_task_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_task_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // With three pages, a limit of 2 keeps every tab's fragment alive, so switching tabs does
        // not recreate them or reload their lists.
        viewPager.setOffscreenPageLimit(2);

        initViewPager();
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


            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            openActivity(SplashActivity.class, null);
        } else {
            super.onBackPressed();
        }
    }

}
