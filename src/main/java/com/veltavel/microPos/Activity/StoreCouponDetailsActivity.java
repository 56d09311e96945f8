/*
 * Shows the details of one store coupon. initData reads the coupon code from the "couponId" intent
 * extra, and loadData then calls loadCouponDetail, which shows the dialog and requests the detail.
 * requestJsonObject fills the name, type, amount, count, points, dates, usage channel, description
 * and remark fields, but only when the response code is ResultCodes.SUCCESS. Error closes the
 * dialog and shows the message as a toast.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.entity.order.CouponDetailResponse;
import com.veltavel.microPos.entity.order.CouponDetailResponse.CouponDetail;

public class StoreCouponDetailsActivity extends BaseActivity implements RequestCallback {
    private long couponsId;
    private String detailUrl;
    private String couponCode;
    private EditText apiEdit;
    private TextView moneyView;
    private TextView integralView;
    private TextView useView;
    private EditText couponNameEdit;
    /**
     * Request code for the detail request; requestJsonObject does not check it.
     */
    private final int REQUEST_COUPON_DETAIL = 1;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private TextView typeTextView;
    private EditText limitEdit;
    private EditText remarkEdit;
    private TextView typeView;
    private TextView sheetView;
    private static final int TYPE_COUPON = 1;
    private final int CODE_TWO = 2;
    private final int CODE_THREE = 3;
    private String status;
    private String extra;
    private final int CODE_FIVE = 5;

    /**
     * 获取优惠卷信息
     */
    private void loadCouponDetail() {
        baseDialog.show();
        // The code passed here is the value read in initData, so initData has to run before
        // loadData.
        ApiRequestTask.getStoreCouponDetail(this, REQUEST_COUPON_DETAIL, couponCode);
    }


    /**
     * 初始化title
     */
    private void initTitle() {
        final Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_coupon_detail));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }


    @Override
    public void Error(String errorMessage, int code) {
        baseDialog.dismiss();
        ToastUtils.toast(this, errorMessage);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_coupon_details_activity);

    }

    @Override
    protected void initViews() {
        initTitle();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.send_discunt_details);
        couponNameEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_name);
        typeView = (TextView) findViewById(R.id.tv_store_coupon_detail_type);
        sheetView = (TextView) findViewById(R.id.tv_store_coupon_detail_sheet);
        moneyView = (TextView) findViewById(R.id.tv_store_coupon_detail_money);
        integralView = (TextView) findViewById(R.id.tv_send_discount_details_intgral);
        useView = (TextView) findViewById(R.id.tv_store_coupon_detail_use);
        apiEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_api);
        startTimeEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_start_time);
        endTimeEdit = (EditText) findViewById(R.id.edit_send_discount_coupons_end_time);
        remarkEdit =(EditText) findViewById(R.id.edit_send_discount_coupons_ps);
        typeTextView = (TextView) findViewById(R.id.tv_send_discount_details_type_text);
        couponsId = getIntent().getLongExtra("couponsId", 0);
        detailUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
        // Read from the "couponId" extra, a different key from the "couponsId" long read in
        // initViews.
        couponCode = getIntent().getStringExtra("couponId");
    }

    @Override
    protected void loadData() {
        loadCouponDetail();
    }

    @Override
    public void requestJsonObject(String jsonStr, int code) {
        baseDialog.dismiss();
        // Logs the raw response JSON at error level.
        LogUtils.e("优惠券详情" + jsonStr);
        CouponDetailResponse response = gson.fromJson(jsonStr, CouponDetailResponse.class);

        // When parsing fails or the code is not SUCCESS, the dialog still closes but the fields
        // keep their layout defaults and no message is shown.
        if (response != null && response.code == ResultCodes.SUCCESS) {
            CouponDetail data = response.data;
            couponNameEdit.setText(data.name);
            // Types 1 and 2 show uniformPrice followed by the yuan sign under the face-value
            // label, and type 3 shows percentage followed by "%" under the discount label (for
            // example 80 becomes "80%"). Any other type leaves these three views unchanged.
            switch (data.type) {
                case TYPE_COUPON:
                    typeView.setText("优惠券");
                    moneyView.setText(data.uniformPrice + "元");
                    typeTextView.setText("面额");
                    break;
                case 2:
                    typeView.setText("抵用卷");
                    typeTextView.setText("面额");
                    moneyView.setText(data.uniformPrice + "元");
                    break;
                case 3:
                    typeView.setText("折扣卷");
                    typeTextView.setText("折扣");
                    moneyView.setText(data.percentage + "%");
                    break;
            }
            sheetView.setText(data.count);
            // Points are formatted through the store_coupon_detail_cent string resource.
            integralView.setText(getFormatData(R.string.store_coupon_detail_cent, data.integral));
            startTimeEdit.setText(data.startTime);

            endTimeEdit.setText(data.endTime);

            // useType 0, 1 and 2 select online-and-offline, online and offline; any other value
            // leaves useView unchanged.
            switch (data.useType) {
                case 0:
                    useView.setText("线上/线下");
                    break;
                case 1:
                    useView.setText("线上");
                    break;
                case 2:
                    useView.setText("线下");
                    break;
            }
            apiEdit.setText(data.description);
            remarkEdit.setText(data.remark);

        }
    }


}
