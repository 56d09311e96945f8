/*
 * Shares the title, description and link captured at construction through
 * ShareUtils.onFriendClick, together with the store logo. The logo is read from user preferences
 * at click time, so a logo saved after this listener was built is still used.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

class TeamMineFriendClickListener implements android.view.View.OnClickListener {
    final TeamMineActivity activity;
    final String shareTitle;
    final String shareDesc;
    final String shareUrl;

    TeamMineFriendClickListener(TeamMineActivity activity, String shareTitle, String shareDesc, String shareUrl) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        ShareUtils.onFriendClick(activity, shareTitle, shareDesc, shareUrl, UserPreferences.getUserStoreLogo(activity.context));
    }
}
