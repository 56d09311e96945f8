/*
 * Hosts two EmployeeApplyFragment tabs, types 1 and 2, in a swipeable pager and keeps a radio
 * group and a sliding underline in step with the current page. showCheck receives selection
 * commands: it locks or unlocks page swiping and broadcasts employee_apply_broadcast with
 * employeeType set to the current page index plus one, so only the visible tab's list reacts. The
 * same broadcast is also received here, and any intent with isBatchOperation set to true
 * re-enables swiping; EmployeeApplyFragment sends such an intent when it leaves selection mode.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.veltavel.microPos.Widget.CustomViewPager;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;

import java.util.ArrayList;

public class EmployeeApplyManagerFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,PushBroadcastListener {

    protected int pageCount = 2;

    private ImageView indicatorImage;

    private RadioButton allRadioButton;

    private RadioButton saleRadioButton;

    private RadioGroup radioGroup;

    private CustomViewPager viewPager;

    private PushBroadcastReceiver broadcastReceiver;

    private void setupViewPager() {
        // Tabs are added in type order, so the list index is employeeType minus one; showCheck
        // relies on this.
        TaskFragmentAdapter tAdapter = new TaskFragmentAdapter(getChildFragmentManager());
        ArrayList<Fragment> list = new ArrayList<Fragment>();

        EmployeeApplyFragment fragment1 = EmployeeApplyFragment.getInstance(1);
        EmployeeApplyFragment fragment2 = EmployeeApplyFragment.getInstance(2);

        list.add(fragment1);
        list.add(fragment2);

        tAdapter.setDatas(list);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The indicator width is the screen width divided by the tab count. For example, 1080 px
        // over 2 tabs gives 540 px, and the height comes from a dimension resource.
        indicatorImage.setLayoutParams(new LinearLayout.LayoutParams(width
                / list.size(), (int) ResourceUtils.getDimensResources(context, R.dimen.common_measure_4dp)));// 为了实现tab的下标线
        viewPager.setAdapter(tAdapter);
        // The first button is checked before the listener is attached, so onCheckedChanged is not
        // called during setup.
        allRadioButton.setChecked(true);

        viewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void PushBroadcastInterface(Intent intent) {
        boolean isBatchOperation=intent.getBooleanExtra("isBatchOperation",false);
        if (isBatchOperation){
            viewPager.setNoScroll(false);
        }
    }

    public void initBroadcast() {
        broadcastReceiver = new PushBroadcastReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("employee_apply_broadcast");
        context.registerReceiver(broadcastReceiver, mFilter);
    }

    public void initLayout(View formsLayout) {
        viewPager = (CustomViewPager) formsLayout.findViewById(R.id.vp_task_viewpager);
        allRadioButton = (RadioButton) formsLayout.findViewById(R.id.rb_task_all);
        saleRadioButton = (RadioButton) formsLayout.findViewById(R.id.rb_task_sale);
        radioGroup = (RadioGroup) formsLayout.findViewById(R.id.rg_task_item);
        indicatorImage = (ImageView) formsLayout.findViewById(R.id.img_orderline_line);
        setupViewPager();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio group moves the pager, and onPageSelected checks the matching radio button.
        // Checking an already-checked button fires no new change, so the two do not call each
        // other endlessly.
        switch (checkedId) {
            case R.id.rb_task_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_task_sale:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        View formsLayout = inflater.inflate(R.layout.employee_apply_manager_fragment, null, false);
        initLayout(formsLayout);
        // The receiver is created only once per fragment, even if the view is recreated, and it is
        // unregistered in onDestroy.
        if (broadcastReceiver == null) {
            initBroadcast();
        }
        return formsLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int curTranslationX = (int) ((position + positionOffset) * indicatorImage.getWidth());
        ((View) indicatorImage.getParent()).scrollTo(-curTranslationX, indicatorImage.getScrollY());

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("position", position + "");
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

    public void showCheck(String content) {
        // The 'all' label leaves swiping unchanged, the cancel label unlocks it, and any other
        // text locks the pager during selection.
        if (content.equals(getResources().getString(R.string.employee_manager_all))){

        }else if(content.equals(getResources().getString(R.string.employee_manager_cancel))){
            viewPager.setNoScroll(false);
        }else {
            viewPager.setNoScroll(true);
        }
        Intent intent = new Intent();
        // Page 0 maps to employeeType 1 and page 1 to employeeType 2, matching the order used in
        // setupViewPager.
        intent.putExtra("employeeType",viewPager.getCurrentItem() + 1);
        intent.putExtra("employeeString", content);
        intent.setAction("employee_apply_broadcast");
        getActivity().sendBroadcast(intent);
    }




}
