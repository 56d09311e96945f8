/*
 * Shows the details of one coupon in one of two modes chosen by the tag extra. Tag 2 is an order
 * discount read from CheckDiscountEntity, with its status in messageCode; otherwise it is a store
 * coupon read from storeCouponChangeEntity, with its status in status. fillCouponInfo fills the
 * same views in both modes, with setCouponUseType and getPrice supplying the scope text and the
 * discount figure. The confirm button either redeems a usable store coupon through a type 1
 * request, whose reply shows its msg and closes the screen, or returns the chosen order discount
 * to the caller as a CouponEntry result.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CouponInfoResponse;
import com.veltavel.microPos.entity.order.CouponUseResponse;
import com.veltavel.microPos.entity.order.CouponsResponse;
import com.veltavel.microPos.network.ApiRequestTask;

public class StoreConponDetailActivity extends BaseActivity implements RequestCallback,View.OnClickListener {

	/**
	 * A missing "tag" extra reads as 0 and falls to the store-coupon display.
	 */
	private static final int TAG_STORE_COUPON = 1;
	/**
	 * Order-discount mode; here the confirm button hands the coupon back to the caller as a
	 * result.
	 */
	private static final int TAG_ORDER_DISCOUNT = 2;
	/**
	 * Coupon type codes; 1 is a promo code.
	 */
	public static final int DI_YONG_QUAN=2;//抵用券
	public static final int ZHE_KOU_QUAN=3;//折扣券

	/**
	 * Started only by the store-coupon confirm tap; cancelled in onDestroy.
	 */
	private ApiRequestTask couponDestroyTask;

	CouponInfoResponse.CouponWrapper orderDiscountEntity;
	CouponUseResponse.CouponUse storeCouponEntity;

	/**
	 * Mode from the launch intent, 0 when absent; a tag of 0 fills the store-coupon views, but the
	 * confirm tap then matches neither branch and does nothing.
	 */
	private int tag = 0;

	private Button confirmButton;

	private TextView discountNameView; // 优惠券名称
	private TextView discountTimeView;
	private TextView tableNumberView; // 优惠券编号
	private TextView tableValidView; // 优惠券有效期
	private TextView tableTimeView; // 使用时间
	private TextView tableConditionView; // 兑换条件
	private TextView tableSceneView; // 使用场景
	private TextView tableCommentView; // 备注
	private TextView conditionValueView;// 兑换条件
	private TextView restrictView;
	private TextView discountView; // 优惠券（价值）
	private TextView checkDiscountNumberView; // 优惠券对应的折扣券的折数
	private TextView couponView; // 优惠券类型
	private ImageView conditionImageView; // 操作 的状态

	private TextView useConditionView;// 适用商品
	private TextView storeView;// 门店及地址
	private String useTypeText;// 供不限线上线下调用
	private String couponTypeText;// 供不促销码，抵用券，折扣券调用

	@Override
	protected void setLayout() {
		setContentView(R.layout.check_discount_info_activity);
	}
	private void setupToolbar(){
		Toolbar toolbar = initToolbar();
		setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.coupon_detail));
		setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
	}

	@Override
	protected void initViews() {
		setupToolbar();

		confirmButton = (Button) findViewById(R.id.tv_check_discount_info_confirm);
		confirmButton.setOnClickListener(this);

		discountNameView = (TextView) findViewById(R.id.lv_discount_info_discountName);
		discountTimeView = (TextView) findViewById(R.id.lv_discount_info_discountTime);
		tableNumberView = (TextView) findViewById(R.id.tv_discount_table_number);
		tableValidView = (TextView) findViewById(R.id.tv_discount_table_valid);
		tableTimeView = (TextView) findViewById(R.id.tv_discount_table_time);
		tableConditionView = (TextView) findViewById(R.id.tv_discount_table_condition);
		tableSceneView = (TextView) findViewById(R.id.tv_discount_table_scene);
		restrictView = (TextView) findViewById(R.id.lv_discount_info_restrict);
		tableCommentView = (TextView) findViewById(R.id.tv_discount_table_comment);
		discountView = (TextView) findViewById(R.id.tv_discount_info_discount);
		checkDiscountNumberView = (TextView) findViewById(R.id.tv_check_discount_number);
		couponView = (TextView) findViewById(R.id.lv_discount_info_coupon);
		conditionValueView = (TextView) findViewById(R.id.lv_discount_info_condition);
		conditionImageView = (ImageView) findViewById(R.id.iv_discount_info_condition);


		useConditionView = (TextView) findViewById(R.id.lv_discount_info_useCondition);
		storeView = (TextView) findViewById(R.id.tv_discount_table_store);
	}

	@Override
	public void Error(String Error, int requestType) {
		// Dismisses the dialog shown for the redeem request, then shows the error; the screen
		// stays open.
		baseDialog.dismiss();
		ToastUtils.toast(context, Error);
	}


	@Override
	protected void initData() {

		// The extras must be read first, because fillCouponInfo depends on tag and on both
		// entities.
		readIntentData();
		fillCouponInfo();
	}

	private void readIntentData(){
		orderDiscountEntity = (CouponInfoResponse.CouponWrapper) getIntent().getSerializableExtra("CheckDiscountEntity");
		storeCouponEntity = (CouponUseResponse.CouponUse) getIntent().getSerializableExtra("storeCouponChangeEntity");
		tag = getIntent().getIntExtra("tag", 0);
	}

	@Override
	protected void loadData() {
	}

	private void fillCouponInfo(){
		// Either entity may be null, and then its mode leaves every view at its layout default.
		if(tag==TAG_ORDER_DISCOUNT){
			if(orderDiscountEntity!=null){
				CouponInfoResponse.CouponWrapper.CouponInfo couponInfo = orderDiscountEntity.coupons;
				if(couponInfo!=null){
					discountNameView.setText(couponInfo.name);

					// Only the first 10 characters of each time string are shown, so each one must
					// be at least that long or substring throws StringIndexOutOfBoundsException.
					discountTimeView.setText(getFormatData(R.string.coupon_validity_text, couponInfo.endTime.substring(0, 10)));

					tableNumberView.setText(String.valueOf(couponInfo.couponsId));
					tableValidView.setText(couponInfo.startTime.substring(0, 10) + " 至 "
							+ couponInfo.endTime.substring(0, 10));
					// fullCut is divided by 100 before formatting, so 5000 is shown as
					// formatMoneyStr of 50, and the same figure fills both the condition label and
					// the table row.
					String fullCut = CommonUtils.formatMoneyStr(couponInfo.fullCut / 100);
					conditionValueView.setText(getFormatData(R.string.coupon_full_use, fullCut));
					tableConditionView.setText(getFormatData(R.string.couopn_orderUse, fullCut));
					tableCommentView.setText(orderDiscountEntity.coupons.remark);

					// Sets useTypeText, which the next two lines show.
					setCouponUseType(couponInfo.useType);
					restrictView.setText(useTypeText);
					tableSceneView.setText(useTypeText);

					// A voucher shows ￥ with its uniform price; a discount coupon shows 折 with its
					// percentage in tenths, so 85 shows as 8.5; a promo code only sets the type
					// text. An unknown type keeps the earlier couponTypeText, which is null the
					// first time.
					switch (couponInfo.type) {
						case 1:
							couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_promocode);
							break;
						case DI_YONG_QUAN:
							couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_voucher);
							discountView.setText("￥");
							checkDiscountNumberView.setText(couponInfo.uniformPrice + "");
							break;
						case ZHE_KOU_QUAN:
							couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_Cashvoucher);
							discountView.setText("折");
							checkDiscountNumberView.setText(getPrice(couponInfo.percentage) + "");
							break;
					}
					couponView.setText(couponTypeText);

					// messageCode 1 is usable: valid image, blue button and confirm-use text. Code
					// 2 is already exchanged: gray button and back text. Codes 3 and 4 end on the
					// past image and back text and keep the layout's button background. Other
					// codes leave the defaults.
					switch (orderDiscountEntity.messageCode) {
						case 1:
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_valid);
							confirmButton.setBackgroundResource(R.drawable.buttom_blue_selector);
							confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_confirm_use));
							break;
						case 2:
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_conversion);// 已兑换
							confirmButton.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
							confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_back));
							break;
						case 3:
							// 不能兑换 则判断 是否使用过,用于显示右方status
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_valid);
							confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_back));
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_past);
							break;
						case 4:
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_valid);
							confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_back));
							conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_past);
							break;

					}
				}
			}
		}else{
			// Mirrors the order mode, but the number comes from cardId and the state from status.
			if(storeCouponEntity!=null){
				discountNameView.setText(storeCouponEntity.name);
				discountTimeView.setText(getFormatData(R.string.coupon_validity_text, storeCouponEntity.endTime.substring(0, 10)));

				tableNumberView.setText(String.valueOf(storeCouponEntity.cardId));
				String fullCut = CommonUtils.formatMoneyStr(storeCouponEntity.fullCut / 100);
				tableValidView.setText(storeCouponEntity.startTime.substring(0, 10) + " 至 "
						+ storeCouponEntity.endTime.substring(0, 10));

				conditionValueView.setText(getFormatData(R.string.coupon_full_use, fullCut));

				tableConditionView.setText(getFormatData(R.string.couopn_orderUse, fullCut));

				tableCommentView.setText(storeCouponEntity.remark);

				setCouponUseType(storeCouponEntity.useType);
				restrictView.setText(useTypeText);
				tableSceneView.setText(useTypeText);

				switch (storeCouponEntity.type) {
					case 1:
						couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_promocode);
						break;
					case DI_YONG_QUAN:
						couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_voucher);
						discountView.setText("￥");
						checkDiscountNumberView.setText(storeCouponEntity.uniformPrice + "");
						break;
					case ZHE_KOU_QUAN:
						couponTypeText = ResourceUtils.getStringResources(context, R.string.coupon_Cashvoucher);
						discountView.setText("折");
						checkDiscountNumberView.setText(getPrice(storeCouponEntity.percentage) + "");
						break;
				}
				couponView.setText(couponTypeText);

				// Only a used coupon (status 1) shows its use time; otherwise the time row and its
				// title view are hidden.
				if (storeCouponEntity.status == 1) {
					tableTimeView.setText(storeCouponEntity.useTime);
				} else {
					tableTimeView.setVisibility(View.GONE);
					findViewById(R.id.tv_duiChangeTime).setVisibility(View.GONE);
				}
				// A null or empty store value is shown as an empty string.
				if (storeCouponEntity.applicableStore == null || "".equals(storeCouponEntity.applicableStore)) {
					storeView.setText("");
				} else {
					storeView.setText(storeCouponEntity.applicableStore);
				}
				useConditionView.setText(storeCouponEntity.subStore);
				// Status 0 is usable, 1 is already exchanged and 2 is past; only status 0 gets the
				// confirm-use label, and it is also the only status that onClick redeems.
				switch (storeCouponEntity.status) {
					case 0:
						conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_valid);
						confirmButton.setBackgroundResource(R.drawable.buttom_blue_selector);
						confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_confirm_use));
						break;
					case 1:
						conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_conversion);// 已兑换
						confirmButton.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
						confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_back));
						break;
					case 2:
						// 不能兑换 则判断 是否使用过,用于显示右方status
						confirmButton.setBackgroundResource(R.drawable.btn_gray_confirm_bg);
						confirmButton.setText(ResourceUtils.getStringResources(context, R.string.coupon_back));
						conditionImageView.setBackgroundResource(R.mipmap.check_discount_info_past);
						break;
				}
			}
		}
	}

	/**
	 * Turns a discount stored in tenths into its shown figure by float division: 85 becomes 8.5
	 * and 70 becomes 7.0.
	 */
	public String getPrice(int x) {
		return String.valueOf(((float) x) / 10);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_discount_info_confirm:
			// A usable store coupon is redeemed on the server with request type 1 while the dialog
			// shows; any other status just returns RESULT_OK and closes.
			if(tag == TAG_STORE_COUPON ){
				if(storeCouponEntity!=null && storeCouponEntity.status == 0){
					baseDialog.show();
					couponDestroyTask = ApiRequestTask.getCouponDestroy(StoreConponDetailActivity.this, 1, storeCouponEntity.cardId);
				}else{
					setResult(RESULT_OK);
					finish();
				}
			}else if(tag == TAG_ORDER_DISCOUNT){
				// Only a usable order discount (messageCode 1) is returned; other codes return
				// RESULT_OK with a null intent.
				if(orderDiscountEntity.messageCode == 1){
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					// CouponEntry is an inner class, so an outer CouponsResponse instance is
					// needed to create it.
					CouponsResponse.CouponEntry couponEntry = new CouponsResponse().new CouponEntry();
					couponEntry.type = orderDiscountEntity.coupons.type;
					// price carries the percentage for a discount coupon and the uniform price for
					// a voucher; for a promo code it keeps its default.
					if(couponEntry.type == ZHE_KOU_QUAN){
						couponEntry.price = orderDiscountEntity.coupons.percentage;
					}else if(couponEntry.type == DI_YONG_QUAN){
						couponEntry.price = orderDiscountEntity.coupons.uniformPrice;
					}
					couponEntry.name = orderDiscountEntity.coupons.name;
					couponEntry.endTime = orderDiscountEntity.coupons.endTime;
					couponEntry.useType = orderDiscountEntity.coupons.useType;
					// Scaled down by 100, the same way the amount is shown on screen.
					couponEntry.fullCut =orderDiscountEntity.coupons.fullCut/100;
					couponEntry.cardId = String.valueOf(orderDiscountEntity.coupons.couponsId);
					bundle.putSerializable("coupons", couponEntry);
					resultIntent.putExtras(bundle);
					setResult(RESULT_OK, resultIntent);
				}else{
					setResult(RESULT_OK, null);
				}
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(couponDestroyTask!=null){
			couponDestroyTask.cancel(true);
		}
	}

	@Override
	public void requestJsonObject(String req, int requestType) {
		// Handles the reply to the only request this screen sends, the redeem call: it shows the
		// msg field of the JSON and closes without setting a result.
		baseDialog.dismiss();
		String msg = JsonUtils.jsonString(req, "msg");
		ToastUtils.toast(context, msg);
		finish();
	}
	/**
	 * Maps useType 0, 1 and 2 to unrestricted, online and offline text; any other value keeps the
	 * previous useTypeText.
	 */
	public void setCouponUseType(int useType) {
		switch (useType) {
			case 0:
				useTypeText = "不限";
				break;
			case 1:
				useTypeText = "线上";
				break;
			case 2:
				useTypeText = "线下";
				break;
		}
	}
}
