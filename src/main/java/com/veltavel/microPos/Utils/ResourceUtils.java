/*
 * Static shortcuts that fetch colors, strings, arrays, dimensions and integers from a Context's
 * resources. Also reads asset text, formats two-decimal money strings and checks for ASCII letters
 * or digits. None of the methods holds state; each goes straight to the given context.
 */
package com.veltavel.microPos.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Suppresses lint's warning that the TypedArray from getDrawableArray is not recycled here. The
 * caller owns it and should call recycle().
 */
@SuppressLint("Recycle")
public class ResourceUtils {
	/**
	 * 根据一个资源id拿到 color
	 */
	public static int getColorResources(Context mContext,int id){
		return mContext.getResources().getColor(id);
	}
	/**
	 * 根据一个资源id拿到 String[] 
	 */
	public static String[] getStringArray(Context mContext,int id){
		return mContext.getResources().getStringArray(id);
	}
	/**
	 * 根据一个资源id拿到 int[] 
	 */
	public static int[] getIntArray(Context mContext,int id){
		return mContext.getResources().getIntArray(id);
	}
	
	/**
	 * 根据一个资源id拿到 TypedArray
	 */
	public static TypedArray getDrawableArray(Context mContext,int id){
		return mContext.getResources().obtainTypedArray(id);
	}
	
	/*
	 * 根据一个资源 id 拿到 Dimension 
	 */
	public static float getDimensResources(Context mContext,int id){
		// Returns the dimension already scaled to pixels for the current display, as a float.
		return mContext.getResources().getDimension(id);
	}
	
	/*
	 * 根据一个资源 id 拿到  String 
	 */
	public static String getStringResources(Context mContext,int id){
		return mContext.getResources().getString(id);
	}
	
	/*
	 * 根据一个资源 id 拿到 Integer
	 */
	public static int getIntResources(Context mContext,int id){
		return mContext.getResources().getInteger(id);
	}
	
	
	/**
	 * 读取assets下的文件内容
	 * 
	 * @param context 当前
	 * @param path 文件路径+后缀
	 * @return json
	 */
	public static String readAssets(Context context, String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);

			// Reads in 1024-byte chunks until read returns -1, collecting everything in memory.
			byte[] buffer = new byte[1024];
			int hasRead = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((hasRead = is.read(buffer)) != -1) {
				bos.write(buffer, 0, hasRead);
			}
			is.close();
			bos.close();
			// The bytes are decoded with the platform default charset, which on Android is UTF-8.
			String contents = new String(bos.toByteArray());
			return contents;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when opening or reading fails, so a missing asset yields null.
		return null;
	}

	/*
	 * 根据一个资源 id arry 拿到  ArrayList 
	 */
	public static ArrayList<String> getStringArrayList(Context context,int id){
		// Copies into a new resizable ArrayList, unlike the fixed array that getStringArray
		// returns.
		ArrayList<String> arrayList = new ArrayList<String>();
		String [] arr = 	getStringArray(context, id);
		for(String string : arr){
			arrayList.add(string);
		}
		return arrayList;
	}
	
	/**
	 * 保留两位小数
	 * 参数fees保证传入的不是null、字串和""
	 * @param fees float
	 * @return 
	 */
	public static String formatMoneyStr(final float fees) {
		String feeStr;
		// "0.00" always keeps a leading zero and two decimals: 0.5 gives "0.50" and 1234.5 gives
		// "1234.50".
		DecimalFormat df = new DecimalFormat("0.00");
		if (fees < 1)//小于1不足一元的由格式补上整数位的0
		{
			feeStr = df.format(fees);
		} else {
			feeStr = df.format(fees);
		}

		return feeStr;
	}

	/**
	 * 验证是否是字母或数字
	 * @param str
	 * @return
	 */
	public static boolean isLetterDigit(String str) {
		// Requires at least one ASCII letter or digit and nothing else. An empty string returns
		// false, and null throws.
		return str.matches("^[a-z0-9A-Z]+$");
	}
}
