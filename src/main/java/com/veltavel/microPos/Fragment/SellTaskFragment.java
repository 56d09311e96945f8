/*
 * Hosts two order-list pages in a ViewPager, with a radio button for each page and a sliding
 * indicator line under them. setupPager builds both pages from tabPositions, sizes the line to one
 * page's share of the screen width and wires the listeners. Swiping to a page checks the matching
 * radio button in onPageSelected, and checking a button moves the pager in onCheckedChanged, so
 * the two stay in step. onPageScrolled drags the line along while a swipe is in progress.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 描述：日常销售任务页面
 */
public class SellTaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private RadioButton allRadio, saleRadio;
    private RadioGroup radioGroup;
    private ImageView lineImage;
    protected int offscreenLimit = 2;
    /**
     * Pager positions for the two tabs; the same values go to SellTaskListFragment.getInstance,
     * where 0 picks the all-orders list and 1 the other list.
     */
    private int[] tabPositions = {0,1};

    public void initLayout(View view){
        viewPager = (ViewPager) view.findViewById(R.id.vp_task_viewpager);
        allRadio = (RadioButton)view.findViewById(R.id.rb_task_all);
        saleRadio = (RadioButton)view.findViewById(R.id.rb_task_sale);
        radioGroup = (RadioGroup)view.findViewById(R.id.rg_task_item);
        lineImage = (ImageView)view.findViewById(R.id.img_orderline_line);
        setupPager();
    }

    private void setupPager() {
        TaskFragmentAdapter pagerAdapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(SellTaskListFragment.getInstance(tabPositions[0]));

        fragments.add(SellTaskListFragment.getInstance(tabPositions[1]));
        pagerAdapter.setDatas(fragments);
        WindowManager wm =  (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        // The line is one page wide: on a 1080-pixel-wide display with two pages it is 540 pixels
        // wide and as tall as the 4dp dimension.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / fragments.size(), (int)ResourceUtils.getDimensResources(context,R.dimen.common_measure_4dp));

        lineImage.setLayoutParams(layoutParams);
        viewPager.setAdapter(pagerAdapter);
        // The button is checked before the group listener is set below, so this first check does
        // not call onCheckedChanged.
        allRadio.setChecked(true);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(3);
        radioGroup.setOnCheckedChangeListener(this);

    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_task_fragment,null,false);
        initLayout(view);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 指示线随页面滑动
        int currX = (int) ((position + positionOffset)
                * lineImage.getWidth());
        ((View) lineImage.getParent()).scrollTo(
                -currX,
                lineImage.getScrollY());
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position", "" + position);
        // Checking a button here calls onCheckedChanged, which sets the pager to the page it is
        // already on.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_task_all);
                break;
            case 1:
                radioGroup.check(R.id.rb_task_sale);
                break;
            default:
                break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(tabPositions[0]);
                break;
            case R.id.rb_task_sale:
                viewPager.setCurrentItem(tabPositions[1]);
                break;
            default:
                break;
        }
    }

}
