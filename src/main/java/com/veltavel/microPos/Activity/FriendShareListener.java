/*
 * Click handler that passes a title and content fixed at construction to ShareUtils.onFriendClick,
 * along with the share dialog's current URI and the stored store logo.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;

class FriendShareListener implements View.OnClickListener{

    final EmployeeManagerActivity activity;
    final String shareTitle;
    final String shareContent;
    FriendShareListener(EmployeeManagerActivity activity,String shareTitle,String shareContent){
        this.activity=activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }
    @Override
    public void onClick(View view) {
        // The URI and the logo are read when the view is tapped, so they reflect the dialog and
        // the preferences at that moment.
        ShareUtils.onFriendClick(activity, shareTitle, shareContent,
                activity.shareDialog.getShardUri(), UserPreferences.getUserStoreLogo(activity.context));
    }
}
