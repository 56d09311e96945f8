/*
 * Uploads a bitmap as PNG, Base64-encoded without line breaks, in the form field photo through
 * HttpUtils.postConnection. Any exception becomes the string that HttpRequestTask.getException
 * returns, so the method never throws.
 */
package com.veltavel.microPos.network;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 上传图片：PNG以Base64放入表单字段photo提交
 */
public class UploadUtils
{
	public static String uploadFile(Bitmap bitmap, String url)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			HashMap<String, String> params = new HashMap<>();
			params.put("photo", android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP));
			return HttpUtils.postConnection(url, url, params, null, false);
		}
		catch (Exception e)
		{
			return HttpRequestTask.getException(e);
		}
	}
}
