/*
 * Shares the title, description and link captured at construction through
 * ShareUtils.onWechatClick, together with the store logo. The logo is read from user preferences
 * on each click, not at construction.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

class TeamMineWechatClickListener implements android.view.View.OnClickListener {
    final TeamMineActivity activity;
    final String shareTitle;
    final String shareDesc;
    final String shareUrl;

    TeamMineWechatClickListener(TeamMineActivity activity, String shareTitle, String shareDesc, String shareUrl) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        ShareUtils.onWechatClick(activity, shareTitle, shareDesc, shareUrl, UserPreferences.getUserStoreLogo(activity.context));
    }
}
