/*
 * Reacts to MainActivity tab switches by comparing the tab id with localized string resources. For
 * the report and team tabs it looks up the fragment whose tag equals the tab id and asks it to
 * reload, and the report tab also refreshes the toolbar gradient. A separate check then hides the
 * top menu bar on the mall tab and shows it on every other tab.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.veltavel.microPos.Fragment.ReportFragement;
import com.veltavel.microPos.Fragment.TeamDetailsFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;

class MainTabChangeListener implements TabHost.OnTabChangeListener{

    final MainActivity activity;
    MainTabChangeListener(MainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onTabChanged(String tabId) {
        // 这里要加入判断,最好是判断当前Fragment，适当进行刷新
        if (tabId
                .equals(ResourceUtils.getStringResources(activity.context,
                        R.string.report_form))) {
            // The lookup assumes the fragment was added with the tab id as its tag. A null result
            // means no refresh and no alpha change.
            ReportFragement report = (ReportFragement) activity.getSupportFragmentManager()
                    .findFragmentByTag(tabId);
            if (report != null) {
                report.ininIntentData();
                //底部菜单切换到统计报表，补充刷新导航栏渐变
                activity.changeAlpha();
            }
        } else if (tabId.equals(ResourceUtils.getStringResources(activity.context,
                R.string.team))) {
            TeamDetailsFragment teamDetailsFragment = (TeamDetailsFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(tabId);
            if (teamDetailsFragment != null) {
                // The team fragment reloads its network data on each switch to this tab.
                teamDetailsFragment.initNetWork();
            }
        }

        /*------------------------跳转微商城之后，修改相关界面显示 ST --------------------------*/
        if (tabId.equals(ResourceUtils.getStringResources(activity.context,
                R.string.mall))) {
            RelativeLayout rlMenu = (RelativeLayout) activity.findViewById(R.id.rl_menu_top);
            // The null check covers layouts that have no rl_menu_top.
            if (rlMenu != null) {
                rlMenu.setVisibility(View.GONE);
            }
        } else {
            RelativeLayout rl_menu = (RelativeLayout) activity.findViewById(R.id.rl_menu_top);
            if (rl_menu != null) {
                rl_menu.setVisibility(View.VISIBLE);
            }
        }
        /*------------------------跳转微商城之后，修改相关界面显示 END --------------------------*/
    }
}
