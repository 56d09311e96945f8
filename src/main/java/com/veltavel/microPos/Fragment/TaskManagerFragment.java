/*
 * Builds a screen with a title bar and a two-page ViewPager. onCreateView inflates the layout,
 * then passes it to initView to set up the title bar, then fills the pager through initViewPage.
 * Clicks on the title bar's left and right areas come back to onClick.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.R;

import java.util.ArrayList;

/**
 * 任务管理 Fragment (Task、SellTask 的父布局)
 */
public class TaskManagerFragment extends BaseFragment implements View.OnClickListener {

    public void initView(View view) {
        View titleLeft = view.findViewById(R.id.rl_employee_title_bar_Left);
        titleLeft.setOnClickListener(this);

        // right two
        View titleRightTwo = view.findViewById(R.id.rl_employee_title_bar_two);
        // The second right-hand button is hidden and gets no click listener here, so onClick never
        // receives its ID from this method.
        titleRightTwo.setVisibility(View.GONE);

        // right
        View titleRight = view.findViewById(R.id.rl_employee_title_bar_right);
        titleRight.setOnClickListener(this);
        ImageView titleRightImg = (ImageView) view.findViewById(R.id.iv_employee_title_bar_right_img);
        titleRightImg.setImageResource(R.mipmap.store_sendcard);
    }

    public void initViewPage(ViewPager viewPage) {
        // The child fragment manager is used so both pages are nested inside this fragment rather
        // than in the host activity.
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment fragment1 = new TaskFragment();
        Fragment fragment2 = new SellTaskFragment();
        // List order sets page order: TaskFragment is page 0 and SellTaskFragment is page 1.
        fragments.add(fragment1);
        fragments.add(fragment2);
        // The adapter receives its pages before it is attached to the pager.
        adapter.setDatas(fragments);
        viewPage.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_employee_title_bar_right:      // right
                break;

            case R.id.rl_employee_title_bar_two:        // right two
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_manager_fragment, null);
        ViewPager viewPage = (ViewPager) view.findViewById(R.id.vp_viewpager);

        initView(view);
        initViewPage(viewPage);
        return view;
    }

}
