package com.veltavel.microPos.Utils;

import android.content.Context;
import android.widget.Toast;

import com.veltavel.microPos.Activity.MicroApplication;

public class ToastUtils {

	/**
	 * 起到toast上下文和 显示内容 解析资源
	 * 
	 * @param nResId resource id
	 */
	public static void pareseToast(int nResId) {
		// Uses the application context, so no Activity is needed; it must still run on a thread
		// with a Looper.
		Context context = MicroApplication.getInstance();
		Toast.makeText(context, context.getResources().getText(nResId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将数据显示在Toast上
	 * 
	 * @param context
	 *            当前Activity
	 * @param text
	 *            要显示的内容
	 */
	public static void toast(Context context, CharSequence text) {
		// Null or empty text shows nothing; shown text is trimmed.
		if (text != null && !"".equals(text.toString())) {
			Toast.makeText(context, text.toString().trim(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将数据显示在Toast上,资源显示
	 * 
	 * @param context
	 *            当前Activity
	 * @param leadId
	 *            显示资源id
	 */
	public static void toast(Context context, int leadId) {
		Toast.makeText(context, context.getResources().getText(leadId), Toast.LENGTH_SHORT).show();
	}
}
