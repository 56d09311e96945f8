/*
 * Renders a string as a square QR bitmap sized by a dimension resource, and saves a bitmap as a
 * PNG file that is then added to the media gallery. Encoding returns null rather than throwing,
 * and saving returns a user-facing message.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veltavel.microPos.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 二维码(store_two_dimension_code_size)生成和保存到本地工具类
 */
public class QrCodeUtils {
	
	/**
	 * 将字符串编码成二维码图片
	 * 
	 * @param str String
	 * @return Bitmap
	 */
	public static Bitmap encodeQR(Context context,String str) {
		Bitmap image = null;
		// Both sides read the same dimension, so the code is square.
		int QR_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.store_two_dimension_code_size);
		int QR_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.store_two_dimension_code_size);
		try {
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			if (str == null || "".equals(str) || str.length() < 1) {
				return null;
			}
			//生成二维矩阵
			qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
			
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII text be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, QR_WIDTH,
					QR_HEIGHT, hints);
			//二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

			// Pixels are stored row by row: with width 300, module (2,1) sits at 1*300+2 = 302.
			// Set bits become opaque black and the rest opaque white.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}

				}
			}

			image = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			image.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (Exception e) {
			// Errors are logged. If the bitmap was never created, null is returned.
			e.printStackTrace();
		}
		return image;
	}
	
	
	/**
	 * 将二维码图片保存到图库中[外部存储下的 diankeyuan 目录]
	 * @param bmp  二维码Bitmap图片
	 * @return 返回保存之后的提示消息
	 */
	 public static String saveImageToGallery(Context context, Bitmap bmp) {  
	        // 首先保存图片  
	        if(bmp == null){  
	        	// A null bitmap or unmounted external storage returns a message before anything is
	        	// written.
	        	return "图片为空";
	        }
	        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        	return "未找到您手机的SD卡";
	        }
	         
	        // Files go into one folder at the external storage root, which is created on first
	        // use.
	        File appDir = new File(Environment.getExternalStorageDirectory(),"diankeyuan");
	        if(!appDir.exists()){
	        	
	            appDir.mkdir();  
	             
	        }  
	       
	        
	        //文件名  
	        String fileName = System.currentTimeMillis() + ".png";  
	         
	        boolean isSuccess = true;
	        // The file is named by the current time in milliseconds, so saves get distinct names
	        // unless two happen in the same millisecond.
	        File file = new File(appDir, fileName);  
	        FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				 // PNG is lossless, so quality 100 has no effect.
				 bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);  
				fos.flush();
			        fos.close(); 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A file that cannot be opened only marks failure. The gallery steps still run,
				// and the message reports failure along with the path.
				isSuccess = false;
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
				// Other I/O errors close the stream and return a failure message at once.
				return  "二位码图片保存失败";
			}
	         
	       
	        // 其次把文件插入到系统图库  
	        try {  
	            // insertImage adds a gallery entry from the saved file. A failure here is only
	            // logged.
	            MediaStore.Images.Media.insertImage(context.getContentResolver(),  
	                    file.getAbsolutePath(), fileName, null);  
	        } catch (FileNotFoundException e) {  
	            
	        	e.printStackTrace();  
	        }  
	         
	        // 最后通知图库更新  
	        context.sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.parse("file://" + file.getAbsolutePath())));
			String resultValue = isSuccess?"保存成功":"保存失败";
			return resultValue+"，路径是"+file.getAbsolutePath();
	    }  

}
