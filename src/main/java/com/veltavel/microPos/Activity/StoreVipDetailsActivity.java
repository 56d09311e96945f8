/*
 * Shows one customer's profile: a header with contact, credit and spending figures, and a tabbed
 * pager of that customer's orders, credit and coupons. setLayout takes customerId from the intent,
 * and initData shows the base dialog and requests the detail under task id 1. requestJsonObject or
 * Error then dismisses the dialog, and requestJsonObject also fills the header through setDetail.
 * Each onStart posts StoreVipDetailsRefreshRunnable with this activity after 200 ms.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.StoreVipDetailsCouponFragment;
import com.veltavel.microPos.Fragment.StoreVipDetailsIndentFragment;
import com.veltavel.microPos.Fragment.StoreVipDetailsIntegraltFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CustomerDetailResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.google.gson.Gson;

import java.util.ArrayList;

public class StoreVipDetailsActivity extends BaseActivity implements View.OnClickListener ,RequestCallback{
	private  String  customerId;
	private ViewPager  viewPager;
	/**
	 * Passed to setTabMode; 1 is TabLayout.MODE_FIXED, so the tabs share the bar's width instead
	 * of scrolling.
	 */
	private static final int DETAIL_TAB_DEFAULT = 0x01;
	private  TabLayout tabLayout;
	private CircleImageView headImage;
	private TextView phoneText , integralText , countText ,numberText, averageText,dateText ,timeText;
	
    /**
     * Fragments and titles are added in the same order, so index 0 is orders, 1 is credit and 2 is
     * coupons; all three receive the same customerId.
     */
    final void initViewPager(){
    	TaskFragmentAdapter adapter=new TaskFragmentAdapter(getSupportFragmentManager());
    	ArrayList<Fragment> list=new ArrayList<Fragment>();
        list.add(StoreVipDetailsIndentFragment.getStoreVipDetailsIndentFragment(customerId));
        list.add(StoreVipDetailsIntegraltFragment.getStoreVipDetailsIntegraltFragment(customerId));
        list.add(StoreVipDetailsCouponFragment.getStoreVipDetailsCouponFragment(customerId));
        adapter.setDatas(list);
        ArrayList<String> titles=new ArrayList<String>();
        titles.add("订单");
        titles.add("积分");
        titles.add("优惠券");
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
	 * 初始化头部
	 */
	private void setupToolbar() {
		Toolbar toolbar = initToolbar();
		setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_vip_destails_title));
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
	}

    
	@Override
	public void Error(String errorCode, int taskId) {
		// Only the dialog is closed; the header labels keep the text from the layout.
		baseDialog.dismiss();
		
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.store_vip_details_activity);
		// Read here so it is set before any request or fragment uses it; a missing extra leaves it
		// null.
		customerId=getIntent().getStringExtra("customerId");
	}

	@Override
	protected void initViews() {
		tabLayout=(TabLayout) findViewById(R.id.tl_task_tabLayout);
		viewPager=(ViewPager) findViewById(R.id.vp_task_viewpager);
		tabLayout.setTabMode(DETAIL_TAB_DEFAULT);
		headImage =			   (CircleImageView)   findViewById(R.id.store_details_head);
		phoneText =          (TextView) findViewById(R.id.tv_store_destails_phone);
		integralText =       (TextView) findViewById(R.id.tv_store_destails_integral);
		countText =          (TextView) findViewById(R.id.tv_store_destails_count);
		numberText =         (TextView) findViewById(R.id.tv_store_destails_number);
		averageText =        (TextView) findViewById(R.id.tv_store_destails_average);
		dateText =           (TextView) findViewById(R.id.tv_store_details_content_date);
		timeText =           (TextView) findViewById(R.id.tv_store_details_content_time);
		setupToolbar();
	}

	@Override
	protected void initData() {
		baseDialog.show();
		getVipDetailData(customerId);
	}

	@Override
	protected void loadData() {
	}

	public void getVipDetailData(String customerId){
		 ApiRequestTask.getCustomerDetail(this, 1, customerId);
	}

	@Override
	public void onClick(View v) {
		LogUtils.e("点击");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Handler handler=new Handler();
		// A new Handler is created on the main thread at each start, so every return to the screen
		// schedules the runnable again.
		handler.postDelayed(new StoreVipDetailsRefreshRunnable(this), 200);
	}

	@Override
	public void requestJsonObject(String jsonResult, int tag) {
		baseDialog.dismiss();
		// The tag is not checked because this screen issues only the one detail request.
		CustomerDetailResponse response=new Gson().fromJson(jsonResult, CustomerDetailResponse.class);
		if(response!=null){
			setDetail(response);
		}
		LogUtils.e("会员详情:"+jsonResult.toString());
		
	}

	public void setDetail(CustomerDetailResponse customerDetailResponse){
		CustomerDetailResponse.CustomerDetail entity = customerDetailResponse.data;
		phoneText.setText(entity.customerPhone);
		integralText.setText(entity.surplusCredit);
		countText.setText("￥"+CommonUtils.formatMoneyStr(entity.totalConsumeAmount));
		numberText.setText(entity.totalConsumeNums);
		averageText.setText("￥"+CommonUtils.formatMoneyStr(entity.avgOrderAmount));
		if(entity.newConsumeTime!=null&&entity.newConsumeTime.length()>1){
			// The part before the first space becomes the date and the part after it the time, so
			// "A B" gives A and B. A value with no space leaves the time blank, and values shorter
			// than 2 characters keep the previous labels.
			String[] sourceStrArray = entity.newConsumeTime.split(" ");
			dateText.setText(sourceStrArray[0]);
			timeText.setText(sourceStrArray.length>1?sourceStrArray[1]:"");
		}
		// Without a URL, the avatar keeps whatever image the layout gave it.
		if(entity.logoUrl != null && entity.logoUrl.length()>0)
			ImageLoaderUtils.disPlayImage(entity.logoUrl,headImage);
	}
}
