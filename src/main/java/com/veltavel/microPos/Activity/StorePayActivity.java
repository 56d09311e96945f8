/*
 * Shows a payment QR code for an order and polls until the payment is confirmed. initData reads
 * the PaymentQr passed under "PAY_ENEITY_DATA", fills the title, hint, amount and QR image, and
 * creates the Handler. loadData then schedules the first check through IsNotPay, which posts a
 * StorePayCheckRunnable three seconds later. A response for request code 1 opens
 * StoreCashOrCardDetailActivity when isNotPay is 1, schedules another check when it is 0, and
 * schedules nothing for any other value. isResumed and pollStopped hold the loop while the screen
 * is in the background and restart it on resume, and onDestroy removes pending checks.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.PayCheckResponse;
import com.veltavel.microPos.entity.order.PayCheckResponse.PayCheck;
import com.veltavel.microPos.entity.order.PaymentQrResponse.PaymentQr;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

/**
 * 门店收款--等待付款界面
 */
public class StorePayActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private Toolbar toolbar;

    private ImageView qrImage;
    private TextView moneyText, payHintText;
    private TextView backButton;

    /**
     * payType values matched in updatePayView; any other type leaves the toolbar title and hint
     * text as the layout set them.
     */
    private final int payTypeAlipay = 3;
    private final int payTypeWechat = 4;

    PaymentQr payData;

    /**
     * Created in initData; IsNotPay posts on it, so IsNotPay must not run before initData has
     * created it.
     */
    private Handler handler;
    private final int notPayStatus = 1;
    private final int paidStatus = 1;
    private final int unknownStatus = 0;
    /**
     * Checked before each re-poll. Once onPause or onDestroy sets it false, an unknown status no
     * longer schedules another check; onResume starts checking again if that happened.
     */
    private boolean isResumed = true;
    /**
     * Set when a check returned status 0 while paused, so onResume knows the loop stopped and must
     * restart it; it is cleared before restarting so only one new check is posted.
     */
    private boolean pollStopped = false;

    /**
     * Cancelled in onDestroy when non-null; no code in this class assigns it.
     */
    ApiRequestTask statusTask;

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_pay_main);
    }

    @Override
    protected void initViews() {
        setupToolbar();

        qrImage = (ImageView) findViewById(R.id.qr_img);
        moneyText = (TextView) findViewById(R.id.tv_member_pay_code_money);
        payHintText = (TextView) findViewById(R.id.tv_please_pay_method);
        backButton = (TextView) findViewById(R.id.bt_member_pay_back);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        readIntentData();
        updatePayView();

        handler = new Handler();

        // Registers this screen with the shared CashierStack instance.
        CashierStack.getInstanse().addCashierActivity(this);
    }

    @Override
    protected void loadData() {
        IsNotPay();
    }


    /**
     * 读取上一个页面的数据
     */
    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when there are no extras or the key is missing; updatePayView then leaves
            // every view untouched.
            payData = (PaymentQr) bundle.getSerializable("PAY_ENEITY_DATA");
        }
    }

    /**
     * 更新支付视图数据
     */
    private void updatePayView() {
        if (payData != null) {
            if (payData.payType == payTypeAlipay) {//支付宝
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.pay_alipay));
                payHintText.setText(ResourceUtils.getStringResources(context, R.string.pay_alipay_hint));
            } else if (payData.payType == payTypeWechat) {//微信
                setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.pay_wechat));
                payHintText.setText(ResourceUtils.getStringResources(context, R.string.pay_wechat_hime));
            }

            // The amount is formatted by CommonUtils.formatMoneyStr and inserted into the
            // pay_total_money template.
            moneyText.setText(getFormatData(R.string.pay_total_money, CommonUtils.formatMoneyStr(payData.totalMoney)));

            // The QR string from the server is rendered to a bitmap here, so the customer scans
            // the code built from payData.qrCode.
            qrImage.setImageBitmap(QrCodeUtils.encodeQR(context, payData.qrCode));

        }
    }

    @Override
    public void Error(String error, int requestCode) {
        // Only the exact text "Network error" is replaced with the localized network message;
        // every other error text is shown as received.
        if (error.equals("Network error")) {
            ToastUtils.toast(context, R.string.network_connection_exception);
        } else {
            ToastUtils.toast(context, error);
        }
    }

    private void setupToolbar() {
        toolbar = initToolbar();
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_member_pay_back://返回(取消支付）
                finish();
                break;
        }
    }


    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        switch (requestCode) {
            case 1://检测订单是否支付
                PayCheckResponse response = gson.fromJson(jsonObject, PayCheckResponse.class);
                if (response != null) {
                    if (response.code == ResultCodes.SUCCESS) {
                        PayCheck data = response.data;
                        if (data != null) {
                            // Value 1 means paid here: the same PaymentQr is forwarded so the
                            // detail screen can show this order. No further check is scheduled, so
                            // polling ends on this branch.
                            if (data.isNotPay == paidStatus) {//已支付
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PAY_ENEITY_DATA", payData);
                                openActivity(StoreCashOrCardDetailActivity.class, bundle);
                            } else if (data.isNotPay == unknownStatus) {
                                if (isResumed) {
                                    IsNotPay();
                                } else {
                                    pollStopped = true;
                                }
                            }
                        }
                    } else {
                        // A non-success code shows the server message and schedules no further
                        // check, and pollStopped stays unset, so onResume does not restart the
                        // loop.
                        ToastUtils.toast(context, response.msg);
                    }
                }
                break;
        }
    }

    /**
     * 检查订单是否付款
     */
    public void IsNotPay() {
        // Each call posts one delayed StorePayCheckRunnable; calling it twice would start two
        // overlapping loops, which is why onResume only restarts when pollStopped was set.
        handler.postDelayed(new StorePayCheckRunnable(this), 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Does not remove the posted check; a check already on the handler still runs, and only
        // its follow-up is withheld.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // 暂停期间停下的轮询，回到前台后继续
        if (pollStopped) {
            pollStopped = false;
            IsNotPay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request started and removes any check already posted on the handler.
        if (handler != null) {
            // Passing null removes every callback and message, so a pending StorePayCheckRunnable
            // cannot run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (statusTask != null) {
            statusTask.cancel(true);
        }
        isResumed = false;
    }
}
