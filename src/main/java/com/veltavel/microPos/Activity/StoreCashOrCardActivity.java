/*
 * Confirms a cash or card order from the CheckoutParams passed under "ORDER_CONFIRM_DATABUNDLE".
 * initData reads it, fills the views in bindOrderView and adds the activity to CashierStack, so
 * bindOrderView and insertOrderCash rely on initIntentData having set orderData. Tapping the
 * confirm text disables it, builds the request map and sends request code 1. A reply re-enables
 * the button and opens StoreCashOrCardDetailActivity with the payment data, while an error
 * re-enables it and shows a toast.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.entity.order.CheckoutParams;
import com.veltavel.microPos.entity.order.PaymentQrResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.HashMap;

import static com.veltavel.microPos.Utils.CommonUtils.formatMoneyStr;

/**
 * 确认订单页面
 */
public class StoreCashOrCardActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private Toolbar mToolbar;
    private TextView mCashTv;

    private TextView mWanTotalText;  //最终价格
    private TextView mCardIdText;
    private TextView mIntegralText;
    private TextView mPaymentMethod;
    private TextView mValueText;
    private TextView mDiscountMode;
    private TextView mIntegralPay;

    private TextView mCashOrCardText;  //确认收款、刷卡消费
    private CheckoutParams orderData;

    /**
     * Values of useFreeType: 0 means no discount, 1 a coupon and 2 points.
     */
    public static int NO_FREE = 0;
    public static int COUNPONS_FREE = 1;
    public static int POINT_FREE = 2;
    /**
     * Values of viewTag: 2 is cash and 3 is card; any other value leaves the payment label empty
     * and sends no payType.
     */
    private final int CASH_VIEW_Flag = 2;
    private final int CARD_VIEW_Flag = 3;
    private final int COUNPONS_FLAG = 1;
    private final int POINT_FLAG = 2;
    /**
     * Sent as payType for a cash payment.
     */
    private final int PARAM_DEFAULT = 1;
    private ApiRequestTask orderInsertRequest;

    /**
     * The coupon case shows both discount rows, with the coupon name and amount. The points case
     * with a nonzero amount hides the second row and sets mDiscountMode only for members. Every
     * other case hides both rows.
     */
    private void bindOrderView() {

        mCashTv.setText(getFormatData(R.string.cash_money, formatMoneyStr(orderData.orderMoney)));//支付金额 现金支付(￥99.00)
        mWanTotalText.setText(getFormatData(R.string.cash_total_money, formatMoneyStr(orderData.totalMoney)));   //总金额（差额） 总金额（￥100.00）
        mCardIdText.setText(orderData.cardId);           //优惠券卡号
        if (orderData.presentExp) {                       //判断赠送积分是否被设置
            mIntegralText.setText(orderData.presentExpNumber + "");  //赠送积分
        } else {
            findViewById(R.id.rl_member_Integral).setVisibility(View.GONE);//赠送积分没被设置时隐藏
        }

        if (orderData.isVip) {  //会员
            TextView phone = (TextView) findViewById(R.id.tv_member_phone);//手机号码
            phone.setText(orderData.phone);   //手机号码
        } else {
            TextView userTag = (TextView) findViewById(R.id.tv_member_isnotVip);//非会员消费
            userTag.setText(ResourceUtils.getStringResources(context, R.string.cash_ordinary_consumption));//非会员消费
        }
        // The same label is used for the payment row and the toolbar title.
        String payment = "";
        if (orderData.viewTag == CASH_VIEW_Flag) {            //是否选择现金
            payment = ResourceUtils.getStringResources(context, R.string.cash_proceeds_title);  //"确认收款"
        } else if (orderData.viewTag == CARD_VIEW_Flag) {
            payment = ResourceUtils.getStringResources(context, R.string.cash_Swipethe_cashierr);//刷卡消费
        }
        mPaymentMethod.setText(payment);                  //支付方式(确认收款|刷卡消费)
        setToolbarTitle(mToolbar, payment);
        if (orderData.useFreeType == COUNPONS_FREE) {  //使用优惠券(0,无1,优惠券2积分)
            mValueText.setText(orderData.couponsName);        //优惠券账号 优惠券|积分
            mDiscountMode.setText(getFormatData(R.string.cash_bonus_Coupons, formatMoneyStr(orderData.integralConvert)));   //优惠券（￥25.00）
        } else if (orderData.useFreeType == POINT_FREE && orderData.integralConvert != 0) { //使用积分且抵扣金额不为0
            mIntegralPay.setText(ResourceUtils.getStringResources(context, R.string.cash_integral));//积分
            mValueText.setText(getFormatData(R.string.cash_bonus_Points, formatMoneyStr(orderData.integralConvert)));    //积分（￥25.00）
            findViewById(R.id.rl_member_cashorcard_isNot2).setVisibility(View.GONE);
            if (orderData.isVip) {
                mDiscountMode.setText(getFormatData(R.string.cash_bonus_Points, formatMoneyStr(orderData.integralConvert)));//积分(￥25.00)
            }
        } else {
            findViewById(R.id.rl_member_cashorcard_isNot).setVisibility(View.GONE);//无优惠时隐藏
            findViewById(R.id.rl_member_cashorcard_isNot2).setVisibility(View.GONE);//无优惠时隐藏
        }

    }

    /**
     * 初始化toobar
     */
    private void setupToolbar() {
        mToolbar = initToolbar();

        setMenuItemIcon(mToolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void Error(String message, int requestCode) {
        // Restores the button so the order can be sent again after a failure.
        mCashOrCardText.setClickable(true);  //还原点击按钮状态
        ToastUtils.toast(context, message);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_cashorcard_main);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        mCashTv = (TextView) findViewById(R.id.tv_member_cashorcard_totalMoney);   //确认收款（￥19.00）| 刷卡消费（￥10.00）||消费（￥10.00）
        mWanTotalText = (TextView) findViewById(R.id.tv_member_cashorcard_wanTotal);
        mCardIdText = (TextView) findViewById(R.id.tv_cardId);
        mIntegralText = (TextView) findViewById(R.id.tv_member_Integral);
        mPaymentMethod = (TextView) findViewById(R.id.tv_payment_method);
        mValueText = (TextView) findViewById(R.id.tv_member_isnot_value);
        mDiscountMode = (TextView) findViewById(R.id.tv_Discount_mode);
        mIntegralPay = (TextView) findViewById(R.id.tv_member_isnot_integral);
        mCashOrCardText = (TextView) findViewById(R.id.tv_cashOrCard);
        mCashOrCardText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before bindOrderView, which reads orderData fields at once.
        initIntentData();
        bindOrderView();

        CashierStack.getInstanse().addCashierActivity(this);  //堆栈添加一个activity
    }

    @Override
    protected void loadData() {

    }

    /**
     * 处理意图事件
     */
    public void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderData = (CheckoutParams) bundle.getSerializable("ORDER_CONFIRM_DATABUNDLE");
        }
    }

    /**
     * 接口异步请求，现金收款
     */
    public void insertOrderCash() {
        // All values are strings; a non-member sends an empty mobile and a memberId of "0".
        HashMap<String, String> mapParam = new HashMap<>();
        if (orderData.isVip) {
            mapParam.put("mobile", orderData.phone);  //手机号码
            mapParam.put("memberId", orderData.memberId);       //会员Id
        } else {
            mapParam.put("mobile", "");  //非会员
            mapParam.put("memberId", String.valueOf(0));  //非会员
        }

        mapParam.put("userId", MicroApplication.getCurrentUserId());       //导购Id
        // orderAmount is the raw String.valueOf of orderMoney, while payAmount goes through
        // formatMoneyStr on totalMoney.
        mapParam.put("orderAmount", String.valueOf(orderData.orderMoney));
        mapParam.put("payAmount", formatMoneyStr(orderData.totalMoney));
        if (orderData.presentExp) {                                                //true时为积分赠送
            mapParam.put("giveIntegral", String.valueOf(orderData.presentExpNumber));  //赠送积分
        } else {
            mapParam.put("giveIntegral", String.valueOf(0));
        }

        mapParam.put("disType", String.valueOf(orderData.useFreeType));       //折扣类型
        mapParam.put("storeId", MicroApplication.getStoreId());       //门店Id
        // The coupon case sends cardId as couponId and 0 points; points send couponId 0 and the
        // points used; no discount sends 0 for both. Any other useFreeType value leaves both keys
        // out.
        if (orderData.useFreeType == COUNPONS_FREE) {    //支付积分类型
            mapParam.put("couponId", orderData.cardId);   //优惠券id
            mapParam.put("useIntegral", String.valueOf(0)); //使用积分
        } else if (orderData.useFreeType == POINT_FREE) {
            mapParam.put("couponId", String.valueOf(0));  //优惠券id
            mapParam.put("useIntegral", String.valueOf(orderData.useIntegral)); //使用积分
        } else if (orderData.useFreeType == NO_FREE) {  //非会员消费
            mapParam.put("couponId", String.valueOf(0));  //优惠券id
            mapParam.put("useIntegral", String.valueOf(0)); //使用积分
        }
        // payType is 1 for cash and 2 for card.
        if (orderData.viewTag == CASH_VIEW_Flag) { //支付类型
            mapParam.put("payType", String.valueOf(PARAM_DEFAULT)); //现金
        } else if (orderData.viewTag == CARD_VIEW_Flag) { //支付类型
            mapParam.put("payType", String.valueOf(2));            //刷卡
        }
        // Request code 1 routes the reply to case 1 of requestJsonObject.
        orderInsertRequest = ApiRequestTask.paycaseInsertOrder(this, 1, mapParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cashOrCard://确认收款、刷卡消费
                // Stays unclickable until requestJsonObject or Error runs, so repeated taps do not
                // send a second order while one is pending.
                mCashOrCardText.setClickable(false); //手动禁止点击（将执行网络请求下单）
                insertOrderCash();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending order request when the screen closes.
        if (orderInsertRequest != null) {
            orderInsertRequest.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String jsonString, int rquestCode) {
        switch (rquestCode) {
            case 1:
                mCashOrCardText.setClickable(true);  //还原点击按钮状态
                PaymentQrResponse resultData = gson.fromJson(jsonString, PaymentQrResponse.class);
                if (resultData != null) {
                    PaymentQrResponse.PaymentQr qr = resultData.data;
                    if (qr != null) {
                        qr.isMemberVip = orderData.isVip;  //保存会员标示
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PAY_ENEITY_DATA", qr);
                        openActivity(StoreCashOrCardDetailActivity.class, bundle);
                    }
                }
                break;
        }
    }
}
