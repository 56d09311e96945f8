/*
 * Bottom-anchored dialog offering camera, album or cancel. The layout, window style and button
 * listeners are set up in onCreate, so they take effect once the dialog is first shown. Each
 * button dismisses the dialog; camera and album first notify the PhotoSelectListener if one is
 * set.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veltavel.microPos.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Optional callback. When it is null, camera and album taps just close the dialog.
     */
    public PhotoSelectListener callBackFromPhotoListener;

    public PhotoSelectDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_layout);
        setWindowStyle();
        bindClickListeners();
    }

    private void setWindowStyle() {
        Window window = getWindow();

        // A zero color int is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        window.setGravity(Gravity.BOTTOM);

        // Enter and exit animations for the window come from the photo_dialog_anim style.
        window.setWindowAnimations(R.style.photo_dialog_anim);

        // The window takes the full screen width and the height of its content, and the bottom
        // gravity pins this panel to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindClickListeners() {
        findViewById(R.id.bt_camera).setOnClickListener(this);
        findViewById(R.id.bt_album).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_camera://相机
                if (callBackFromPhotoListener != null) {
                    // The callback runs before dismiss, while the dialog is still showing.
                    callBackFromPhotoListener.camera();
                }
                dismiss();
                break;
            case R.id.bt_album://相册
                if (callBackFromPhotoListener != null) {
                    callBackFromPhotoListener.album();
                }
                dismiss();
                break;
            case R.id.bt_cancel://取消
                dismiss();
                break;
            default:break;
        }

    }

    public void setCallBackFromPhotoListener(PhotoSelectListener callBackFromPhotoListener){
        this.callBackFromPhotoListener=callBackFromPhotoListener;
    }

    public interface PhotoSelectListener {
        void camera();

        void album();
    }
}
