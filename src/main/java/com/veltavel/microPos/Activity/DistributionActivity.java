/*
 * Shows a distribution profit report: a summary header above a paged order list, filtered by time
 * range and stores. The query uses the filter saved in UserPreferences, or one returned by the
 * filter screen; without a usable filter it falls back to defaults. Each fetch sends a summary
 * request (code 4) and an order-list page request (code 2), and requestJsonObject handles both by
 * code. Code 3 returns one order's goods sales and opens them in a popup. pageIndex is shared by
 * onLoadMore, onRefresh, onActivityResult and Error.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.DistributionAdapter;
import com.veltavel.microPos.Adapter.DistributionItemAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.StatisticalCaliberHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report.GoodsSalesResponse;
import com.veltavel.microPos.model.report.OrderListResponse;
import com.veltavel.microPos.model.report.OrderSummaryResponse;
import com.veltavel.microPos.model.report2.ReportFilter;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.List;

public class DistributionActivity extends BaseActivity implements RequestCallback,RefreshListener {

	private PullLoadMoreRecyclerView recyclerView;
	private DistributionAdapter adapter ;
	private NoDataLayoutHelper emptyLayout;
	/**
	 * 收益
	 */
	private TextView profitLabel;
	/**
	 * 门店数量
	 */
	private TextView storeNumsView;
	/**
	 * 总收益
	 */
	private TextView profitTotalView;
	/**
	 * 订单数量
	 */
	private TextView orderNumsView;
	/**
	 * 订单总金额
	 */
	private TextView orderTotalView;
	/**
	 * PopupWindow
	 */
	PopupWindow storePopup;

	private RelativeLayout mainLayout;
	
	/**
	 * Orders received so far across pages; null until the first page arrives.
	 */
	List<OrderListResponse.OrderListData.OrderItem> orderList;
	/**
	 * The current filter. If it is null or its successState is not 1, the default queries are
	 * used.
	 */
	ReportFilter timeFilter;
	/**
	 * 统计口径
	 */
	private StatisticalCaliberHelper caliberHelper;
	/**
	 * 时间的类型（1 ：当天，2 ：最近七天，3 ：最近30天，4：自定义）
	 */
	private int timeType = 1;
	/**
	 * 开始时间
	 */
	private String startTime = "";
	/**
	 * 结束时间
	 */
	private String endTime = "";
	/**
	 * Sent with each order-list request, and passed to the adapter when a page is appended.
	 */
	private final int PAGE_SIZE = 10;
	/**
	 * 页码（从 1：开始）
	 */
	private int pageIndex = 1;

	/**
	 * Time-type codes, used only by setTimeType to choose the profit label.
	 */
	private final int TIME_TYPE_TODAY = 1;
	private final int TIME_TYPE_WEEK = 2;
	private final int TIME_TYPE_MONTH = 3;
	private final int TIME_TYPE_CUSTOM = 4;

	/** 默认进入此界面时显示今天的收益 */
	private final int DEFAULT_TIME_TYPE = 1;

	/**
	 * Builds a popup listing one order's goods, centred over the main layout, and dims the window
	 * behind it.
	 */
	private void showStorePopup(List<GoodsSalesResponse.GoodsSale> goodsSales) {
		View popview = getLayoutInflater().inflate(R.layout.distion_popview_item, null, false);
		// 弹窗时背景变暗
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.7F;
		getWindow().setAttributes(attributes);
		int screenWidth = (int) ResourceUtils.getDimensResources(this,R.dimen.common_measure_415dp);
		int childHeght = (int) ResourceUtils.getDimensResources(this,R.dimen.common_measure_85dp);
		
		// More than five rows gives a square popup as tall as it is wide. Otherwise each row gets
		// 85dp, so three items make it 255dp tall and zero items give height 0.
		if (goodsSales.size() > 5) {
			storePopup = new PopupWindow(popview,screenWidth, screenWidth);
		}else {
			storePopup = new PopupWindow(popview, screenWidth, childHeght * goodsSales.size());
		}
		
		storePopup.setOutsideTouchable(false);
		storePopup.setFocusable(true);
		storePopup.setAnimationStyle(R.style.pop_anim);
		storePopup.setBackgroundDrawable(new BitmapDrawable());
		popview.setOnTouchListener(new DistributionTouchDismissListener(this));
		storePopup.setOnDismissListener(new DistributionPopupDismissListener(this));
		storePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

		ListView listview = (ListView) popview.findViewById(R.id.distion_popview_listview);
		// A single row is drawn with no divider.
		if(goodsSales.size() == 1){
			listview.setDividerHeight(0);
		}
		listview.setFooterDividersEnabled(false);
		listview.setAdapter(new DistributionItemAdapter(this, goodsSales));
	}

	@Override
	public void Error(String result, int request) {
		ToastUtils.toast(context, result);
		// Every failure is shown as a toast. Only order-list failures also close the dialog, stop
		// the indicator and step the page back, so the next load-more retries the same page.
		if (request == 2) {
			baseDialog.dismiss();
			recyclerView.setPullLoadMoreCompleted();
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.distribution_revenue_layout);
	}

	@Override
	protected void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.layout_distribution_main);
		recyclerView = (PullLoadMoreRecyclerView) this.findViewById(R.id.pullLoadMoreRecyclerView);
		emptyLayout = new NoDataLayoutHelper(this);
		initToolBars();
	}

	@Override
	protected void initData() {
		caliberHelper =  new StatisticalCaliberHelper(this, context);
		
		View head = LayoutInflater.from(context).inflate(R.layout.distribution_revenue_head, null);
		// 总收益
		profitTotalView = (TextView) head.findViewById(R.id.tv_profit_total);
		// 订单数量
		orderNumsView = (TextView) head.findViewById(R.id.tv_order_nums);
		// 订单总额
		orderTotalView = (TextView) head.findViewById(R.id.tv_order_total);

		recyclerView.setLinearLayout();
		recyclerView.setmRefreshLayout(false);
		adapter = new DistributionAdapter(context);
		adapter.setHeaderView(head);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnPullLoadMoreListener(this);
		adapter.setOnItemClickListener(new DistributionOrderClickListener(this));

		// 收益
		profitLabel = (TextView) head.findViewById(R.id.change_text_revenue);
		// 门店数量
		storeNumsView = (TextView) head.findViewById(R.id.tv_storeNums);
		// getBundle starts the first fetch, which is why loadData is empty. The header views must
		// be found first, because getBundle writes to profitLabel and storeNumsView.
		getBundle();
	}

	@Override
	protected void loadData() {
	}

	public void getBundle() {
		// The filter is stored as JSON. If parsing yields no filter, or its successState is not 1,
		// the defaults apply: today, empty dates and a store count of 0.
		String filterData = UserPreferences.getFileterData(context);
		timeFilter = gson.fromJson(filterData, ReportFilter.class);

		if (timeFilter != null) {
			if (timeFilter.successState == 1) {
				setTimeType(timeFilter.timeType, timeFilter.startTime,timeFilter.endTime);
				storeNumsView.setText(timeFilter.storeSize + "");
				caliberHelper.initStatisticalCaliber(timeFilter.storeSize, timeFilter.timeType);

			} else {
				setTimeType(DEFAULT_TIME_TYPE, "", "");
				storeNumsView.setText("0");
				caliberHelper.initStatisticalCaliber(0,DEFAULT_TIME_TYPE);
			}
		} else {
			setTimeType(DEFAULT_TIME_TYPE, "", "");
			storeNumsView.setText("0");
			caliberHelper.initStatisticalCaliber(0,DEFAULT_TIME_TYPE);
		}
		// Fetches with the current pageIndex, which is 1 on open.
		getDistributionOrderList();
	}
	
	public void getDistributionOrderDetail(String orderId) {
		// The reply is handled as code 3, which opens the goods popup.
		ApiRequestTask.getDistributionOrderDetail(this, 3, orderId);
	}
	
	public void getDistributionOrderList() {
		// The blocking dialog appears only for the first page, so load-more does not cover the
		// screen. A code 2 reply or a code 2 error dismisses it.
		if (pageIndex == 1) {
			baseDialog.show();
		}
		// Filtered queries send the filter's time type, dates and store ids. Other queries send
		// the timeType field with empty dates and stores. That field is never reassigned here, so
		// those queries always use 1.
		if (timeFilter != null) {
			if (timeFilter.successState == 1) {
				ApiRequestTask.getDistributionStatis(this, 4, timeFilter.timeType, timeFilter.startTime, timeFilter.endTime, timeFilter.storeIds);
				ApiRequestTask.getDistributionOrderList(this, 2, timeFilter.timeType, timeFilter.startTime, timeFilter.endTime, pageIndex, PAGE_SIZE, timeFilter.storeIds);
			} else {
				ApiRequestTask.getDistributionStatis(this, 4, timeType, "", "", "");
				ApiRequestTask.getDistributionOrderList(this, 2, timeType, "", "", pageIndex, PAGE_SIZE, "");
			}
		} else {// 刚进入没有筛选条件的查询
			ApiRequestTask.getDistributionStatis(this, 4, timeType, "", "", "");
			ApiRequestTask.getDistributionOrderList(this, 2, timeType, "", "", pageIndex, PAGE_SIZE, "");
		}
	}
	
	/**
	 * 界面Title
	 */
	public void initToolBars() {
		Toolbar toolbar = initToolbar();
		setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.distribution_title));
		// 加载menu布局
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification,R.mipmap.report_filtrate);
		// Tapping the filter icon is handled by DistributionFilterMenuListener.
		toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new DistributionFilterMenuListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a filter whose successState is 1 changes anything, and then the list
		// restarts at page 1. It expects a non-null Intent for RESULT_OK.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle extras = data.getExtras();
			if (extras != null) {
				timeFilter = (ReportFilter) extras.getSerializable("rptTimeChooseEntity");
				if(timeFilter != null) {
					if (timeFilter.successState == 1) {
						setTimeType(timeFilter.timeType,timeFilter.startTime,timeFilter.endTime);
						storeNumsView.setText(timeFilter.storeSize + "");
						caliberHelper.initStatisticalCaliber(timeFilter.storeSize, timeFilter.timeType);
						pageIndex = 1;
						getDistributionOrderList();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent; Error steps it back if the list request
		// fails.
		pageIndex++;
		getDistributionOrderList();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getDistributionOrderList();
	}

	@Override
	public void requestJsonObject(String result, int request) {
		switch (request) {
		case 2:
			baseDialog.dismiss();
			// 根据Tag，区分请求的类型
			OrderListResponse entity = gson.fromJson(result,OrderListResponse.class);
			if (entity != null) {
				OrderListResponse.OrderListData data = entity.data;
				if(data != null){
					List<OrderListResponse.OrderListData.OrderItem> list = data.orderList;
					// Page 1, or a later page after page 1 failed, replaces the held list and the
					// adapter contents. Later pages are appended to both.
					if (pageIndex == 1 || orderList == null) {
						orderList = null;
						orderList = list;
						adapter.addReDatas(list);
					}else {
						// Later pages are appended to the held list, and the adapter is given the
						// page size with the new rows.
						orderList.addAll(list);
						adapter.addReDatas(list,PAGE_SIZE);
					}

			        // The empty layout is shown when the adapter's blnDataBind() returns true, and
			        // hidden otherwise.
			        if(adapter.blnDataBind()){
				    	   emptyLayout.setNotDataLayout(true,true);
			        }else{
						emptyLayout.setNotDataLayout(false,true);
			        }
			        
					// Reached only when the reply carries data; the dialog was already dismissed
					// above.
					recyclerView.setPullLoadMoreCompleted();
				}
			}
			break;
		case 3:
			GoodsSalesResponse mResponse = gson.fromJson(result,GoodsSalesResponse.class);
			if(mResponse != null){
				List<GoodsSalesResponse.GoodsSale> goodsSales = mResponse.data;
				if(goodsSales != null){
					showStorePopup(goodsSales);
				}
			}
			
			break;
		case 4:
			// The summary fills the header totals as raw numbers, with no currency formatting. It
			// arrives again with every list fetch, including load-more.
			OrderSummaryResponse summaryEntity = gson.fromJson(result,OrderSummaryResponse.class);
			OrderSummaryResponse.OrderSummary orderSummary;
			if(summaryEntity != null){
				orderSummary = summaryEntity.data;
				if(orderSummary != null){
					// 总收益
					profitTotalView.setText(orderSummary.profit_total + "");
					// 订单数量
					orderNumsView.setText(orderSummary.order_nums + "");
					// 订单总额
					orderTotalView.setText(orderSummary.order_total + "");
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Only changes the label text; an unknown type leaves the previous text. The custom type shows
	 * the start date, then 至, then the end date, then 收益.
	 */
	public void setTimeType(int timeTyp,String stime,String etime) {
		if (timeTyp == TIME_TYPE_TODAY) {
			profitLabel.setText("今天收益");
		} else if (timeTyp == TIME_TYPE_WEEK) {
			profitLabel.setText("7天收益");
		} else if (timeTyp == TIME_TYPE_MONTH) {
			profitLabel.setText("30天收益");
		} else if (timeTyp == TIME_TYPE_CUSTOM) {
			profitLabel.setText(stime + "至" + etime + "收益");
		}
	}
}
