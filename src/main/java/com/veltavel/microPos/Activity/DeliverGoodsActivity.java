/*
 * Shows an order passed in through the launching Intent and submits its shipment details. initData
 * fills the views and the courier spinner from the OrderDetailResponse stored under
 * "orderDetailsEntity". The save button checks the tracking number, shows the progress dialog and
 * sends four values: the order number, the 1-based courier position, the tracking number and the
 * service note. A successful reply returns RESULT_DELIEVER_CODE and closes the screen. A failure
 * dismisses the dialog and shows the message, leaving the form open for another try.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderDetailsAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.order.OrderDetailResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 发货界面
 * 
 */
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener,RequestCallback {
	/**
	 * The first constant matches the save reply; the second is the result the caller receives on
	 * success.
	 */
	private final static int DELIVER_REQUEST_CODE = 116;
	public  static final int RESULT_DELIEVER_CODE = 115;

	/**
	 * 物流选择下拉控件
	 */
	private Spinner logistics_company;
	/**
	 * 快递单号
	 */
	private EditText courier_number_input;
	/**
	 * order_number
	 */
	private TextView order_number;
	/***
	 * userName
	 */
	private TextView userName;
	/***
	 * phoneNumber
	 */
	private TextView phoneNumber;
	/***
	 * address
	 */
	private TextView address;
	/***
	 * 买家留言
	 */
	private TextView Customer_notes;
	/***
	 * Using_integral
	 */
	private TextView Using_integral;
	/***
	 * orderPrice
	 */
	private TextView orderPrice;
	/***
	 * Freight
	 */
	private TextView Freight;
	/***
	 * amount
	 */
	private TextView amount;
	/***
	 * 客服备注
	 */
	private EditText service_note;
	/**
	 * 优惠金额
	 */
	private TextView details_online_discount_amount;
	/**
	 * ListView的适配器
	 */
	private OrderDetailsAdapter adapter;
	private OrderDetailResponse responseData;

	private void saveDelivery(String orderNum,String logMethod,String logNum,String makes) {
		// The reply arrives in requestJsonObject or Error under DELIVER_REQUEST_CODE.
		ApiRequestTask.saveDeliverGoods(this, DELIVER_REQUEST_CODE,orderNum,logMethod, logNum, makes);
	}

	/**
	 * 初始化界面的Title
	 */
	private void initDeliverToolbar() {
		Toolbar toolbar = initToolbar();
		setToolbarTitle(toolbar, ResourceUtils.getStringResources(context,
				R.string.deliver));
		// 加载menu布局
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification,
				R.mipmap.bg_white);
	}

	@Override
	public void Error(String result, int request) {
		// 隐藏提示框
		baseDialog.dismiss();
		// 弹出错误提示
		ToastUtils.toast(context, result);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.delivergoods_activity_main);
	}

	@Override
	protected void initViews() {
		initDeliverToolbar();
		logistics_company = (Spinner) this
				.findViewById(R.id.delivergoods_logistics_company);
		courier_number_input = (EditText) this
				.findViewById(R.id.delivergoods_courier_number);

		order_number = (TextView) this
				.findViewById(R.id.delivergoods_order_number);
		userName = (TextView) this.findViewById(R.id.delivergoods_userName);
		phoneNumber = (TextView) this
				.findViewById(R.id.delivergoods_phoneNumber);
		address = (TextView) this.findViewById(R.id.delivergoods_address);
		Customer_notes = (TextView) this
				.findViewById(R.id.delivergoods_Customer_notes);
		Using_integral = (TextView) this
				.findViewById(R.id.delivergoods_Using_integral);
		orderPrice = (TextView) this.findViewById(R.id.delivergoods_orderPrice);
		Freight = (TextView) this.findViewById(R.id.delilvergoods_Freight);
		amount = (TextView) this.findViewById(R.id.delivergoods_Total_amount);
		service_note = (EditText) this
				.findViewById(R.id.delivergoods_service_note);
		details_online_discount_amount = (TextView) this
				.findViewById(R.id.details_online_discount_amount);

		ListView listview = (ListView) this
				.findViewById(R.id.delivergoods_listview);
		// The adapter starts with no data and is filled in initData when the order has promotion
		// items. The null checks only attach the adapter and listeners when the layout contains
		// those views.
		adapter = new OrderDetailsAdapter(context, null);
		if (listview != null)
			listview.setAdapter(adapter);

		TextView tv_deliver_goods = (TextView) findViewById(R.id.tv_deliver_goods);
		if (tv_deliver_goods != null)
			tv_deliver_goods.setOnClickListener(this);

		TextView tv_deliver_save = (TextView) findViewById(R.id.tv_deliver_save);
		if (tv_deliver_save != null)
			tv_deliver_save.setOnClickListener(this);

	}

    /**
     * 关闭键盘显示
     */
    public void closeKeybord()
    {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			// Uses the decor view's token, so the keyboard is hidden whichever field holds focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	protected void initData() {
		// Everything below needs the extras. Without them the views keep their layout defaults and
		// responseData stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			responseData = (OrderDetailResponse) extras.getSerializable("orderDetailsEntity");
			if (responseData != null) {
				OrderDetailResponse.OrderDetail data = responseData.data;
				if (data != null) {
					String s = data.logisticsCompany;
					// logisticsCompany is a comma-separated list of courier names. Their order
					// sets the position sent on save, so "A,B,C" gives three spinner entries.
					String[] split = s.split(",");
					List<String> arrayList = new ArrayList<String>();
					Collections.addAll(arrayList, split);
					if (arrayList.size() > 0) {
						ArrayAdapter<String> aaper = new ArrayAdapter<>(this,R.layout.spinner_text_layout, arrayList);
						logistics_company.setAdapter(aaper);
					}
					
					order_number.setText(data.orderNumber);
					// The credits and discount rows are hidden when zero, rather than showing 0.
					if(data.exchangeCredits == 0){
						findViewById(R.id.delivergoods_s_items1).setVisibility(View.GONE);
					}else{
						Using_integral.setText(data.exchangeCredits + "");
					}
					
					// Amounts are held in hundredths and divided by 100F, so 1250 shows as 12.5
					// after the full-width currency sign. The discount skips formatMoneyStr,
					// unlike the other amounts.
					if(data.exchangeTiket/100F == 0){
						findViewById(R.id.delivergoods_n_items1).setVisibility(View.GONE);
					}else {
						details_online_discount_amount.setText(" \uffe5" + data.exchangeTiket/100F);
					}
					orderPrice.setText(" \uffe5" + CommonUtils.formatMoneyStr(data.feeExchange/100F));
					Freight.setText(" \uffe5" + CommonUtils.formatMoneyStr(data.freightPaid/100F));
					userName.setText(data.buyerName);
					phoneNumber.setText(data.buyerPhone);
					address.setText(data.address);
					
					Customer_notes.setText(data.develiverMark);
					amount.setText(" \uffe5" + CommonUtils.formatMoneyStr(data.totalFee/100F));
					
					List<OrderDetailResponse.OrderDetail.DetailPromotionItem> promotionItems = data.promotionItems;
					// The adapter only receives items when the list is non-empty; otherwise it
					// keeps its empty start.
					if(promotionItems != null && promotionItems.size() > 0){
						adapter.setDataList(promotionItems);
						adapter.notifyDataSetChanged();
						
					}
					
					
				}
			}
		}

	}

	@Override
	protected void loadData() {
	}

	@Override
	public void finish() {
		// Closes the keyboard on every exit path: the cancel button, a successful save, or back.
		closeKeybord();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deliver_goods:// 取消
			finish();
			break;
		case R.id.tv_deliver_save:// 保存
			ondeliverGoods();
			break;
		}
	}

	public void ondeliverGoods() {

		String courierNumber = courier_number_input.getText().toString().trim();
		String service = service_note.getText().toString().trim();

		// An empty or whitespace-only tracking number is refused with a toast. The service note
		// may be empty.
		if (StringUtils.isEmpty(courierNumber)) {
			ToastUtils.toast(context, getString(R.string.deliver_input_no));
		} else {
			baseDialog.show();
			// An ArrayAdapter item's id equals its position, so the first courier sends "1" and
			// the second "2". responseData must have been loaded from the Intent.
			saveDelivery(responseData.data.orderNumber,String.valueOf(logistics_company.getSelectedItemId() + 1),courierNumber,service);
		}

	}

	@Override
	public void requestJsonObject(String result, int request) {
		// Any reply under this code counts as success; the dialog is dismissed first.
		baseDialog.dismiss();
		// 根据Tag，区分请求的类型
		switch (request) {
		case DELIVER_REQUEST_CODE:
			ToastUtils.toast(context, getString(R.string.deliver_save_success));
			closeKeybord();
			// The caller sees RESULT_DELIEVER_CODE as the result code in its onActivityResult.
			setResult(RESULT_DELIEVER_CODE);
			finish();
			break;
		}
	}

}
