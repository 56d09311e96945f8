/*
 * Takes a customer's phone number before checkout and turns the order amount into a confirmation.
 * Each edit that leaves exactly 11 characters sends a customer lookup (STATE_CUSTOMER_CHECK),
 * whose reply sets memberId, phone and isMemberVip. The confirm button then requests the payable
 * amount (STATE_CASE_CONFIRM), as a member or, when the field is empty, as a guest. That reply
 * opens StoreOrderConfirmActivity with the lookup state copied in, and stores the coupon count
 * under the preference key that the coupon list screen increments.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.MemberCouponResponse;
import com.veltavel.microPos.entity.order.MemberResponse;
import com.veltavel.microPos.network.ApiRequestTask;

public class StoreVipPhoneActivity extends BaseActivity implements TextWatcher,View.OnClickListener,RequestCallback{
	private Button confirmButton;
	private EditText phoneEdit;
	private float orderMoney = 0;
	private boolean isMemberVip= false;
	/**
	 * "0" marks the absence of a member and is what a guest request sends.
	 */
	private String memberId = "0";
	private ApiRequestTask caseConfirmTask , customerCheckTask;
	private final int STATE_CASE_CONFIRM = 0x01;
	private final int STATE_CUSTOMER_CHECK = 0x02;
	private final int TYPE_MEMBER = 0x01;
	private final int TYPE_GUEST = 0x02;
	private TextView orderMoneyText;
	/**
	 * True while a lookup is in flight; confirm is refused until the lookup replies or fails.
	 */
	private boolean isLoading = false;
   private String phone = "";
   
	/**
	 * 初始化头部
	 */
	private void setupToolbar() {
		Toolbar toolbar = initToolbar();
		setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.vip_input));
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
	}

	
	@Override
	public void Error(String errorCode, int taskId) {
		if(errorCode.equals("Network error")){
			ToastUtils.toast(context, ResourceUtils.getStringResources(context,R.string.network_connection_exception));
		}else{
			ToastUtils.toast(context, errorCode);
		}
		switch (taskId) {
		// A failed amount request re-enables the button; a failed lookup falls back to the guest
		// defaults so that a previous member is not used.
		case STATE_CASE_CONFIRM:
			confirmButton.setClickable(true);
			break;
		case STATE_CUSTOMER_CHECK:
			isLoading = false;
			memberId = "0";
			phone = "";
			isMemberVip = false;
			break;
		default:
			break;
		}
	}
	@Override
	public void afterTextChanged(Editable editable) {
		// Any edit re-enables confirm after a press has disabled it.
		confirmButton.setClickable(true);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.store_vip_phone_main);
		CashierStack.getInstanse().addCashierActivity(this);
	}


	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
		
	}

	@Override
	protected void initViews() {
		 setupToolbar();
		  phoneEdit = (EditText)findViewById(R.id.et_member_mobile_phone);
		  phoneEdit.addTextChangedListener(this);
		confirmButton = (Button)findViewById(R.id.btn_callect_confirm);
		confirmButton.setOnClickListener(this);
		orderMoneyText = (TextView)findViewById(R.id.tv_order_money);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Sent as a double extra and narrowed to float; without extras the amount stays 0.
			orderMoney = (float)bundle.getDouble("orderMoney", 0);
			orderMoneyText.setText(CommonUtils.formatMoneyStr(orderMoney));
		}
	}

	@Override
	protected void loadData() {
	
	}

	public void getCaseConfirmAmount(String memberId , String orderMoney, int type){
		caseConfirmTask = ApiRequestTask.getStoreCaseConfirmAmount(this, STATE_CASE_CONFIRM, memberId, orderMoney, type);
	}
	public void getCustomerStoreCheckCustomer(String phone){
		isLoading = true;
		customerCheckTask = ApiRequestTask.getCustomerStoreCheckCustomer(this, STATE_CUSTOMER_CHECK, phone);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callect_confirm:
			if(isLoading){
				ToastUtils.toast(this, R.string.vip_isloading);
				// Breaking here skips setClickable(false) below, so the button stays usable while
				// the lookup runs.
				break;
			}else{
				// A non-empty number that is not a member sends no request, yet the button is
				// still disabled until the text changes.
				if(isMemberVip)
					getCaseConfirmAmount(memberId, CommonUtils.formatMoneyStr(orderMoney), TYPE_MEMBER);
				else if(phoneEdit.getText().toString().trim().equals(""))
					getCaseConfirmAmount(memberId, CommonUtils.formatMoneyStr(orderMoney), TYPE_GUEST);
			}
			confirmButton.setClickable(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(caseConfirmTask != null){
			caseConfirmTask.cancel(true);
		}
		if(customerCheckTask != null){
			customerCheckTask.cancel(true);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String phone = phoneEdit.getText().toString();
		// Only the length is checked, not the characters, and each edit that ends at 11 characters
		// sends another lookup.
		if(phone.length() == 11)
			getCustomerStoreCheckCustomer(phone);
	}

	@Override
	public void requestJsonObject(String jsonResult, int tag) {
		switch (tag) {
		case STATE_CASE_CONFIRM:
			// Re-enabled first so the button works again whatever the parse gives.
			confirmButton.setClickable(true);
			MemberCouponResponse response = gson.fromJson(jsonResult, MemberCouponResponse.class);
			if(response != null && response.data != null){

				MemberCouponResponse.MemberDetail entity = response.data;
				Bundle bundle = new Bundle();
				// The lookup state is copied in, so a guest confirmation carries memberId "0" and
				// an empty phone.
				entity.isMemberVip = isMemberVip;
				entity.orderMoney = orderMoney;
				entity.phone = phone;
				entity.memberId = memberId;
				bundle.putSerializable("STORE_ORDER_CONFIRMACTIVITY", entity);
				openActivity(StoreOrderConfirmActivity.class, bundle);
				
				//更新已收优惠券数量
				PreferenceHelper.setSharedPreferences(context, "discountTotalCount;", String.valueOf(entity.couponCount));
			}
			break;
		case STATE_CUSTOMER_CHECK:
			isLoading = false;
			MemberResponse member = gson.fromJson(jsonResult, MemberResponse.class);
			if(member != null){
				MemberResponse.MemberBrief data = member.data;
				if(data != null){
					memberId = data.memberId;
					phone = data.mobile;
					isMemberVip = true;
				}else{
					// Any reply without member data resets to the guest defaults.
					memberId = "0";
					phone = "";
					isMemberVip = false;
				}
			}else{
				memberId = "0";
				phone = "";
				isMemberVip = false;
			}
			break;

		default:
			break;
		}
	}
}
