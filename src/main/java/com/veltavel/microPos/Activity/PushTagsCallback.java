/*
 * Callback for setting push tags after login. It stores whether the tags were set, and on failure
 * it retries through LoginActivity.setPushTags with the same user info.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.model.photo.UserInfoResponse;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

class PushTagsCallback implements TagAliasCallback{

    final LoginActivity activity;
    final UserInfoResponse userInfo;
    PushTagsCallback(LoginActivity activity,UserInfoResponse userInfo){
        this.activity=activity;
        this.userInfo=userInfo;
    }
    @Override
    public void gotResult(int i, String desc, Set<String> tags) {
        // A result code of 0 counts as success; any other code counts as failure.
        if (i == 0) {
            UserPreferences.setPushTags(activity.context, true);
        } else {
            UserPreferences.setPushTags(activity.context, false);
            // loginFailCount caps the retries. If it starts at 0, the counts 0 to 3 each allow one
            // more call, so there are four retries at most. After that a failure only records
            // false.
            if(activity.loginFailCount < 4){
                activity.loginFailCount++;
                activity.setPushTags(userInfo);     // 标签设置失败，再次设置
            }
        }
    }

}
