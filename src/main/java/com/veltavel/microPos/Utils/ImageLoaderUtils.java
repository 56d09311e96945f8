/*
 * Wraps Universal Image Loader with display options that show a placeholder while loading, for an
 * empty URI and on failure. The options also cache to disk, scale exactly, decode as RGB_565 and
 * fade in over 200 ms. Image views use either the shared default-placeholder set or a fresh set
 * with the caller's placeholder. The toolbar helper loads a bitmap asynchronously and leaves
 * setting the navigation icon to ToolbarIconLoadListener.
 */
package com.veltavel.microPos.Utils;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.veltavel.microPos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.apache.commons.lang.StringUtils;

/**
 *
 * 图片加载工具类
 */
public class ImageLoaderUtils {

    /**
     * Built once when the class loads and reused by every disPlayImage call.
     */
    public static DisplayImageOptions mOptions = createDisplayOptions();

    private static DisplayImageOptions createDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_img) // 加载过程中显示的图片
                .showImageForEmptyUri(R.mipmap.default_img) // 图片uri为空
                .showImageOnFail(R.mipmap.default_img) // 加载失败显示的图片
                .cacheOnDisk(true) // 下载的图片是否缓存到磁盘中
                .resetViewBeforeLoading(false) // 设置在加载前是否重置imageaview
                .imageScaleType(ImageScaleType.EXACTLY) // 图片缩放格式
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片的处理格式
                .displayer(new FadeInBitmapDisplayer(200)) // 设置图片显示方式
                .build();
    }

    /**
     * Same settings as the default set, but the caller's drawable serves as the placeholder in all
     * three states.
     */
    private static DisplayImageOptions createDisplayOptions(int res){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(res) // 加载过程中显示的图片
                .showImageForEmptyUri(res) // 图片uri为空
                .showImageOnFail(res) // 加载失败显示的图片
                .cacheOnDisk(true) // 下载的图片是否缓存到磁盘中
                .resetViewBeforeLoading(false) // 设置在加载前是否重置imageaview
                .imageScaleType(ImageScaleType.EXACTLY) // 图片缩放格式
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片的处理格式
                .displayer(new FadeInBitmapDisplayer(200)) // 设置图片显示方式
                .build();
    }

    public static void disPlayImage(String url, ImageView img){
        ImageLoader.getInstance().displayImage(url, img, mOptions);
    }

    public static void displayImage(String url, ImageView img, int res){
        // A new options object is built on every call because the placeholder differs per caller.
        ImageLoader.getInstance().displayImage(url, img, createDisplayOptions(res));
    }

    public static void loadImgBitmap(String url, final Context context, final Toolbar toolbar) {

        // An empty or null URL skips loading and sets the default icon at once, rounded twice as
        // in the listener's failure path.
        if(StringUtils.isEmpty(url)) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_icon);
            b = BitmapUtils.getRoundedCornerBitmap(b,context);
            b = BitmapUtils.getRoundedCornerBitmap(b,context);
            BitmapDrawable ic_action_bar = new BitmapDrawable(b);
            toolbar.setNavigationIcon(ic_action_bar);
            return;
        }

        // The icon changes only later, when the listener's complete or failed callback runs.
        ImageLoader.getInstance().loadImage(url, createDisplayOptions(), new ToolbarIconLoadListener(context, toolbar));
    }

}
