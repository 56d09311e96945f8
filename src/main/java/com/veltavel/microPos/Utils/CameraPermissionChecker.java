/*
 * Asks the user for one runtime permission while it is denied, using the context given at
 * construction when that context is an Activity. The outcome reaches that Activity's
 * onRequestPermissionsResult under the given request code.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CameraPermissionChecker {
   private Context context;
	/**
	 * -1 equals PackageManager.PERMISSION_DENIED, so the check below passes only while the
	 * permission is not granted.
	 */
	private final int defaultRequestCode = -1;
	
	public CameraPermissionChecker(Context context) {
		super();
		this.context = context;
	}

    /**
     * 相机访问检测
     */
    public void checkPermissionCamer(int requestCode,String permissions){
        if (ContextCompat.checkSelfPermission(context, permissions) == defaultRequestCode) {
            //如果继承自Activity
                if(context instanceof Activity) {
                    if (ContextCompat.checkSelfPermission(context, permissions) != (PackageManager.PERMISSION_GRANTED)) {
                        // 权限还没有添加获取权限界面
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                                permissions)) {
                            ActivityCompat.requestPermissions((Activity)context,
                                    new String[]{permissions}, requestCode);
                        } else {
                            ActivityCompat.requestPermissions((Activity)context,
                                    new String[]{permissions}, requestCode);
                        }
                    }
                }
        }
    }
}
