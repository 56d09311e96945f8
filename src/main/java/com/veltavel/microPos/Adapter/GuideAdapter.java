package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Pager for the guide screens; each page is a full-size image decoded from the raw resource id at
 * that index of images.
 */
public class GuideAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> images;

    public GuideAdapter(Context context,List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the application context so page views hold no reference to the pager's activity.
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        InputStream is1 = context.getResources().openRawResource(images.get(position));
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Sample size 1 decodes every pixel; e.g. a 1080x1920 image takes about 8 MB at 4 bytes
        // per pixel.
        options.inSampleSize = 1;   //width，hight设为原来的一分之一
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is1,null,options);
        } finally {
            try {
                is1.close();
            } catch (IOException ignored) {
            }
        }
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
