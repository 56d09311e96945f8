/*
 * Lets the user pick a province, city and area from a list with an alphabet side bar. initData
 * puts a CityListAdapter on the list, starts a StoreCityLoadRunnable on a background pool and
 * wires a StoreCityLetterListener to the side bar. loadData then attaches a
 * StoreCityItemClickListener. Each of these helpers, and the StoreCityHandler held in handler, is
 * built with this activity.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.CityListAdapter;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Widget.MyLetterSortView;
import com.veltavel.microPos.entity.order.RegionTree;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreCityChooseActivity extends BaseActivity{

	Context activityContext=this;
    ListView cityListView;
    private MyLetterSortView letterSortView;
	private TextView midLetterView;

	List<RegionTree.Province> cities;//省列表

	List<RegionTree.Province.City> cityGroups;//市列表

	List<RegionTree.Province.City.Area> districts;//区列表

    CityListAdapter cityAdapter;

	StringBuilder sortBuilder;

	/**
	 * Level numbers for province, city and area, counting from 1 to 3.
	 */
	int provinceLevel=1;
	int cityLevel=2;
	int areaLevel=3;

	private ExecutorService executor;

	/**
	 * Built with this activity when the instance is created, before any lifecycle method runs.
	 */
	Handler handler =new StoreCityHandler(StoreCityChooseActivity.this);

	private void loadCities(){
		// A new cached pool is made on every call; onDestroy shuts it down, which lets a running
		// load finish but accepts no new tasks.
		executor = Executors.newCachedThreadPool();
		executor.execute(new StoreCityLoadRunnable(StoreCityChooseActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (executor!=null){
			executor.shutdown();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.citychoose_activity_main);
	}

	@Override
	protected void initViews() {
		//引入标题栏
		initToolBars();

		cityListView = (ListView) findViewById(R.id.list);
		letterSortView=(MyLetterSortView)findViewById(R.id.right_letter);
		midLetterView=(TextView)findViewById(R.id.tv_mid_letter);
		// Hands the centre letter view to the side bar.
		letterSortView.setTextView(midLetterView);
	}

	@Override
	protected void initData() {
		cityAdapter=new CityListAdapter(StoreCityChooseActivity.this);
		cityListView.setAdapter(cityAdapter);
		//加载城市
		loadCities();
		setLetterListener();
	}

	@Override
	protected void loadData() {
		/**
		 * 设置省，市，区数据
		 */
		cityListView.setOnItemClickListener(new StoreCityItemClickListener(StoreCityChooseActivity.this));
	}


	/**
	 * 设置把手触发事件
	 */
	protected void setLetterListener(){
		letterSortView.setOnTouchingLetterChangedListener(new StoreCityLetterListener(StoreCityChooseActivity.this));
	}


	/**
	 * 设置导航栏
	 */
	public  void initToolBars(){
		Toolbar toolbar=initToolbar();
		String title = ResourceUtils.getStringResources(activityContext, R.string.city_title);
		setToolbarTitle(toolbar, title);
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
	}

}
