/*
 * Thin front for PhotoCropper that turns a file path into a file Uri for the album or camera crop
 * flow. Activity results are passed to the cropper unchanged.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PhotoPicker {

	private PhotoCropper picker;

	public PhotoPicker(PhotoCropper.ImagePickListener pick,Activity context) {
		// The cropper is built once and reused for every request.
		picker = new PhotoCropper(context, pick);
	}

	/**
	 * 从相册中选取图片并裁剪
	 */
	public void getPhoto2AlbumCrop(String imgName) {
		//文件保存路径
		Uri imgUri = Uri.fromFile(new File(imgName));
		picker.getPhoto2AlbumCrop(imgUri);
	}

	/**
	 * 调用系统照相机(照相机拍完照片后再裁剪)
	 */
	public void getPhoto2CameraCrop(String imgName) {
		//文件保存路径
		Uri imgUri = Uri.fromFile(new File(imgName));
		picker.getPhoto2CameraCrop(imgUri);
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
		picker.onResult(requestCode, resultCode, data);
	}
}
