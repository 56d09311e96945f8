/*
 * Feeds a ViewPager from a list of fragments and a list of tab titles, both set after
 * construction. Page count, fragment and title are all looked up by position, so the two lists
 * must stay aligned index for index.
 */
package com.veltavel.microPos.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TaskViewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> datas;
    ArrayList<String> titles;

    public TaskViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count depends only on datas. Until setDatas is called it is 0, and the pager shows
        // no pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Fragment getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is set, getPageTitle indexes it with every page position, so it must be at
        // least as long as datas.
        return titles == null ? null : titles.get(position);
    }

    public void setDatas(ArrayList<Fragment> datas) {
        this.datas = datas;

    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
