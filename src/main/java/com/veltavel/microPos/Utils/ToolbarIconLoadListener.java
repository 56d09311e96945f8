/*
 * Handles the result of an asynchronous image load by setting a toolbar's navigation icon. A
 * successful load uses the loaded bitmap; a failure uses the bundled default icon. Either bitmap
 * passes twice through BitmapUtils.getRoundedCornerBitmap before it is set. Start and cancel do
 * nothing, so a cancelled load leaves the current icon.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.veltavel.microPos.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ToolbarIconLoadListener implements ImageLoadingListener {

    final Context context;

    final Toolbar toolbar;

    ToolbarIconLoadListener(Context context,Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        // 将bitmap图片设置为Toolbar的logo图标
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_icon);
        BitmapDrawable ic_action_bar = new BitmapDrawable(
                BitmapUtils.getRoundedCornerBitmap(BitmapUtils.getRoundedCornerBitmap(
                        b, context), context));
        toolbar.setNavigationIcon(ic_action_bar);
        // Only the decoded resource bitmap is recycled; the loaded bitmap in onLoadingComplete is
        // not.
        b.recycle();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // 将bitmap图片设置为Toolbar的logo图标
        BitmapDrawable ic_action_bar = new BitmapDrawable(
                BitmapUtils.getRoundedCornerBitmap(BitmapUtils.getRoundedCornerBitmap(
                        loadedImage, context), context));
        toolbar.setNavigationIcon(ic_action_bar);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
