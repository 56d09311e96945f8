/*
 * Supplies fragments and tab titles to a ViewPager from two lists passed in after construction
 * through setDatas and setTitles. Both lists are read by the same page position, so each title
 * must sit at its fragment's index.
 */
package com.veltavel.microPos.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TaskFragmentAdapter extends FragmentPagerAdapter {


    ArrayList<Fragment> datas;
    ArrayList<String> titles;

    public TaskFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The page count follows datas alone. titles needs at least as many entries, since
        // getPageTitle indexes it with the same positions.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null datas list gives a count of 0, so this null branch only applies if a position is
        // asked for before setDatas.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }

    public void setDatas(ArrayList<Fragment> datas) {
        this.datas = datas;

    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
