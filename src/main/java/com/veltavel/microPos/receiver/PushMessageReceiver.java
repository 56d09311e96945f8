/*
 * Reads the type from the JSON in the EXTRA string and ignores every broadcast whose type is not 1
 * or 2. A received notification sets the matching preference flag and sends the in-app broadcast.
 * An opened notification chooses between starting the target screen directly and going through
 * SplashActivity with the index preference set.
 */
package com.veltavel.microPos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavel.microPos.Activity.MallOnlineOrdersActivity;
import com.veltavel.microPos.Activity.SplashActivity;
import com.veltavel.microPos.Activity.TaskManagerActivity;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.UserPreferences;

/**
 * 极光推送的自定义接收器：任务(type 1)和订单(type 2)通知到达时记下红点并广播"jpush_massage"；
 * 点开通知时，首页在前台则直接打开任务或订单页，否则记下要打开的页面(index)并启动应用
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA = "cn.jpush.android.EXTRA";
    private static final int TYPE_TASK = 1;
    private static final int TYPE_ORDER = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(EXTRA);
        // A missing extra is replaced with an empty JSON object, so the parser gets a string
        // instead of null and the type falls to 0.
        int type = JsonUtils.jsonInt(extra == null ? "{}" : extra, "type", 0);
        if (type != TYPE_TASK && type != TYPE_ORDER) {
            return;
        }
        if (NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            if (type == TYPE_ORDER) {
                UserPreferences.setOnlinePush(context, true);
            } else {
                UserPreferences.setTaskPush(context, true);
            }
            Intent message = new Intent("jpush_massage");
            message.putExtra("type", type);
            context.sendBroadcast(message);
        } else if (NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent open;
            // Only the stored value "0" starts the target screen directly. Any other value,
            // including one never set, goes through the splash screen.
            if ("0".equals(PreferenceHelper.getSharedPreferences(context, "isActive"))) {
                open = new Intent(context, type == TYPE_TASK ? TaskManagerActivity.class : MallOnlineOrdersActivity.class);
            } else {
                // The index follows the type: "1" for the task screen and "2" for the orders
                // screen.
                PreferenceHelper.setSharedPreferences(context, "index", type == TYPE_TASK ? "1" : "2");
                open = new Intent(context, SplashActivity.class);
            }
            // Required because a receiver's context is not an activity.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
