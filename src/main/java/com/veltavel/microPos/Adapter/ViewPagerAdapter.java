/*
 * Presents a fixed list of views as a pager that seems to never end. The page count is
 * Integer.MAX_VALUE, and page position p uses views[p % size], so the same views cycle over and
 * over.
 */
package com.veltavel.microPos.Adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * Removes the page's view from the container when the pager discards that position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public int getCount() {

        return Integer.MAX_VALUE;


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, and it may still be attached for an earlier position
        // with the same remainder, so it is detached first. With 3 views, positions 2 and 5 both
        // use views[2].
        if(views.get(position % views.size()).getParent() != null){
            ((ViewPager)(views.get(position % views.size()).getParent())).removeView(views.get(position % views.size()));
        }
        ((ViewPager) container).addView(views.get(position % views.size()),0);
        // The returned key is the view itself, which is what isViewFromObject compares against.
        return views.get(position % views.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
