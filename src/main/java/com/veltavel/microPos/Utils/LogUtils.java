/*
 * Static logging calls in verbose, debug, info, warn and error forms plus error and debug
 * variants; every body is empty, so a call only costs evaluating its arguments.
 */
package com.veltavel.microPos.Utils;

/**
 * 日志输出已关闭，各方法均为空实现
 */
public class LogUtils {

	private static final String TAG = "LogUtils";
	
    private static final boolean DEBUG = false;
    
    public static void v(String msg) {
    }    
    
    public static void d(String tag, String msg) {
    }
    
    public static void v(String tag, String msg) {
    }    
    
    public static void i(String tag, String msg) {
    }
    
    public static void w(String tag, String msg) {
    }
    
    public static void e(String msg) {
    }
    
    public static void e(String tag, String msg) {
    }

	public static void e(String tag, String msg, Throwable tr) {
	}

    public static void error(String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

}
