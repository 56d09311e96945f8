/*
 * Shows the details of one payment order, identified by the orderId intent extra, and lets the
 * user refund it. loadReceipt sends either the detail request (code 1) or a refund (code 2), and
 * the reply returns to requestJsonObject or Error with that code. The detail reply fills the views
 * and stores actualPrice, which the refund button hands to RefundDialog together with listeners
 * that receive this activity. A successful refund sets result code 1 with POST_PAY_REFUND and
 * finishes, so the calling list can reload.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.RefundDialog;
import com.veltavel.microPos.entity.order.CouponOrderResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.NetworkChecker;
import com.google.gson.Gson;

/**
 * 收款单详情界面，可发起退款
 */
public class ReconciliationInfosActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Request codes passed to ApiRequestTask and matched in requestJsonObject and Error.
     */
    private final int typeDetail = 1;
    private final int typeRefundReceipt = 2;
    private ApiRequestTask orderDetailTask;
    private ApiRequestTask refundTask;
    private TextView serialNumText;
    private TextView modeText;
    private TextView orderNumText;
    private TextView orderSumText;
    private TextView realMoneyText;
    private TextView payTimeText;
    private TextView couponContentText;
    private TextView vipPhoneText;
    private TextView thisTimeIntegralText;
    private TextView couponText;
    private TextView couponNumText;
    private TextView refundMoneyText;
    private TextView userNameText;
    private TextView userPhoneText;
    private RelativeLayout couponContentLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout couponNumLayout;
    private ScrollView scrollView;
    private TextView privilegeTypeText;
    /**
     * Filled from the detail reply and handed to RefundDialog; it stays 0 until that reply
     * arrives.
     */
    private float actualPrice;
    private LinearLayout notDataLayout;
    private TextView notDataText;
    private TextView notDataRefreshText;
    private ImageView notDataImage;

    /**
     * consumeAcount only reaches the refund request. Both requests take the order id from the
     * launching intent's orderId extra, which is read again on each call.
     */
    void loadReceipt(int requestType, String consumeAcount) {
        // With no network, the details are hidden and the error placeholder is shown instead; a
        // refund keeps the details.
        if (!NetworkChecker.checkNetWork(this)) {
            if (requestType == typeDetail) {
                scrollView.setVisibility(View.GONE);
                setNotDataLayout(true, false);
            }
            ToastUtils.toast(this, ResourceUtils.getStringResources(this, R.string.network_connection_exception));
        } else {
            baseDialog.show();
            String orderid = getIntent().getStringExtra("orderId");
            if (requestType == typeDetail) {
                orderDetailTask = ApiRequestTask.getStoreLineOrderDetail(this, typeDetail, orderid);
            } else if (requestType == typeRefundReceipt) {
                refundTask = ApiRequestTask.getStoreLineOrderRefund(this, typeRefundReceipt, orderid, consumeAcount);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.str_receiptinfo));
    }

    @Override
    public void Error(String errorInfo, int requestType) {
        baseDialog.dismiss();
        // Only a failed detail load swaps the details for the error placeholder. A failed refund
        // leaves the loaded details in place and just shows the toast.
        if (requestType == typeDetail) {
            scrollView.setVisibility(View.GONE);
            setNotDataLayout(true, false);
        }
        ToastUtils.toast(context, errorInfo);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.reconciliation_receiptinfo_activity);
        setupToolbar();
    }

    @Override
    protected void initViews() {
        Button button = (Button) findViewById(R.id.btn_receiptinfo_refund);
        // The refund button is wired only if the layout has it.
        if (button != null) {
            button.setOnClickListener(this);
        }
        serialNumText = (TextView) findViewById(R.id.tv_receiptinfo_serialnum);
        modeText = (TextView) findViewById(R.id.tv_receiptinfo_mode);
        orderNumText = (TextView) findViewById(R.id.tv_receiptinfo_order_num);
        orderSumText = (TextView) findViewById(R.id.tv_receiptinfo_order_sum);
        realMoneyText = (TextView) findViewById(R.id.tv_receiptinfo_reality_moeny);
        payTimeText = (TextView) findViewById(R.id.tv_receiptinfo_pay_time);
        couponContentText = (TextView) findViewById(R.id.tv_receiptinfo_coupon_content);
        vipPhoneText = (TextView) findViewById(R.id.tv_receiptinfo_vip_phone);
        thisTimeIntegralText = (TextView) findViewById(R.id.tv_receiptinfo_thistime_integral);
        couponText = (TextView) findViewById(R.id.tv_receiptinfo_coupon);
        couponNumText = (TextView) findViewById(R.id.tv_receiptinfo_coupon_num);
        refundMoneyText = (TextView) findViewById(R.id.tv_receiptinfo_refund_moeny);
        userNameText = (TextView) findViewById(R.id.tv_receiptinfo_name);
        userPhoneText = (TextView) findViewById(R.id.tv_receiptinfo_user_phone);
        privilegeTypeText = (TextView) findViewById(R.id.tv_receiptinfo_privilege_type);
        couponContentLayout = (RelativeLayout) findViewById(R.id.rl_receiptinfo_coupon_content);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_receiptinfo_coupon);
        couponNumLayout = (RelativeLayout) findViewById(R.id.rl_receiptinfo_coupon_num);
        scrollView = (ScrollView) findViewById(R.id.sv_receipt_layout);
        notDataLayout = (LinearLayout) findViewById(R.id.ll_not_data_root);
        notDataText = (TextView) findViewById(R.id.tv_not_data_text);
        notDataRefreshText = (TextView) findViewById(R.id.tv_not_data_refresh);
        notDataImage = (ImageView) findViewById(R.id.iv_not_data_img);
    }

    @Override
    protected void initData() {
        // The detail load starts as soon as the data step runs; loadData has nothing to do here.
        loadReceipt(typeDetail, "");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receiptinfo_refund:
                //弹出退款对话框并传入实付金额
                final RefundDialog dialog = new RefundDialog(this, actualPrice);
                dialog.setOnRefundCancel(new ReconciliationInfosRefundCancelListener(this,dialog));
                dialog.setOnRefundSure(new ReconciliationInfosRefundConfirmListener(this,dialog));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both request tasks are cancelled when the screen is destroyed; either may still be null
        // if that request was never sent.
        super.onDestroy();
        if (orderDetailTask != null)
            orderDetailTask.cancel(true);
        if (refundTask != null)
            refundTask.cancel(true);
    }

    @Override
    public void requestJsonObject(String jsonObj, int requestType) {
        baseDialog.dismiss();
        // The details view is shown again before the empty check, so an empty reply reveals it
        // with whatever the fields already hold.
        scrollView.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        if (null == jsonObj || jsonObj.length() == 0)
            return;
        if (requestType == typeDetail) {
            CouponOrderResponse couponOrderResponse = gson.fromJson(jsonObj, CouponOrderResponse.class);
            final CouponOrderResponse.CouponOrder couponOrder = couponOrderResponse.data;
            // Text fields are copied straight from the reply; a null string leaves the view empty.
            serialNumText.setText(couponOrder.serialNo);
            orderNumText.setText(couponOrder.orderNo);
            payTimeText.setText(DateTimeUtils.formatTimeStr(couponOrder.payDate));
            vipPhoneText.setText(couponOrder.mobile);
            couponText.setText(couponOrder.couponName);
            couponNumText.setText(couponOrder.couponCode);
            // Types 1 to 4 map to cash, card, Alipay and WeChat; any other type leaves the mode
            // text as the layout set it.
            switch (couponOrder.type) {
                case 1:
                    modeText.setText("现金支付");
                    break;
                case 2:
                    modeText.setText("刷卡支付");
                    break;
                case 3:
                    modeText.setText("支付宝支付");
                    break;
                case 4:
                    modeText.setText("微信支付");
                    break;
            }
            // disType 1 shows the coupon's discount amount. disType 2 shows the points used and
            // hides the coupon rows, and 0 hides all three discount rows; other values leave every
            // row visible.
            if (couponOrder.disType == 1) {
                privilegeTypeText.setText("优惠券优惠");
                couponContentText.setText(CommonUtils.formatMoneyStr(couponOrder.disCount)+"元");
            } else if (couponOrder.disType == 2) {
                privilegeTypeText.setText("积分优惠");
                couponContentText.setText(couponOrder.useIntegral+"");
                couponLayout.setVisibility(View.GONE);
                couponNumLayout.setVisibility(View.GONE);
            } else if (couponOrder.disType == 0) {
                couponContentLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                couponNumLayout.setVisibility(View.GONE);
            }
            // Kept for the refund button, so a refund offers the amount actually paid rather than
            // the order total.
            actualPrice = couponOrder.actualPrice;
            realMoneyText.setText(CommonUtils.formatMoneyStr(couponOrder.actualPrice) + "元");
            thisTimeIntegralText.setText(couponOrder.giveIntegral+"");
            orderSumText.setText(CommonUtils.formatMoneyStr(couponOrder.orderPrice) + "元");
            refundMoneyText.setText(CommonUtils.formatMoneyStr(couponOrder.payRefund) + "元");
            userNameText.setText(couponOrder.userName);
            userPhoneText.setText(couponOrder.userMobile);

        } else if (requestType == typeRefundReceipt) {
            ToastUtils.toast(this, "退款成功");
            Intent intent = new Intent();
            // Result code 1 plus POST_PAY_REFUND true is exactly what
            // ReconciliationActivity.onActivityResult checks before reloading its list from page
            // 1.
            intent.putExtra("POST_PAY_REFUND", true);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Takes the same flags as in ReconciliationActivity, but the no-data text here is the
     * member-discount string. The error branch sets only the image and text, leaving the refresh
     * hint as it was.
     */
    public void setNotDataLayout(boolean isLayoutSho, boolean isNoData) {
        if (notDataLayout != null) {
            if (isLayoutSho) {
                notDataLayout.setVisibility(View.VISIBLE);
                if (isNoData) {
                    notDataImage.setBackgroundResource(R.mipmap.miss_task_3x);
                    notDataText.setText(ResourceUtils.getStringResources(this, R.string.not_data_member_discount));
                    notDataRefreshText.setVisibility(View.GONE);
                } else {
                    notDataImage.setBackgroundResource(R.mipmap.broken_link);
                    notDataText.setText(ResourceUtils.getStringResources(this, R.string.not_data_text));
                }
            } else {
                notDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
