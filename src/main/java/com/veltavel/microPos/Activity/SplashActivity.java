/*
 * Shows a full-size splash image and starts navigation on a background thread, passing it the
 * stored first-entry flag. If the activity is not the root of its task, it finishes without
 * showing anything. onResume and onPause forward to JPushInterface.
 */
package com.veltavel.microPos.Activity;

import android.support.annotation.Nullable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferenceHelper;

import java.io.IOException;
import java.io.InputStream;

import cn.jpush.android.api.JPushInterface;

/**
 * 启动页面
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * 首次登陆标识
     */
    private final String firstEntryKey = "first_entry";
    private final String firstEntryValue = "1";

    /**
     * 显示启动图片
     */
    protected void showSplashImage() {
        ImageView imageView = (ImageView) findViewById(R.id.imv_splash);
        InputStream is = getResources().openRawResource(R.mipmap.splash_start);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Returns the decoded bitmap rather than only its bounds, and a sample size of 1 keeps
        // full resolution.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Bitmap bitmap;
        // The finally block closes the stream whether decoding succeeds or throws.
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // 关闭资源流失败时忽略
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 检测是否是首次登陆app
     */
    protected void checkFirstEntry() {
        String firstEntry = PreferenceHelper.getSharedPreferences(this, firstEntryKey);
        // The flag is read here, on the calling thread, and handed to SplashNavigationRunnable,
        // which runs on a new thread.
        Thread thread = new Thread(new SplashNavigationRunnable(this, firstEntry));
        thread.start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When an existing task already holds other activities, this instance finishes at once
        // instead of showing the splash again.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.splash_layout);

            showSplashImage();

            checkFirstEntry();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
