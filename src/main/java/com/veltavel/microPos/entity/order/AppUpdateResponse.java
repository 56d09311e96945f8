/*
 * Response carrying an app update's version code and name, change text, download path and package
 * size.
 */
package com.veltavel.microPos.entity.order;

import com.veltavel.microPos.model.BaseResponse;

public class AppUpdateResponse extends BaseResponse {
	public int versionCode;
	public String versionName;
	public String verupContent;
	public String down_apkPath;
	public float apkSize;
}
