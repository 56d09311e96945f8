/*
 * Runs a pick-then-crop flow through the host activity. getPhoto2AlbumCrop or getPhoto2CameraCrop
 * stores the target URI and starts the gallery or the camera, and the activity must pass its
 * activity results to onResult. onResult sends the picked or captured image to crop, and the crop
 * result reports the target path to the listener. The stored URI is shared by all three requests,
 * so one flow should end before another begins.
 */
package com.veltavel.microPos.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册或相机取图后调用系统裁剪，裁剪结果保存到给定的文件，通过ImagePickListener返回其路径
 */
public class PhotoCropper {

    private static final int REQUEST_ALBUM = 201;
    private static final int REQUEST_CAMERA = 202;
    private static final int REQUEST_CROP = 203;

    private final Activity activity;
    private final ImagePickListener listener;
    /**
     * Where both the camera shot and the cropped image are written; each entry method sets it, and
     * every later result reads it.
     */
    private Uri outputUri;

    public PhotoCropper(Activity activity, ImagePickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void getPhoto2AlbumCrop(Uri uri) {
        outputUri = uri;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void getPhoto2CameraCrop(Uri uri) {
        outputUri = uri;
        // Creates the target file's folder so the camera app can write there; the URI's path is
        // treated as a file path.
        new File(uri.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result on any of the three requests, including the crop itself, ends the flow
        // with a failure.
        if (resultCode != Activity.RESULT_OK) {
            listener.onFail("已取消");
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data == null || data.getData() == null) {
                    listener.onFail("没有选中图片");
                } else {
                    crop(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // The camera wrote its shot to outputUri, so the crop reads that file and
                // overwrites it with the result.
                crop(outputUri);
                break;
            case REQUEST_CROP:
                // The crop saved into outputUri, so the caller gets its path; the returned intent
                // is not read.
                listener.onSuccess(outputUri.getPath());
                break;
            default:
                break;
        }
    }

    private void crop(Uri source) {
        new File(outputUri.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a square 320 by 320 crop.
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The crop goes to the output file and is not returned as bitmap data in the result.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public interface ImagePickListener {
        void onSuccess(String picPath);

        void onFail(String failMsg);
    }
}
