package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueAdapter;
import com.veltavel.microPos.Fragment.StoreQueueAddFragment;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.ActionPopupWindow;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.StoreDetail;
import com.veltavel.microPos.entity.order.StorePageResponse;
import com.veltavel.microPos.menu.TabItem;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店管理
 * 列表模式：当前用户管理的门店（按名称搜索、分页），点击进入门店详情，工具栏“+”选择门店类型后新建门店。
 * 新建模式（带 EXTRA_STORE_TYPE 打开）：承载 StoreQueueAddFragment，新建成功后由它以 RESULT_OK 结束本页，列表随即刷新。
 */
public class StoreManagerActivity extends BaseActivity implements RequestCallback, RefreshListener,
		TextView.OnEditorActionListener, Toolbar.OnMenuItemClickListener, ActionPopupWindow.ItemSelectorListener
{
	static final String EXTRA_STORE_TYPE = "store_type"; // 新建门店的类型：1上级管理，2自主经营
	private static final int REQUEST_LIST = 110; // 门店列表请求Id
	private static final int REQUEST_DETAIL = 111; // 门店详情页（StoreManagerItemClickListener）
	private static final int REQUEST_ADD = 112; // 新建门店页
	private static final int PAGE_SIZE = 10;
	StoreQueueAdapter storeAdapter; // 门店列表适配器
	private PullLoadMoreRecyclerView recyclerView;
	private EditText searchEdit;
	private NoDataLayoutHelper noDataHelper;
	private ActionPopupWindow typePopup; // 门店类型选择窗口
	private StoreQueueAddFragment addFragment; // 新建门店表单
	private ApiRequestTask listTask;
	private Toolbar toolbar;
	private int storeType; // 0 为列表模式
	private int page;
	private String keyword = "";
	
	private void loadStores()
	{
		listTask = ApiRequestTask.getStoreList(this, REQUEST_LIST, keyword, PAGE_SIZE, page);
	}
	
	private void refresh()
	{
		baseDialog.show();
		page = 1;
		loadStores();
	}
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.store_manager_activity);
	}
	
	@Override
	protected void initViews()
	{
		storeType = getIntent().getIntExtra(EXTRA_STORE_TYPE, 0);
		toolbar = initToolbar();
		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_store_manager);
		searchEdit = (EditText) findViewById(R.id.et_store_manager_search);
		if (storeType != 0)
		{
			setToolbarTitle(toolbar, getString(R.string.store_manager_add_title));
			setMenuItemVisible(toolbar.getMenu(), R.id.action_notification, false);
			findViewById(R.id.ll_store_manager_list).setVisibility(View.GONE);
		}
		else
		{
			setToolbarTitle(toolbar, getString(R.string.store_manager_title));
			setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.store_manager_add);
			toolbar.setOnMenuItemClickListener(this);
		}
	}
	
	@Override
	protected void initData()
	{
		if (storeType != 0)
		{
			addFragment = StoreQueueAddFragment.getInstance(storeType);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_store_manager_content, addFragment).commit();
			return;
		}
		recyclerView.setLinearLayout();
		storeAdapter = new StoreQueueAdapter(context);
		storeAdapter.setOnItemClickListener(new StoreManagerItemClickListener(this));
		recyclerView.setAdapter(storeAdapter);
		recyclerView.setOnPullLoadMoreListener(this);
		searchEdit.setOnEditorActionListener(this);
		noDataHelper = new NoDataLayoutHelper(this);
	}
	
	@Override
	protected void loadData()
	{
		if (storeType == 0)
		{
			refresh();
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (item.getItemId() == R.id.action_notification)
		{
			if (typePopup == null)
			{
				typePopup = new ActionPopupWindow(this);
				List<TabItem> items = new ArrayList<>();
				items.add(new TabItem(null, R.mipmap.store_type_manager, getString(R.string.store_queue_new_store_manager)));
				items.add(new TabItem(null, R.mipmap.store_type_myself, getString(R.string.store_queue_new_myself)));
				typePopup.setData(items);
				typePopup.setOnItemSelectorListener(this);
			}
			typePopup.showAtDropDownCenter(toolbar);
			return true;
		}
		return false;
	}
	
	/**
	 * 选择门店类型后打开新建门店页：0 上级管理（类型1），1 自主经营（类型2）。
	 */
	@Override
	public void itemSelector(int position, TabItem data)
	{
		typePopup.dismissPopup();
		Intent intent = new Intent(this, StoreManagerActivity.class);
		intent.putExtra(EXTRA_STORE_TYPE, position + 1);
		startActivityForResult(intent, REQUEST_ADD);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			keyword = searchEdit.getText().toString().trim();
			refresh();
			return true;
		}
		return false;
	}
	
	@Override
	public void onRefresh()
	{
		page = 1;
		loadStores();
	}
	
	@Override
	public void onLoadMore()
	{
		page++;
		loadStores();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (addFragment != null)
		{
			// 地址选择的结果由本页收到，转交表单
			addFragment.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == REQUEST_ADD && resultCode == RESULT_OK)
		{
			refresh();
		}
		else if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null)
		{
			// 详情页返回修改后的门店，删除的门店从列表中移除
			StoreDetail detail = (StoreDetail) data.getSerializableExtra("deatilsEntity");
			int position = detail == null ? -1 : storeAdapter.getChildPosition(detail.storeId);
			if (position >= 0)
			{
				if (detail.storeStatus == 1)
				{
					storeAdapter.getListData().remove(position);
				}
				else
				{
					storeAdapter.getListData().set(position, detail);
				}
				storeAdapter.notifyDataSetChanged();
				noDataHelper.setNotDataLayout(storeAdapter.blnDataBind(), true);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (listTask != null) listTask.cancel(true);
		if (typePopup != null) typePopup.dismissPopup();
	}
	
	@Override
	public void Error(String msg, int requestCode)
	{
		baseDialog.dismiss();
		recyclerView.setPullLoadMoreCompleted();
		if (requestCode == REQUEST_LIST && page > 1) page--;
		ToastUtils.toast(context, msg);
	}
	
	@Override
	public void requestJsonObject(String result, int requestCode)
	{
		baseDialog.dismiss();
		recyclerView.setPullLoadMoreCompleted();
		if (requestCode == REQUEST_LIST)
		{
			StorePageResponse response = gson.fromJson(result, StorePageResponse.class);
			List<StoreDetail> stores = response.data == null ? new ArrayList<StoreDetail>() : response.data;
			if (page == 1)
			{
				storeAdapter.addReDatas(stores);
			}
			else
			{
				storeAdapter.addReDatas(stores, PAGE_SIZE);
			}
			recyclerView.setHasMore(stores.size() >= PAGE_SIZE);
			noDataHelper.setNotDataLayout(storeAdapter.blnDataBind(), true);
		}
	}
}
