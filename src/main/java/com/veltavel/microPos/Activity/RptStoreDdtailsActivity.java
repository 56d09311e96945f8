/*
 * Shows one store's details, namely its contact info and its sales, order, member and staff
 * figures, under a pull-to-zoom header. setLayout reads the type, storeId and date-range extras,
 * and initViews wires the header views into the list. initData shows a dialog and requests the
 * details, and the reply is handled by requestJsonObject or Error. The phone number from the reply
 * is kept for the dial button, and the time label is built either from the date extras or from the
 * type.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.PullToZoomListView;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.StoreDetailResponse;
import com.veltavel.microPos.network.ApiRequestTask;

/**
 * Describe:门店详情
 */
public class RptStoreDdtailsActivity extends BaseActivity implements View.OnClickListener,RequestCallback {
    private ImageView logoImage;
    private ImageView backButton, dialButton;
    private TextView nameText, storeNameText, phoneText, addressText,timeText, sellText,orderText, vipText, staffText;
    private RelativeLayout headLayout;
    /**
     * Set only from a parsed reply. Until then it stays null, and the dial button passes null to
     * dialPhoneNumber.
     */
    private String phone;
    private static final int defaultType =1;
    /**
     * The period type from the "type" extra, defaulting to 1. It is sent with the request and
     * chooses the time label when no dates are given.
     */
    private int type = defaultType;
    private String storeId;
    private String startDate,endDate;

    @Override
    public void Error(String Error, int key) {
        // Only the dialog, the log and a toast are affected, so the views keep their layout
        // defaults.
        baseDialog.dismiss();
        LogUtils.e("门店详情:"+Error);
        ToastUtils.toast(this, Error);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_details_activity);
        // These extras are sent with the request in initData. A missing storeId or date extra
        // stays null.
        type = getIntent().getIntExtra("type", defaultType);
        storeId = getIntent().getStringExtra("storeId");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.img_toolbar_goback);
        backButton.setOnClickListener(this);

        View headView = LayoutInflater.from(context).inflate(R.layout.store_details_head, null);
        phoneText = (TextView) headView.findViewById(R.id.tv_details_phone);
        addressText = (TextView) headView.findViewById(R.id.tv_details_address);
        timeText = (TextView) headView.findViewById(R.id.tv_store_detail_time);
        sellText = (TextView) headView.findViewById(R.id.tv_details_sell);
        orderText = (TextView) headView.findViewById(R.id.tv_details_indent);
        vipText = (TextView) headView.findViewById(R.id.tv_details_vip);
        staffText = (TextView) headView.findViewById(R.id.tv_details_staff);

        PullToZoomListView listView = (PullToZoomListView) this.findViewById(R.id.pullto_listview);
        logoImage = (ImageView) this.findViewById(R.id.iv_store_details_circle);
        dialButton = (ImageView) this.findViewById(R.id.iv_store_details);
        nameText = (TextView) findViewById(R.id.tv_details_name);
        storeNameText = (TextView) findViewById(R.id.tv_details_store_name);

        listView.setImageHead(logoImage);

        headLayout = (RelativeLayout) this.findViewById(R.id.rl_head_detail);
        listView.setRlDetails(headLayout);

        listView.setActionButton(dialButton);
        dialButton.setOnClickListener(this);
        // A one-row adapter gives the list a single row from store_details_adapter below the
        // header view.
        String[] strings = { "" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.store_details_adapter, strings);
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);
        // 设置头部的图片和缩放类型
        listView.getHeaderView().setImageResource(R.mipmap.store_details_top);
        listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initData() {
        baseDialog.show();
        // Sends request code 1 with the current user id; the reply reaches requestJsonObject or
        // Error.
        ApiRequestTask.getReportStoreDetail(this, 1, MicroApplication.getCurrentUserId(),storeId, type, startDate, endDate);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_goback:
                finish();
                break;
            case R.id.iv_store_details:
                // Dials the phone saved from the last successful reply.
                CommonUtils.dialPhoneNumber(this,phone);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, because Android applies a theme only to views
        // created after setTheme.
        setTheme(R.style.AppTheme_DisSetting);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestJsonObject(String result, int key) {
        baseDialog.dismiss();
        LogUtils.e("门店详情:"+result);
        StoreDetailResponse sr = gson.fromJson(result, StoreDetailResponse.class);
        // With a null response or null data, the only visible effect is the dismissed dialog.
        if (sr != null && sr.data != null){
            StoreDetailResponse.StoreDetailData data = sr.data;
            ImageLoaderUtils.disPlayImage(data.logoUrl, logoImage);
            nameText.setText(data.shortName);
            storeNameText.setText(getFormatData(R.string.store_details_shop_manager, data.linkMan));
            phoneText.setText(getFormatData(R.string.store_details_phone, data.linkPhone));
            addressText.setText(getFormatData(R.string.store_details_adderss, data.linkAddress));
            sellText.setText(data.salesAmount);
            orderText.setText(data.orderNums);
            vipText.setText(data.customerNums);
            staffText.setText(data.employeeNums);
            phone = data.linkPhone;
            // The type-based label is used only when both dates are empty strings. Absent extras
            // are null, fail this test and take the formatted-range branch.
            if ("".equals(startDate) && "".equals(endDate)){
                // 1 uses DateTimeUtils.getOrderStatisTime(), 2 shows 7 days and 3 shows 30 days. Any
                // other type leaves the time text unchanged.
                switch (type) {
                    case 1:
                        timeText.setText("数据时间:" + DateTimeUtils.getOrderStatisTime());
                        break;
                    case 2:
                        timeText.setText("数据时间:" + "7天");
                        break;
                    case 3:
                        timeText.setText("数据时间:" + "30天");
                        break;
                }
            }else {
                // Fills the store_details_time string with the start and end dates from the
                // Intent.
                timeText.setText(getFormatData(R.string.store_details_time,startDate,endDate));
            }


        }
    }
}
