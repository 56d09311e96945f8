/*
 * Loads one online order by its number and fills a detail screen with buyer, payment, logistics
 * and line-item data, building a plain-text receipt for Bluetooth printing along the way. initData
 * reads orderNumber and pageType from the intent, starts the detail request and adjusts the layout
 * for the pending-shipment case. requestJsonObject then handles each response by its request flag.
 * From this screen the user can confirm self-pickup, which reloads the details on success, or open
 * DeliverGoodsActivity to ship, after which this screen closes with RESULT_DETAILS_CODE once that
 * screen reports 115. Any request error closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderDetailsAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.BluetoothPrintService;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MicListView;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.order.OrderDetailResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.List;

/**
 * 线上订单 订单详情
 */
public class MallOnlineOrdersDetailsActivity extends BaseActivity implements View.OnClickListener,
        RequestCallback {

    /**
     * Result code handed to the caller after a successful shipment; see onActivityResult.
     */
    public  static final int    RESULT_DETAILS_CODE   = 111;
    /**
     * Request flags passed to ApiRequestTask and returned as requestFlag to requestJsonObject or
     * Error so the two responses can be told apart; REQUEST_DELIVER_CODE is an activity request
     * code instead.
     */
    private static final int    REQUEST_ORDER_DETAIL  = 0x01; // 订单详情
    private static final int    REQUEST_CONFIRM_RECEIPT  = 0x02; // 确认收货
    private static final int    REQUEST_DELIVER_CODE  = 0x71;    // 发货
    private OrderDetailsAdapter itemAdapter;

    private ApiRequestTask              requestTask;
    private String                      orderNumber;             // 订单号

    RelativeLayout                    onlineLayout;
    private TextView            orderNumberView;   // 订单号
    private TextView            accountView;       // 账号
    private TextView            orderStateView;    // 订单状况
    private TextView            integralView;      // 使用积分
    private TextView            orderPriceView;    // 订单金额
    private TextView            freightView;       // 运费
    private TextView            totalAmountView;   // 合计金额
    private TextView            userNameView;      // 姓名
    private TextView            phoneView;         // 联系电话
    private TextView            addressView;       // 联系地址
    private TextView            customerNotesView; // 客户备注
    private TextView            customerServiceView; // 客服备注
    private TextView            singleTimeView;    // 订单时间
    private TextView            paymentTimeView;   // 支付时间
    private TextView            deliveryTimeView;  // 发货时间
    private TextView            receiptTimeView;   // 收货时间
    private TextView            discountView;      // 优惠券
    private TextView            logisticsCompanyView;      // 物流公司
    private TextView            courierNumberView;         // 物流单号
    private TextView            confirmReceiptView; // 确认收货
    private MicListView      orderListView;

    /**
     * Order from the last successful detail response; null until then, and printing is skipped
     * while it is null.
     */
    private OrderDetailResponse.OrderDetail orderData;

    private ScrollView scrollView;
    private RelativeLayout printTicketBar;
    private RelativeLayout pickupConfirmBar;
    private TextView printTicketView;     // 打印小票
    /**
     * Receipt body rebuilt on each detail response from the promotion items, then passed to the
     * printer together with orderData.
     */
    private String   printContent  = "";  // 打印
    private String   extraText    = "";
    private Button confirmButton;         // 已自提（确认提货）
    /**
     * Whole parsed response, kept so it can be handed to DeliverGoodsActivity as a Serializable
     * extra.
     */
    private OrderDetailResponse orderDetailResponse;

    /**
     * The dialog is shown only if it is not already up, because after a pickup confirmation this
     * runs while the dialog opened on click is still showing. The task is stored so onDestroy can
     * cancel it.
     */
    private void requestOrderDetail(String orderNumber) {
        if (!baseDialog.isShowing()) {
            baseDialog.show();
        }
        requestTask = ApiRequestTask.getOrderDetail(this, REQUEST_ORDER_DETAIL, orderNumber, 1);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar,
                ResourceUtils.getStringResources(context, R.string.online_order_detail));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * Every failing request, whether detail or pickup confirmation, dismisses the dialog, shows
     * the error text and closes the screen.
     */
    @Override
    public void Error(String errorCode, int requestFlag) {
        baseDialog.dismiss();
        ToastUtils.toast(context, errorCode);
        finish();
        LogUtils.e("线上订单详情：" + errorCode.toString());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mall_onlineorders_details_activity);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        onlineLayout = (RelativeLayout) findViewById(R.id.online_layout_id);

        orderNumberView = (TextView) findViewById(R.id.detail_order_number);
        accountView = (TextView) findViewById(R.id.details_online_account);
        orderStateView = (TextView) findViewById(R.id.details_online_orderstate);
        integralView = (TextView) findViewById(R.id.details_online_Using_integral);
        orderPriceView = (TextView) findViewById(R.id.onLine_orderPrice);
        freightView = (TextView) findViewById(R.id.details_online_Freight);
        totalAmountView = (TextView) findViewById(R.id.details_online_Total_amount);
        userNameView = (TextView) findViewById(R.id.details_online_userName);
        phoneView = (TextView) findViewById(R.id.details_online_mobile_phone);
        addressView = (TextView) findViewById(R.id.details_online_address);
        customerNotesView = (TextView) findViewById(R.id.details_online_Customer_notes);
        singleTimeView = (TextView) findViewById(R.id.details_online_Single_time);
        paymentTimeView = (TextView) findViewById(R.id.details_online_Time_of_payment);
        deliveryTimeView = (TextView) findViewById(R.id.details_online_Delivery_time);
        receiptTimeView = (TextView) findViewById(R.id.details_online_Confirm_receipt);
        discountView = (TextView) findViewById(R.id.details_online_discount_amount);
        customerServiceView = (TextView) findViewById(R.id.details_online_Customer_service);
        logisticsCompanyView = (TextView) findViewById(R.id.details_online_Logistics_company);
        courierNumberView = (TextView) findViewById(R.id.details_online_Courier_number);

        confirmButton = (Button) findViewById(R.id.online_already_confirm);
        confirmButton.setOnClickListener(this);

        confirmReceiptView = (TextView) findViewById(R.id.confirmation_of_receipt);
        confirmReceiptView.setOnClickListener(this);

        orderListView = (MicListView) findViewById(R.id.my_orderdetails_listview);
        // Starts with no rows; the list is filled from promotionItems when the detail response
        // arrives.
        itemAdapter = new OrderDetailsAdapter(this, null);
        orderListView.setAdapter(itemAdapter);

        scrollView = (ScrollView) findViewById(R.id.onlineorders_scrollview);
        printTicketBar = (RelativeLayout) findViewById(R.id.onlineorders_details27);
        pickupConfirmBar = (RelativeLayout) findViewById(R.id.onlineorders_details28);
        printTicketView = (TextView) findViewById(R.id.onliner_print_small_ticket);
        printTicketView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber", "");
            // pageType is 0 when missing, which counts as not pending shipment below.
            int status = bundle.getInt("pageType", 0);
            // Without an order number no request is sent and the fields keep their layout
            // defaults.
            if (orderNumber != null && !orderNumber.equals("")) {
                requestOrderDetail(orderNumber);
            }
            // Only pageType 2 (pending shipment) keeps the ship button. That case also places the
            // scroll view below onlineorders_details1 with a 75dp bottom margin and hides the
            // print and pickup bars.
            if (status != 2) {
                confirmReceiptView.setVisibility(View.GONE);
            } else {
                int bottomMargin = (int) ResourceUtils.getDimensResources(this, R.dimen.common_measure_75dp);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, bottomMargin);
                params.addRule(RelativeLayout.BELOW, R.id.onlineorders_details1);
                scrollView.setLayoutParams(params);
                printTicketBar.setVisibility(View.GONE);
                pickupConfirmBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Maps status codes 2, 3, 4, 7 and 8 to their labels; any other code gives an empty string, so
     * the state field shows blank.
     */
    public String getOrderStatus(int orderStatus) {
        String state = "";
        if (orderStatus == 2) {
            state = "待发货";
        } else if (orderStatus == 3) {
            state = "待收货";
        } else if (orderStatus == 4) {
            state = "已完成";
        } else if (orderStatus == 7) {
            state = "待自提";
        } else if (orderStatus == 8) {
            state = "已自提";
        }
        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 115 from the shipping screen counts: it sets RESULT_DETAILS_CODE for the
        // caller and closes this screen. Any other result leaves the screen open.
        if (resultCode == 115) {
            switch (requestCode) {
                case REQUEST_DELIVER_CODE:
                    setResult(RESULT_DETAILS_CODE);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.onliner_print_small_ticket:
                if (orderData != null) {
                    new BluetoothPrintService(context).setOnlinePrint(orderData, printContent);
                }
                break;

            case R.id.online_already_confirm: // 提货
                // Confirms self-pickup for the current order; a success response triggers a new
                // detail request, which redraws the screen.
                requestTask = ApiRequestTask.getStoreOrderSelf(this, REQUEST_CONFIRM_RECEIPT, orderNumber);
                baseDialog.show();
                break;

            case R.id.confirmation_of_receipt: // 发货
                intent = new Intent(context, DeliverGoodsActivity.class);
                // Without a loaded response, the shipping screen starts with no order extra.
                if (orderDetailResponse != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetailsEntity", orderDetailResponse);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, REQUEST_DELIVER_CODE);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, because requestTask is overwritten by each new
        // one.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String responseString, int requestFlag) {
        Gson gson = new Gson();
        switch (requestFlag) {
            case REQUEST_ORDER_DETAIL:
                LogUtils.e("线上订单详情：" + responseString.toString());
                baseDialog.dismiss();
                if (responseString != null) {
                    orderDetailResponse = gson.fromJson(responseString, OrderDetailResponse.class);
                    // A non-success code or a null data block leaves the fields unchanged and
                    // shows no message.
                    if (orderDetailResponse != null
                            && orderDetailResponse.code == ResultCodes.SUCCESS) {
                        orderData = orderDetailResponse.data;
                        if (orderData == null) {
                            return;
                        }
                        orderNumberView.setText(orderData.orderNumber);
                        accountView.setText(orderData.buyerAccount);
                        orderStateView.setText(getOrderStatus(orderData.orderStatus));
                        // The pickup button shows only for status 7 (awaiting pickup).
                        if (orderData.orderStatus == 7) {
                            confirmButton.setVisibility(View.VISIBLE);
                        } else {
                            confirmButton.setVisibility(View.GONE);
                        }
                        // Zero credits hides the whole credits row instead of showing 0.
                        if (orderData.exchangeCredits == 0) {
                            findViewById(R.id.onlineorders_s_items1).setVisibility(View.GONE);
                        } else {
                            integralView.setText("" + orderData.exchangeCredits);
                        }
                        // Amounts arrive in cents, so a totalFee of 12345 is formatted from
                        // 123.45.
                        orderPriceView.setText("￥" + CommonUtils.formatMoneyStr(orderData.totalFee / 100.0F));
                        freightView.setText("￥" + CommonUtils.formatMoneyStr(orderData.freightPaid / 100.0F));
                        userNameView.setText("姓名：" + orderData.buyerName);
                        phoneView.setText(orderData.buyerPhone);
                        addressView.setText(orderData.address);
                        customerNotesView.setText(orderData.develiverMark);
                        singleTimeView.setText(orderData.orderTime);
                        paymentTimeView.setText(orderData.payTime);
                        deliveryTimeView.setText(orderData.develiverTime);
                        customerServiceView.setText(orderData.remark);
                        // Coupon amount converted from cents; it is used for its own row and for
                        // the total below.
                        float discount = orderData.exchangeTiket / 100.0F;
                        receiptTimeView.setText(orderData.recevieTime);
                        logisticsCompanyView.setText(orderData.logisticsName);
                        courierNumberView.setText(orderData.logisticsNo);

                        // Reset so that a repeated response, such as the reload after pickup, does
                        // not append a second copy of the items.
                        printContent = "";
                        List<OrderDetailResponse.OrderDetail.DetailPromotionItem> promotionItems = orderData.promotionItems;
                        if (promotionItems != null && promotionItems.size() > 0) {
                            for (int index = 0; index < promotionItems.size(); index++) {
                                OrderDetailResponse.OrderDetail.DetailPromotionItem itemEntity = promotionItems.get(index);
                                if (itemEntity != null) {
                                    String name = itemEntity.masterName;
                                    String spec = itemEntity.strSpecName;
                                    String price = CommonUtils.formatMoneyStr(itemEntity.singlePrice / 100.0F);
                                    int count = itemEntity.totalCount;
                                    // Line total in yuan: a singlePrice of 250 with a totalCount
                                    // of 3 gives 3 × 2.5 = 7.5.
                                    float total = count * (itemEntity.singlePrice / 100.0F);
                                    // Each item adds two lines: position, name and spec, then unit
                                    // price, quantity and line total. Positions follow the list
                                    // index, so a null item leaves a gap in the numbering.
                                    printContent += " " + (index + 1) + "  " + name + "  " + spec + " \n " + "￥" + price + "    x" + count + "   ￥" + CommonUtils.formatMoneyStr(total) + "\n";
                                }
                            }
                            // The adapter is refreshed only when there are items; an empty or null
                            // list keeps whatever rows it already had.
                            itemAdapter.setDataList(promotionItems);
                            itemAdapter.notifyDataSetChanged();
                        }

                        if (discount == 0) {
                            findViewById(R.id.onlineorders_n_items1).setVisibility(View.GONE);
                        } else {
                            discountView.setText("￥" + CommonUtils.formatMoneyStr(discount));
                        }

                        // Total is the order fee minus the coupon minus the credits, each credit
                        // counting as one cent. For example, totalFee 10000, exchangeTiket 500 and
                        // exchangeCredits 200 give 100 − 5 − 2 = 93.
                        float totalAmount = orderData.totalFee / 100.0F - discount - orderData.exchangeCredits / 100.0F;
                        totalAmountView.setText("￥" + CommonUtils.formatMoneyStr(totalAmount));
                    }
                }
                break;

            case REQUEST_CONFIRM_RECEIPT: // 确认收货 信息
                // On success the details are requested again to show the new status; the dialog
                // opened on click stays up until that response arrives.
                if (responseString != null) {
                    BaseResponse responseEntity = gson.fromJson(responseString, BaseResponse.class);
                    if (responseEntity != null
                            && responseEntity.code == ResultCodes.SUCCESS) {
                        requestOrderDetail(orderNumber);
                    }
                }
                break;

            default:
                break;
        }
    }
}
