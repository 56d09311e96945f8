/*
 * Confirm handler of the upgrade dialog. It closes the dialog and builds an ongoing notification
 * whose custom view uses the download_file_notify layout. It then starts the download through
 * AppUpdateDialog.downLoadFile, passing a DownloadNotifier built from that notification, its
 * RemoteViews and the NotificationManager as the progress callback.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.AppUpdateResponse;

class UpdatePositiveClickListener implements View.OnClickListener {
	final AppUpdateDialog owner;
	final AlertDialog dialog;
	final Activity activity;
	final AppUpdateResponse updateInfo;

	UpdatePositiveClickListener(AppUpdateDialog appUpdateDialog, AlertDialog alertDialog, Activity hostActivity, AppUpdateResponse appUpdateResponse) {
		this.owner = appUpdateDialog;
		this.dialog = alertDialog;
		this.activity = hostActivity;
		this.updateInfo = appUpdateResponse;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
		NotificationManager manager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.mipmap.app_icon, "我是通知提示", System.currentTimeMillis());
		// Marks the notification as ongoing, so the user can't clear it.
		notification.flags = Notification.FLAG_ONGOING_EVENT; // 设置常驻 Flag
		RemoteViews rv = new RemoteViews(activity.getPackageName(), R.layout.download_file_notify);
		notification.contentView = rv;
		// down_apkPath is the URL; an empty value ends in downLoadFile's error toast, with the
		// dialog already closed.
		owner.downLoadFile(new DownloadNotifier(this, rv, notification, manager), updateInfo.down_apkPath);
	}
}
