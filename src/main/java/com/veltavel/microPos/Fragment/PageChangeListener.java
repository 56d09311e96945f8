/*
 * Forwards each page selection to StoreFragment.setListener, passing the header view with the same
 * index.
 */
package com.veltavel.microPos.Fragment;

import android.support.v4.view.ViewPager;

/**
 * 头部统计翻页后，只让当前页的按钮响应点击。
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final StoreFragment fragment;

    PageChangeListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // headerViews needs one view per pager page, in pager order, because position indexes it
        // directly.
        fragment.setListener(fragment.headerViews.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
