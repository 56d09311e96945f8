/*
 * Shows one customer's profile, spending totals and paged order history. initData reads the
 * customer id and sets up the list only when that id is present. loadData then sends the
 * user-info, consumer-info and orders requests together behind one progress dialog, and their
 * replies reach requestJsonObject by request code. The order list is paged through the shared page
 * counter: onRefresh resets it to 1, onLoadMore advances it, and Error steps it back when a later
 * page fails. The order flag switches between the "all" and "me" filters and reloads from the
 * first page.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrderAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.staff.OrderHistoryResponse;
import com.veltavel.microPos.staff.UserInfoResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import org.apache.commons.lang.StringUtils;

/**
 * 顾客详情
 */
public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener, RequestCallback, RefreshListener {

    /**
     * Chooses the filter string that requestOrders sends with the orders request.
     */
    private enum OrderFilter {
        FOLLOW_ME,//跟随我的
        ALL//所有
    }

    /**
     * Request codes that let requestJsonObject and Error tell the three replies apart.
     */
    private static final int REQUEST_USER_INFO = 0x70;//获取用户信息接口
    private static final int REQUEST_ORDERS = 0x71;//获取订单列表
    private static final int REQUEST_CONSUMER_INFO = 0x72;//获取消费信息
    private PullLoadMoreRecyclerView recyclerView;
    private ToolbarHelper toolbar;
    private View toolbarLine;


    private CircleImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView scoreText;
    private ImageView orderFlag;

    private TextView allSaleText;
    private TextView recentSaleText;
    private TextView recentSaleTimeText;

    private RelativeLayout leftPhoneLayout;
    private RelativeLayout rightSmsLayout;

    private ApiRequestTask userInfoTask;
    private ApiRequestTask ordersTask;
    private ApiRequestTask consumerInfoTask;

    private String customerUserId;

    private OrderFilter orderFilter;

    private OrderAdapter adapter;

    private NoDataLayoutHelper emptyLayoutHelper;

    /**
     * One-based page of orders, shared by refresh, load-more, the orders request and its reply.
     */
    private int page = 1;


    private void requestUserInfo() {
        userInfoTask = ApiRequestTask.getCustomerUserInfo(this, REQUEST_USER_INFO, customerUserId);
    }

    private void requestConsumerInfo() {
        consumerInfoTask = ApiRequestTask.getCustomerUserConsumerInfo(this, REQUEST_CONSUMER_INFO, customerUserId);
    }

    /**
     * ALL sends "all"; any other value, including a null filter when no customer id was given,
     * sends "me". The current user's id and the page number go with every orders request.
     */
    private void requestOrders() {
        String filter = "all";
        if (orderFilter == OrderFilter.ALL) {
            filter = "all";
        } else {
            filter = "me";
        }
        ordersTask = ApiRequestTask.getCustomerUserOrdersInfo(this, REQUEST_ORDERS, customerUserId, UserPreferences.getUserUserId(context), filter, page);
    }

    /**
     * 拨打顾客电话
     */
    private void callCustomer() {
        // The tag holds the bare number, or an empty string when the customer has none, so a
        // missing number opens nothing; ACTION_DIAL opens the dialer with the number filled in but
        // does not place the call.
        if (phoneText.getTag() != null) {
            String phone = (String) phoneText.getTag();
            if (!StringUtils.isEmpty(phone)) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    /**
     * 跳转至选择短信界面
     */
    private void smsCustomer() {
        // Uses the same tag as callCustomer; the smsto URI opens a messaging app addressed to the
        // customer.
        if (phoneText.getTag() != null) {
            String mobile = (String) phoneText.getTag();
            if (!StringUtils.isEmpty(mobile)) {
                Uri uri = Uri.parse("smsto:" + mobile);
                startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            }
        }
    }

    @Override
    public void Error(String errorMsg, int requestCode) {
        // A failure on any request ends the pull or load-more indicator and closes the dialog if
        // it is showing.
        recyclerView.setPullLoadMoreCompleted();
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        switch (requestCode) {
            case REQUEST_ORDERS:
                // When the first page fails, the list is cleared and the empty layout shown. When
                // a later page fails, page is stepped back: after a failed load of page 3 it
                // returns to 2, so the next load-more asks for page 3 again.
                if (page == 1) {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else {
                    page--;
                }
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.customer_details_layout);
    }

    @Override
    protected void initViews() {
        nameText = (TextView) findViewById(R.id.tv_customer_name);
        phoneText = (TextView) findViewById(R.id.tv_customer_phone);
        scoreText = (TextView) findViewById(R.id.tv_customer_score);

        headImage = (CircleImageView) findViewById(R.id.iv_customer_head);
        orderFlag = (ImageView) findViewById(R.id.iv_customer_order_flag);
        orderFlag.setOnClickListener(this);

        allSaleText = (TextView) findViewById(R.id.tv_customer_details_all_sale);
        recentSaleText = (TextView) findViewById(R.id.tv_customer_details_recently_sale);
        recentSaleTimeText = (TextView) findViewById(R.id.tv_customer_details_recently_sale_time);

        leftPhoneLayout = (RelativeLayout) findViewById(R.id.rl_customer_left_phone);
        rightSmsLayout = (RelativeLayout) findViewById(R.id.rl_customer_right_sms);
        leftPhoneLayout.setOnClickListener(this);
        rightSmsLayout.setOnClickListener(this);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_customer_order);
        recyclerView.setOnPullLoadMoreListener(this);


        toolbarLine = findViewById(R.id.toolbar_line);
        toolbarLine.setVisibility(View.GONE);
        toolbar = new ToolbarHelper(this);
        toolbar.setBackgroundResource(android.R.color.transparent);
        toolbar.setComeBackIcon(R.mipmap.come_back_white);
        toolbar.setCustomMiddleTitle(getString(R.string.customer_details_title), R.color.text_color_white);
    }

    @Override
    protected void initData() {
        Bundle mBundle = getIntent().getExtras();//获取Extra
        if (mBundle != null) {
            if (mBundle.containsKey("customer_user_id")) {
                customerUserId = mBundle.getString("customer_user_id");
            }
        }

        // Without a customer id, the adapter, the empty layout helper and the filter are left
        // unset.
        if (!TextUtils.isEmpty(customerUserId)) {
            emptyLayoutHelper = new NoDataLayoutHelper(this);
            emptyLayoutHelper.setNotDataLayout(true, true);
            adapter = new OrderAdapter(this);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(R.drawable.shape_divider_15);

            orderFilter = OrderFilter.ALL;
            orderFlag.setBackgroundResource(R.mipmap.customer_details_order);
        }
    }

    @Override
    protected void loadData() {
        // The three requests share one dialog, which the first reply or failure closes.
        baseDialog.show();
        requestUserInfo();
        requestConsumerInfo();
        requestOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customer_left_phone:
                callCustomer();
                break;
            case R.id.rl_customer_right_sms:
                smsCustomer();
                break;
            case R.id.iv_customer_order_flag:
                // Each tap flips the filter and its icon together, then shows the dialog and
                // reloads from page 1.
                if (orderFilter == OrderFilter.ALL) {
                    orderFilter = OrderFilter.FOLLOW_ME;
                    orderFlag.setBackgroundResource(R.mipmap.customer_details_mine);
                } else {
                    orderFilter = OrderFilter.ALL;
                    orderFlag.setBackgroundResource(R.mipmap.customer_details_order);
                }
                baseDialog.show();
                onRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
        }
        if (consumerInfoTask != null) {
            consumerInfoTask.cancel(true);
        }
        if (ordersTask != null) {
            ordersTask.cancel(true);
        }
        super.onDestroy();

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and Error undoes the step if the request fails.
        page++;
        requestOrders();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestOrders();

    }

    @Override
    public void requestJsonObject(String serverResponse, int requestCode) {
        if (baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        recyclerView.setPullLoadMoreCompleted();
        UserInfoResponse result = null;
        switch (requestCode) {
            case REQUEST_USER_INFO:
                result = gson.fromJson(serverResponse, UserInfoResponse.class);
                ImageLoaderUtils.displayImage(result.data.headImge, headImage, R.mipmap.default_icon);
                nameText.setText(result.data.nickname);
                // A mobile value of 0 means no number: the text shows a placeholder while the tag
                // is left empty for callCustomer and smsCustomer.
                phoneText.setText(result.data.mobiel == 0 ? "暂无手机号" : (result.data.mobiel + ""));
                phoneText.setTag(result.data.mobiel == 0 ? "" : (result.data.mobiel + ""));
                scoreText.setText("积分：" + result.data.point);
                break;
            case REQUEST_ORDERS:
                OrderHistoryResponse orderResult = gson.fromJson(serverResponse, OrderHistoryResponse.class);
                // The empty layout appears only when page 1 comes back null or empty; an empty
                // later page keeps the existing list visible. The adapter is told whether this
                // reply is the first page.
                if (page == 1 && (orderResult == null || orderResult.data == null || orderResult.data.size() == 0)) {
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else {
                    emptyLayoutHelper.setNotDataLayout(false, true);
                }
                adapter.setData(orderResult == null ? null : orderResult.data, page == 1);
                break;
            case REQUEST_CONSUMER_INFO:
                result = gson.fromJson(serverResponse, UserInfoResponse.class);
                if (result != null && result.data != null) {
                    // Amounts arrive in hundredths of a yuan: if formatSt yields 2550, the text is
                    // built from 25.5 followed by 元. A blank time shows the no-purchase
                    // placeholder instead.
                    allSaleText.setText(CommonUtils.getFloat2Sting(CommonUtils.formatSt(result.data.userPayTotal) / 100.0F) + "元");
                    recentSaleText.setText(CommonUtils.getFloat2Sting(CommonUtils.formatSt(result.data.price) / 100.0F) + "元");
                    recentSaleTimeText.setText(TextUtils.isEmpty(result.data.time) ? "暂无消费记录" : result.data.time);
                }
                break;
        }
    }
}
