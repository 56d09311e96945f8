/*
 * Renders the goods lines of an order detail, one row per item: picture, activity name, spec, unit
 * price, quantity and line total. Rows reuse an inflated view through a holder stored in its tag.
 * A hidePrice flag set through setTag toggles the unit-price and quantity views.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.order.OrderDetailResponse;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetailResponse.OrderDetail.DetailPromotionItem> dataList;
	public OrderDetailsAdapter(Context context, List<OrderDetailResponse.OrderDetail.DetailPromotionItem> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		if (dataList == null || dataList.size() <= 0) {
			return 0;
		}
		return dataList.size();
	}

	/**
	 * Returns the position itself, not the list item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private boolean hidePrice = false;
	
	/**
	 * Sets hidePrice, not the View tag; it is read on each getView, so rows already shown keep
	 * their state until redrawn.
	 */
	public void setTag(boolean flag) {
		this.hidePrice = flag;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailsHolder holder  = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.ordersdetails_adapter_main,null);
			holder = new OrderDetailsHolder();
			holder.picture = (ImageView)convertView.findViewById(R.id.img_Order_picture);// 商品图片
			holder.tv_order_Activity_name = (TextView)convertView.findViewById(R.id.tv_order_Activity_name);// 活动名称
			holder.tv_order_guige = (TextView)convertView.findViewById(R.id.tv_order_guige);// 商品规格
			holder.tv_order_danjia = (TextView)convertView.findViewById(R.id.tv_order_danjia);// 商品单价
			holder.tv_order_account = (TextView)convertView.findViewById(R.id.tv_order_account);// 商品数量
			holder.tv_order_total_account = (TextView)convertView.findViewById(R.id.tv_order_total_account);// 商品总价
			convertView.setTag(holder);
		}else{
			holder = (OrderDetailsHolder) convertView.getTag();
		}
		OrderDetailResponse.OrderDetail.DetailPromotionItem data = dataList.get(position);
		// A null item leaves the recycled row's earlier texts in place.
		if(data != null){
			// 商品图片
			new ImageLoaderUtils();
			ImageLoaderUtils.disPlayImage(data.listUrl, holder.picture);
			// 活动名称
			holder.tv_order_Activity_name.setText("活动名称：" + data.masterName);
			// 商品规格
			holder.tv_order_guige.setText("规格：" + data.strSpecName);
			// 商品单价
			holder.tv_order_danjia.setText("￥" + CommonUtils.formatMoneyStr(data.singlePrice / 100f));
			// 商品数量
			holder.tv_order_account.setText("x" + data.totalCount);
		}
		// 是否显示价格
		if(hidePrice){
			holder.tv_order_danjia.setVisibility(View.GONE);
			holder.tv_order_account.setVisibility(View.GONE);
		}else{
			// Visibility is set in both branches because a recycled row may still carry GONE from
			// an earlier bind.
			holder.tv_order_danjia.setVisibility(View.VISIBLE);
			holder.tv_order_account.setVisibility(View.VISIBLE);
		}
		// 商品总价
		if(data != null){
			// The line total is the unit price in cents over 100 times the count: 1999 cents and 3
			// items give 19.99f × 3, about 59.97 after float rounding, before formatting.
			float singlePrice = data.singlePrice / 100f;
			holder.tv_order_total_account.setText("￥" + CommonUtils.formatMoneyStr(singlePrice * data.totalCount));
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; nothing here makes the list view redraw.
	 */
	public void setDataList(List<OrderDetailResponse.OrderDetail.DetailPromotionItem> dataList) {
		this.dataList = dataList;
		
	}
	static class OrderDetailsHolder{

		private ImageView picture;// 商品图片
		public TextView tv_order_Activity_name;// 活动名称
		public TextView tv_order_guige;// 商品规格
		public TextView tv_order_danjia;// 商品单价
		public TextView tv_order_account;// 商品数量
		public TextView tv_order_total_account;// 商品总价
	}
}
