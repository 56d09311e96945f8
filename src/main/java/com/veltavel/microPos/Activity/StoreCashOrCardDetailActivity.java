/*
 * Shows the outcome of a completed payment and lets the cashier finish the order, print a receipt
 * or open StoreSendVipActivity for the order. The payment entity arrives in the launching intent
 * and sets the title and pay-way label. loadData then requests the order detail with request type
 * 1, and requestJsonObject fills the views and keeps the detail in orderDetail for printing and
 * for the points button. The button handlers send a finish-order request tagged 2 or 3, and the
 * callback for that tag either closes the screen or opens StoreSendVipActivity with the order id
 * and gifted points. Any request that was started is cancelled in onDestroy.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.BluetoothPrintService;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CouponRefundResponse;
import com.veltavel.microPos.entity.order.PaymentQrResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加会员信息的页面
 */
public class StoreCashOrCardDetailActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    private Toolbar toolbar;
    /**
     * Payment read from the launch extras; when the extra is missing it stays null, and the title,
     * the pay-way label and the detail request are all skipped.
     */
    private PaymentQrResponse.PaymentQr payEntity;
    private TextView continueButton, printTicketView;

    private Button jifenButton;
    private TextView phoneTitleView, phoneView, totalMoneyView, sceneView, consumptionTimeView, conditionTitleView,
            conditionView, spaMoneyView,payWayView, couponNameView, couponInfoNoView;
    private EditText tableNumberEdit;
    /**
     * Order detail parsed from the type 1 response; it stays null until that reply arrives, and
     * printing and the points button do nothing while it is null.
     */
    private CouponRefundResponse.CouponRefund orderDetail;

    /**
     * Kept so onDestroy can cancel them; finishOrderTask holds whichever of the tag 2 or tag 3
     * finish requests was sent last.
     */
    private ApiRequestTask orderPayTask, finishOrderTask;

    /**
     * payType codes matched in refreshPayType; any other code leaves the title and pay-way label
     * empty.
     */
    private final int payTypeCash = 1, payTypeCard = 2, payTypeAlipay = 3, payTypeWechat = 4;

    private final int couponDisType = 1, pointDisType = 2, noDisType = 3;

    /**
     * disType codes of the order detail: they decide which discount and coupon rows stay visible
     * and which promotion line goes on the ticket.
     */
    public static int NO_FREE = 0,COUNPONS_FREE = 1,POINT_FREE = 2;
    @Override
    public void Error(String Error, int requestType) {
        // Shows the error text for any request type and leaves the screen as it is.
        ToastUtils.toast(context, Error);
    }


    @Override
    protected void setLayout() {
        // Keeps the soft keyboard hidden when the screen opens, so it does not pop up for the
        // table-number field on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.member_cashorcard_info);
    }
    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setNavigationIconReisize(toolbar, R.mipmap.bg_white);
        // The shared toolbar menu is inflated, then search is hidden and the notification item
        // gets the bg_white icon.
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        printTicketView = (TextView) findViewById(R.id.print_small_ticket);
        printTicketView.setOnClickListener(this);
        continueButton = (TextView) findViewById(R.id.btn_Continue_receive);
        continueButton.setOnClickListener(this);

        phoneTitleView = (TextView) findViewById(R.id.tv_member_info_phone);
        phoneView = (TextView) findViewById(R.id.tv_memberinfo_phone_number);
        totalMoneyView = (TextView) findViewById(R.id.tv_member_info_total_money);
        sceneView = (TextView) findViewById(R.id.tv_member_table_scene);
        consumptionTimeView = (TextView) findViewById(R.id.tv_consumption_time);
        conditionTitleView = (TextView) findViewById(R.id.tv_member_table_condition_title);
        conditionView = (TextView) findViewById(R.id.tv_member_table_condition);
        spaMoneyView = (TextView) findViewById(R.id.tv_spa_money_info);
        couponNameView = (TextView) findViewById(R.id.tv_member_coupon_name);
        couponInfoNoView = (TextView) findViewById(R.id.tv_member_coupon_infoNo);
        // Made visible for non-members in refreshPayType; its click leads to StoreSendVipActivity
        // through setRegitsterMember.
        jifenButton = (Button) findViewById(R.id.btn_Continue_receive_jifen);
        jifenButton.setOnClickListener(this);
        payWayView = (TextView) findViewById(R.id.tv_member_cashorcard_info_payway);
        tableNumberEdit = (EditText) findViewById(R.id.et_member_table_number);

    }


    @Override
    protected void initData() {

        // Order matters: refreshPayType reads payEntity, which loadPayEntity sets.
        loadPayEntity();
        refreshPayType();
    }

    /**
     * 根据支付类型填充title
     */
    private void refreshPayType() {

        if (payEntity != null) {
            String payTypeName = "";
            if (payEntity.payType == payTypeCash) {
                payTypeName = ResourceUtils.getStringResources(context, R.string.order_cash);
            } else if (payEntity.payType == payTypeCard) {
                payTypeName = ResourceUtils.getStringResources(context, R.string.order_swiping_card);
            } else if (payEntity.payType == payTypeAlipay) {
                payTypeName = ResourceUtils.getStringResources(context, R.string.order_alipay);
            } else if (payEntity.payType == payTypeWechat) {
                payTypeName = ResourceUtils.getStringResources(context, R.string.order_wechat);
            }
            setToolbarTitle(toolbar, payTypeName);
            payWayView.setText(payTypeName);
            // For non-members the discount rows are hidden and the points button is shown; members
            // keep the layout's defaults.
            if(!payEntity.isMemberVip){
                conditionTitleView.setVisibility(View.GONE);
                conditionView.setVisibility(View.GONE);
                jifenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadPayEntity() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match what the launching screen puts in the extras; a missing key
            // leaves payEntity null.
            payEntity = (PaymentQrResponse.PaymentQr) bundle.getSerializable("PAY_ENEITY_DATA");
        }
    }

    @Override
    protected void loadData() {

        getCaseFinishOrder();
        // exitCashier is called right after the detail request is issued, not from its callback.
        CashierStack.getInstanse().exitCashier();
    }

    /**
     * 完成支付
     */
    public void getCaseFinishOrder() {
        if (payEntity != null) {
            // Request type 1 routes the JSON reply to case 1 of requestJsonObject.
            orderPayTask = ApiRequestTask.getCaseOrderPayShow(StoreCashOrCardDetailActivity.this, 1,
                    String.valueOf(payEntity.orderId));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Continue_receive_jifen:
                // Tag 3 makes the finish-order reply open StoreSendVipActivity instead of only
                // closing the screen.
                setRegitsterMember(3);
                break;
            case R.id.print_small_ticket:
                printCacher();
                break;

            case R.id.btn_Continue_receive://收银员 点击完成订单
                // Tag 2 makes the finish-order reply close the screen.
                setcaseFinishOrder(2);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests were started; either may be null if its button was never used
        // or payEntity was missing.
        if (orderPayTask != null) {
            orderPayTask.cancel(true);
        }
        if (finishOrderTask != null) {
            finishOrderTask.cancel(true);
        }
    }

    public void printCacher(){

        // Nothing is printed until the type 1 detail response has been parsed.
        if (orderDetail == null) {
            return;
        }
        // Read from the toolbar's title view and reused as storeNo below.
        String storeName = ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString().trim();
        String cashier = UserPreferences.getUserStoreName(context);
        String cashierName = UserPreferences.getUserUserName(context);
        String storeNo = storeName;
        // Trade time is the moment of printing, not the order's payDate shown on screen.
        String tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Table number as typed and trimmed; it may be empty.
        String tableNo = tableNumberEdit.getText().toString().trim() ;//桌号
        String phone = orderDetail.mobile;
        String tradeMoney = CommonUtils.formatMoneyStr(orderDetail.orderPrice);
        // Stays empty for NO_FREE or an unknown disType; for example, disType 1 gives the coupon
        // label followed by the formatted disCount in the cash_bonus_Coupons_detail string.
        String promotion = "";
        if(orderDetail.disType == COUNPONS_FREE){
            promotion =  "优惠券优惠：    "+getFormatData(R.string.cash_bonus_Coupons_detail,CommonUtils.formatMoneyStr(orderDetail.disCount));
        }else if(orderDetail.disType == POINT_FREE){
            promotion = "积分优惠：    "+getFormatData(R.string.cash_bonus_Points_detail,CommonUtils.formatMoneyStr(orderDetail.disCount));
        }
        String buyMoney = CommonUtils.formatMoneyStr(orderDetail.actualPrice);
        String gift = String.valueOf(orderDetail.giveIntegral);

        // A new print service is created for each tap and is handed all eleven ticket fields.
        BluetoothPrintService bluetoothPrint = new BluetoothPrintService(context);
        bluetoothPrint.setCashDetailPrint(storeName,cashier,cashierName,storeNo,
                tradeTime,tableNo,phone,tradeMoney,promotion,buyMoney,gift);
    }

    @Override
    public void requestJsonObject(String req, int requestType) {

        switch (requestType) {
            // 订单详情
            case 1:
                // A null parse leaves the screen unfilled and orderDetail unchanged.
                CouponRefundResponse queryOrderDetailResponse = gson.fromJson(req, CouponRefundResponse.class);
                if (queryOrderDetailResponse != null) {
                    orderDetail = queryOrderDetailResponse.data;
                    if (payEntity != null) {
                        // An empty mobile hides both phone views; otherwise the number is shown.
                        if (orderDetail.mobile.equals("")) {
                            phoneView.setVisibility(View.GONE);
                            phoneTitleView.setVisibility(View.GONE);
                        } else {
                            phoneView.setText(orderDetail.mobile);
                        }
                        totalMoneyView.setText(getFormatData(R.string.cash_money,CommonUtils.formatMoneyStr(orderDetail.orderPrice)));
                        // The scene view shows the gifted points.
                        sceneView.setText(String.valueOf(orderDetail.giveIntegral));
                        consumptionTimeView.setText(orderDetail.payDate);
                        conditionView.setText(getFormatData(R.string.cash_money,CommonUtils.formatMoneyStr(orderDetail.disCount)));
                        spaMoneyView.setText(CommonUtils.formatMoneyStr(orderDetail.actualPrice));
                        // A coupon discount keeps every row and shows the coupon name and code; no
                        // discount hides the condition row and both coupon rows with their titles;
                        // a points discount keeps the discount amount but hides the coupon rows.
                        if(orderDetail.disType == COUNPONS_FREE){
                            conditionTitleView.setText(ResourceUtils.getStringResources(context,R.string.cash_coupon_privilege));
                            couponNameView.setText(orderDetail.couponName);
                            couponInfoNoView.setText(orderDetail.couponCode);
                        }else if(orderDetail.disType == NO_FREE){
                            couponNameView.setVisibility(View.GONE);
                            couponInfoNoView.setVisibility(View.GONE);
                            conditionView.setVisibility(View.GONE);
                            conditionTitleView.setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_name_title).setVisibility(View.GONE);
                            findViewById(R.id.tv_member_coupon_infoNo_title).setVisibility(View.GONE);
                        }else if(orderDetail.disType == POINT_FREE){
                                conditionTitleView.setText(ResourceUtils.getStringResources(context,R.string.cash_coupon_intgral));
                                couponNameView.setVisibility(View.GONE);
                                couponInfoNoView.setVisibility(View.GONE);
                                findViewById(R.id.tv_member_coupon_name_title).setVisibility(View.GONE);
                                findViewById(R.id.tv_member_coupon_infoNo_title).setVisibility(View.GONE);
                            }
                        }
                    }

                break;

            // 收银员 点击完成订单
            case 2:
                // Reply to the tag 2 finish request: the order is done, so the screen closes.
                finish();
                break;


            case 3:

                // Reply to the tag 3 finish request: it passes the gifted points and order id on
                // in the same bundle that setRegitsterMember builds when no table number is
                // entered.
                Bundle bundle = new Bundle();
                bundle.putInt("giveIntegral", orderDetail.giveIntegral);
                bundle.putString("orderId", String.valueOf(payEntity.orderId));

                openActivity(StoreSendVipActivity.class, bundle);
                finish();
                break;
        }
    }
    //结束支付
    public void setRegitsterMember(int requestTag) {

        // Does nothing until the order detail has arrived, since giveIntegral comes from it.
        if (orderDetail == null) {
            return;
        }
        // 桌号
        String tableNumber = tableNumberEdit.getText().toString().trim();
        // With a table number, the order is finished on the server first and the tag 3 reply opens
        // the next screen; without one, the next screen opens directly.
        if(!tableNumber.equals("")){
            finishOrderTask = ApiRequestTask.setcaseFinishOrder(StoreCashOrCardDetailActivity.this, requestTag, tableNumber,
                    String.valueOf(payEntity.orderId));
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("giveIntegral", orderDetail.giveIntegral);
            bundle.putString("orderId", String.valueOf(payEntity.orderId));

            openActivity(StoreSendVipActivity.class, bundle);

            finish();
        }

    }
    //完成订单
    public void setcaseFinishOrder(int requestTag) {
        // 桌号
        String tableNumber = tableNumberEdit.getText().toString().trim();
        // An empty table number closes the screen without any server call; otherwise the tag 2
        // reply closes it.
        if(tableNumber.equals("")){
            finish();
        }else {
            finishOrderTask = ApiRequestTask.setcaseFinishOrder(StoreCashOrCardDetailActivity.this, requestTag, tableNumber,
                    String.valueOf(payEntity.orderId));
        }
    }
}
