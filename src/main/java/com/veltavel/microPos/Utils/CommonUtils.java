/*
 * Stateless static helpers for money formatting, float parsing, string checks, substring coloring,
 * dialing and URL-encoding. isSpecialHyphen also drives the filter that getSpecialHyphenFilter
 * returns.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CommonUtils {
	/**
	 * 过滤特殊字符
	 */
	public static InputFilter getSpecialHyphenFilter() {
		return new SpecialHyphenFilter();
	}
	
	
	/**
	 * userId  参数
	 * @return
	 */
	public static String getUserId(Context context) {
		// Yields a fragment such as "&employeeId=42", meant to follow a URL that already has a
		// query.
		return "&employeeId=" + UserPreferences.getUserUserId(context);
	}
	/**
	 * 以#.00的格式化浮点数
	 * 
	 * @param fees
	 * @return
	 */
	public static String formatMoneyStr(float fees) {
		String feeStr = "";
		if (fees == 0) {
			feeStr = "0";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			// Zero returns "0". The "#.00" pattern drops a zero integer part, so 0.5 formats as
			// ".50" and gets a "0" prefix to read "0.50". In the same way -0.5 becomes "-0.50",
			// while 12.5 gives "12.50".
			if (fees < 1 && fees >= 0)// 小于1不足一元的补上包含小数点的0
			{
				feeStr = "0" + df.format(fees);
			} else if (fees < 0 && fees > -1) {
				feeStr = "-0" + df.format(-fees);
			} else {
				feeStr = df.format(fees);
			}
		}
		return feeStr;
	}
	
	public static float formatSt(String value) {
		float m = 0;
		// Null, empty or unparsable input returns 0. Parse errors are only logged.
		if (!TextUtils.isEmpty(value)) {
			try {
				m = Float.parseFloat(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m;
	}
	
	public static String getFloat2Sting(float money){
		String retMoney="";
		try{
			// "##0.00" always keeps one integer digit and two decimals: 0.5 gives "0.50" and 3
			// gives "3.00".
			DecimalFormat df = new DecimalFormat("##0.00");
			retMoney=df.format(money);
		}catch(Exception e){
			e.printStackTrace();
			retMoney=money+"";
		}
		return retMoney;
	}
	
	/**
	 * 验证字符串中是否有零 开头
	 * 
	 * @return
	 */
	public static boolean isZeroStart(String input) {
		// The whole string must be digits starting with 0: "0123" and "0" match, but "0a" does
		// not.
		Pattern p = Pattern.compile("^0\\d*$");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		if(TextUtils.isEmpty(mobiles)){
			return false;
		}
		// Requires exactly 11 digits, starting with 1 and then 3, 5 or 8, for example
		// "13812345678".
		return mobiles.matches("[1][358]\\d{9}");
	}
	
	/**
	 * 验证字符串中是否有特殊符号
	 * 
	 * @return
	 */
	public static boolean isSpecialHyphen(String input) {
		// matches() requires the whole input to be one character of this class, so "@" matches but
		// "a@" does not.
		Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher m = p.matcher(input);
		return m.matches();
	}


	public static SpannableString setTextForeground(String source, String subStr,
			int color) {
		SpannableString ss = null;
		// Returns null if either string is empty. If subStr is not found, the text comes back
		// uncolored.
		if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(subStr)) {
			int start = source.indexOf(subStr);
			int end = start + subStr.length();

			ss = new SpannableString(source);
			// 设置颜色
			if (start >= 0) {
				ss.setSpan(new ForegroundColorSpan(color), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}
	
	/**
	 * 调用系统电话
	 * 
	 * @param context
	 * @param phoneNum
	 */
	public static void dialPhoneNumber(Context context, String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNum));
		// Starting only when something resolves ACTION_DIAL avoids ActivityNotFoundException. The
		// dialer opens with the number filled in and places no call.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
	}
	
	/*
	 * 判断系统版本是否高于 19
	 */
	public static boolean isKITKAT() {
		int version = android.os.Build.VERSION.SDK_INT;
		// True only from API 20 up, so API 19 itself returns false.
		if (version > 19) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 将字符串转为UTF-8的字符串编码格式
	 * 
	 * @param input
	 * @return
	 */
	public static String string2Encode(String input) {

		// Null or empty input, or an encoding error, returns the input unchanged. Otherwise form
		// encoding turns "a b" into "a+b".
		if (!StringUtils.isEmpty(input)) {
			try {
				// 进行utf－8的转码
				input = URLEncoder.encode(input, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return input;
	}
	

}
