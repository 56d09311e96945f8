/*
 * Rebuilds a color with a new alpha channel and keeps its red, green and blue.
 */
package com.veltavel.microPos.Utils;

import android.graphics.Color;

/**
 * 颜色操作工具
 */
public class ColorUtils {
	
	/**
	 * 获取对应颜色的透明度
	 * @param color
	 * @param alpha 0~255，超出范围返回0
	 * @return
	 */
	public static int getColorAtAlpha(final int color,final int alpha) {
		int mColor=0;
		// Alpha outside 0–255 yields 0, which is fully transparent black. For example, 0xFF336699
		// at alpha 128 gives 0x80336699.
		if(alpha>=0&&alpha<=255){
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			mColor = Color.argb(alpha, red, green, blue);
		}
		
		return mColor;
		
	}
}
