/*
 * Shows the version-upgrade prompt and starts the APK download. showDialog inflates the layout and
 * fills in version name, size and release notes from the AppUpdateResponse. It then widens the
 * window to three quarters of the screen and wires the two buttons. The confirm listener later
 * calls back into downLoadFile with a progress callback and the response's download path.
 * downLoadFile creates the download directory if needed and hands the URL, thread count and target
 * path to a MultiThreadDownloader.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.NumberCallback;
import com.veltavel.microPos.entity.order.AppUpdateResponse;
import com.veltavel.microPos.network.MultiThreadDownloader;

import java.io.File;

/**
 * 版本升级弹出框
 * 
 */
public class AppUpdateDialog {
	/**
	 * Passed to the downloader as its thread count.
	 */
	private final int threadCount = 5;
	/**
	 * Because the file name is fixed, each download writes to the same path inside downloadDir.
	 */
	private final String apkName = "diankeyuan_trunk.apk";
	String downloadDir = Environment.getExternalStorageDirectory() + "/diankeyuandownload/";

	/**
	 * 下载Apk
	 */
	public void downLoadFile(NumberCallback numberCallback, String url) {
		// An empty URL shows an error toast and returns before any downloader is created.
		if (url.equals("")) {
			ToastUtils.toast(MicroApplication.getApplication(), "下载地址错误");
			return;
		}
		File dir = new File(downloadDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Full target path: the external storage root plus
		// /diankeyuandownload/diankeyuan_trunk.apk.
		final String apkUrl = downloadDir + apkName;
		MultiThreadDownloader downer = new MultiThreadDownloader(numberCallback, url, threadCount, apkUrl);
		downer.start();
	}

	/**
	 * 选择框
	 */
	public void showDialog(final Activity activity, final AppUpdateResponse appUpdateResponse) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogview = inflater.inflate(R.layout.download_file_dialog, null);
		// 动态设置
		TextView newVersion = (TextView) dialogview.findViewById(R.id.tv_NewVersion);
		newVersion.setText(String.format(
				ResourceUtils.getStringResources(MicroApplication.getApplication(), R.string.NewVersion),
				appUpdateResponse.versionName));
		TextView targetSize = (TextView) dialogview.findViewById(R.id.tv_TargetSize);
		targetSize.setText(String.format(
				ResourceUtils.getStringResources(MicroApplication.getApplication(), R.string.TargetSize),
				appUpdateResponse.apkSize + "M"));
		TextView verupContent = (TextView) dialogview.findViewById(R.id.tv_update_Content);
		verupContent.setText(appUpdateResponse.verupContent);
		builder.setView(dialogview);
		final AlertDialog dialog = builder.create();
		// The dialog is shown first and only then resized through its window attributes.
		dialog.show();
		Window window = dialog.getWindow();

		Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080-pixel-wide display gives a dialog width of 810.
		p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
		window.setAttributes(p); // 设置生效
		Button btn_PositiveButton = (Button) dialogview.findViewById(R.id.btn_PositiveButton);
		// Listeners go on the inflated layout's own buttons, so those buttons, not builder
		// buttons, drive confirm and dismiss.
		btn_PositiveButton.setOnClickListener(new UpdatePositiveClickListener(this, dialog, activity, appUpdateResponse));
		Button btn_NegativeButton = (Button) dialogview.findViewById(R.id.btn_NegativeButton);
		btn_NegativeButton.setOnClickListener(new DismissListener(this, dialog));
	}

}
