/*
 * Static helpers that read screen and resource sizes in pixels and move a view down by the status
 * bar height. Every method works only from the Context it is given and keeps no state.
 * calculationHg relies on getStatusHeight, which finds an internal platform dimension by
 * reflection.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.veltavel.microPos.R;

public class DisplayUtils {

	/**
	 * The private constructor throws, so the class can only be used through its static methods,
	 * even if someone reaches the constructor by reflection.
	 */
	private DisplayUtils() {

		throw new UnsupportedOperationException("cannot be instantiated");

	}


	/**
	 * 获取屏幕的宽度像素
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * @return 获取屏幕的高度像素
	 */
	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getDip(Context context) {
		int width = (int) context.getResources().getDimension(R.dimen.rec_ban);
		return width;
	}

	/**
	 * A flag of 0 selects font_20px. Any other value, including a negative one, selects font_18px.
	 * getDimension already returns a pixel float, and the cast drops the fraction.
	 */
	public static int getdipSize(Context context, int flag) {
		float value;
		if (flag == 0) {
			value = context.getResources().getDimension(R.dimen.font_20px);
		} else {
			value = context.getResources().getDimension(R.dimen.font_18px);
		}
		return (int) value;
	}

	public static int getDip2x(Context context) {
		int width = (int) context.getResources().getDimension(R.dimen.radian);
		return width;
	}
	
	   /*** 
     * 获取状态栏高度
     * @param context 
     * @return 
     */  
    public static int getStatusHeight(Context context){  
          
        // The method returns -1 when the reflective lookup fails for any reason, because the catch
        // block only prints the stack trace.
        int statusHeight = -1;  
        try  
        {  
            // The internal status_bar_height resource id is read by reflection and then resolved
            // against this app's resources to get a pixel size.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();  
            int height = Integer.parseInt(clazz.getField("status_bar_height")  
                    .get(object).toString());  
            statusHeight = context.getResources().getDimensionPixelSize(height); 
        }  
        catch (Exception e)  
        {   
            e.printStackTrace(); 
        }  
        return statusHeight;  
    } 



	/**
	 * 将视图下移状态栏的高度
	 *
	 * @param context
	 * @param view 需要下移的视图
	 */
	public static void calculationHg(Context context, View view) {
		int Hg = getStatusHeight(context);
		float y = view.getY();
		// The shift is added to the current getY, so each call moves the view down again. If
		// getStatusHeight returned -1, the view moves up one pixel.
		view.setY((Float.parseFloat(Hg + "")) + y);
	}
}
