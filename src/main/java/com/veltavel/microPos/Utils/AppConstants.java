package com.veltavel.microPos.Utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量
 */
public class AppConstants {

    /**
     * 头像裁剪后的保存路径
     */
    public static final String IMG_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "diankeyuan" + File.separator + "user_icon.png";
}
