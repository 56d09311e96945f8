/*
 * Hosts four task lists in a ViewPager, with a radio-button tab bar and a sliding indicator line.
 * setupViewPager builds one TaskListFragment per tab type, sizes the indicator to one page's share
 * of the screen width, and registers this fragment as listener for both the pager and the radio
 * group. The two listeners keep each other in sync: swiping checks the matching button, checking a
 * button moves the pager, and onPageScrolled slides the indicator as the page moves. The page
 * order is all, sale, purchase, see, and both switch statements depend on it.
 */
package com.veltavel.microPos.Fragment;

import android.app.Service;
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
 * 功    能: 工作任务Fragment
 */

public class TaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;

    private RadioButton allRadio;

    private RadioButton purchaseRadio;

    private RadioButton saleRadio;

    private RadioButton seeRadio;

    private RadioGroup radioGroup;

    private ImageView indicatorLine;

    /**
     * Entry i is both the type code given to page i's list and the pager position that the
     * matching radio button selects.
     */
    private int tabIndexes[];

    public TaskFragment() {
        tabIndexes = new int[]{0, 1, 2, 3, 4};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_fragment, null, false);
        initLayout(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //（viewpager的滑动偏移量+当前所在Item）*最大移动量
        int cursorX = (int) ((positionOffset + position) * indicatorLine.getWidth());
        View parent = (View) indicatorLine.getParent();
        // Scrolling the parent to a negative x shifts its content right, which moves the line
        // under the matching tab.
        parent.scrollTo(-cursorX, indicatorLine.getScrollY());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.debug("position", position + "");
        // Positions follow the page order built in setupViewPager: position 1 is the sale tab and
        // position 2 the purchase tab, which is not the order of the fields.
        switch (position) {
            case 0:
                // Checking a button also fires onCheckedChanged, which sets the pager to the page
                // already shown.
                radioGroup.check(R.id.rb_task_all);
                break;

            case 1:
                radioGroup.check(R.id.rb_task_sale);
                break;

            case 2:
                radioGroup.check(R.id.rb_task_purchase);
                break;

            case 3:
                radioGroup.check(R.id.rb_task_see);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Mirror of onPageSelected: each button maps to the page index of the same tab.
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(tabIndexes[0]);
                break;
            case R.id.rb_task_sale:
                viewPager.setCurrentItem(tabIndexes[1]);
                break;
            case R.id.rb_task_purchase:
                viewPager.setCurrentItem(tabIndexes[2]);
                break;
            case R.id.rb_task_see:
                viewPager.setCurrentItem(tabIndexes[3]);
                break;

            default:
                break;
        }
    }

    public void initLayout(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_task_viewpager);
        allRadio = (RadioButton) view.findViewById(R.id.rb_task_all);
        purchaseRadio = (RadioButton) view.findViewById(R.id.rb_task_purchase);
        saleRadio = (RadioButton) view.findViewById(R.id.rb_task_sale);
        seeRadio = (RadioButton) view.findViewById(R.id.rb_task_see);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_task_item);
        indicatorLine = (ImageView) view.findViewById(R.id.img_orderline_line);
        setupViewPager();
    }

    private void setupViewPager() {
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(TaskListFragment.getInstance(tabIndexes[0]));
        list.add(TaskListFragment.getInstance(tabIndexes[1]));
        list.add(TaskListFragment.getInstance(tabIndexes[2]));
        list.add(TaskListFragment.getInstance(tabIndexes[3]));

        adapter.setDatas(list);
        // The indicator width is the screen width divided by the number of pages.
        WindowManager wm = (WindowManager) context.getSystemService(
                Service.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        indicatorLine.setLayoutParams(
                new LinearLayout.LayoutParams(
                        width / list.size(),
                        (int) ResourceUtils.getDimensResources(
                                context,
                                R.dimen.common_measure_4dp)));
        viewPager.setAdapter(adapter);
        // Runs before the radio group's check listener is set, so this initial check does not move
        // the pager.
        allRadio.setChecked(true);
        viewPager.addOnPageChangeListener(this);
        // Keeps three pages on each side alive, so all four lists stay loaded while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);

        radioGroup.setOnCheckedChangeListener(this);
    }
}
