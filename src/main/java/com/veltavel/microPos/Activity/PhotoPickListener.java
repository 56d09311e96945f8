package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Utils.AppConstants;
import com.veltavel.microPos.Widget.PhotoSelectDialog;

class PhotoPickListener implements PhotoSelectDialog.PhotoSelectListener{
    final MainActivity activity;
    PhotoPickListener(MainActivity activity){
        this.activity=activity;
    }

    /**
     * Both choices set payUtil before starting the crop flow, which saves under
     * AppConstants.IMG_PATH.
     */
    @Override
    public void album() {
        //相册选择
        activity.payUtil=true;
        activity.resultHelper.getPhoto2AlbumCrop(AppConstants.IMG_PATH);
    }

    @Override
    public void camera() {
        //拍照
        activity.payUtil=true;
        activity.resultHelper.getPhoto2CameraCrop(AppConstants.IMG_PATH);
    }
}
