/*
 * Shows a store's cashier reconciliation for one day: a header of totals per payment method and a
 * paged list of payment items, with pull-to-refresh, load-more, a swipe refund and a filter
 * dialog. loadOrders sends either the list request (code 1) or a refund (code 2), and each reply
 * returns to requestJsonObject or Error with that code; filter suggestions return with their own
 * code. The list state is shared across calls: dataList backs the adapter, totalCount and the size
 * of dataList drive onLoad's paging, and loadMoreState tells the list reply whether to append or
 * replace. The listener and task classes built here receive this activity or the filter listener
 * and call back into it.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.veltavel.microPos.Adapter.MobileListAdapter;
import com.veltavel.microPos.Adapter.ReconciliationAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.CashierDialog;
import com.veltavel.microPos.Widget.VerticalSwipeRefreshLayout;
import com.veltavel.microPos.entity.order.ContactsResponse;
import com.veltavel.microPos.entity.order.PayStatsResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.NetworkChecker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReconciliationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, VerticalSwipeRefreshLayout.OnLoadListener, RequestCallback {
    /**
     * Request codes handed to ApiRequestTask and returned to requestJsonObject and Error.
     * Suggestion replies use pageSize as their code, and it starts at 10, so these low values keep
     * the branches apart.
     */
    private final int typeList = 1;
    private final int typeRefund = 2;
    private LinearLayout cashierStallLayout;
    private TextView todaySumText;
    private TextView todaySumMoneyText;
    private TextView payMentText;
    private TextView payCardText;
    private TextView payAlipayText;
    private TextView payWechatText;
    private TextView cashierNameText;
    private ReconciliationAdapter orderAdapter;
    private SwipeMenuListView orderListView;
    VerticalSwipeRefreshLayout refreshLayout;
    /**
     * Holds 2 while a load-more page is pending. In that state loadOrders skips the progress
     * dialog and requestJsonObject appends the page instead of replacing the list. Any other
     * value, including the initial 0, means replace.
     */
    int loadMoreState;
    /*当前页*/
    int currentPage = 1;
    ArrayList<PayStatsResponse.PayItem> dataList;
    /*当天日期*/
    String today = "";
    /**
     * Date sent with every list request, in yyyy-MM-dd form. It starts equal to today, and the
     * header wording switches when the two differ.
     */
    String postDate = "";
    /**
     * Phone value sent unchanged with every list request; it starts empty.
     */
    String phone = "";
    ListView searchListView;
    private MobileListAdapter searchAdapter;
    private ApiRequestTask searchTask;
    List<ContactsResponse.Contact> searchResults;
    private LinearLayout notDataLayout;
    private TextView notDataText;
    private TextView notDataRefreshText;
    private ImageView notDataImage;
    /**
     * The page size 10 is also hard-coded in onLoad, and the two must agree. Each keystroke in the
     * filter raises it and sends it as the suggestion request's code, so only the reply to the
     * latest keystroke is shown.
     */
    int pageSize = 10;
    /**
     * Set from the reply's payPaidNum and used by onLoad as the number of list items available.
     */
    private int totalCount;//总条数

    /**
     * keyword and contactName only reach the refund request, and curPage only reaches the list
     * request.
     */
    final void loadOrders(int requestType, String keyword, String contactName, int curPage) {
        // With no network, no request is made and, for the list, the error placeholder with the
        // refresh hint is shown.
        if (!NetworkChecker.checkNetWork(context)) {
            ToastUtils.toast(context, ResourceUtils.getStringResources(context, R.string.network_connection_exception));
            if (requestType == typeList) {
                setNotDataLayout(true, false);
            }
        } else {
            // A pending load-more (state 2) skips the blocking progress dialog.
            if (loadMoreState != 2) {
                baseDialog.show();
            }
            if (requestType == typeList) {
                ApiRequestTask.getStoreLineOrderList(this, typeList, curPage, phone, postDate);
                LogUtils.e("mCurPage:" + curPage + ",phone:"+phone+",postDate:"+postDate);
            } else if (requestType == typeRefund) {
                ApiRequestTask.getStoreLineOrderRefund(this, typeRefund, keyword, contactName);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_cashier_account));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.report_filtrate);
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new FilterClickListener());
    }

    @Override
    public void Error(String errorInfo, int requestType) {
        // A failed list load empties the rows so no stale orders sit beside the error placeholder;
        // other failures keep the list.
        if (requestType == typeList) {
            if (dataList != null && dataList.size() != 0) {
                dataList.clear();
            }
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
            setNotDataLayout(true, false);
        }
        baseDialog.dismiss();
        ToastUtils.toast(context, errorInfo);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.reconciliation_fragment_main);
        setupToolbar();
    }

    @Override
    protected void initViews() {
        dataList = new ArrayList<>();
        orderListView = (SwipeMenuListView) findViewById(R.id.lv_check_main);
        View headView = LayoutInflater.from(this).inflate(R.layout.reconciliation_fragment_head_layout, null);
        //设置侧边滑动按钮
        SwipeMenuBuilder creator = new SwipeMenuBuilder(this);
        orderListView.setMenuCreator(creator);
        orderListView.setFooterDividersEnabled(false);
        //侧边按钮点击监听
        orderListView.setOnMenuItemClickListener(new SwipeMenuClickListener(this));
        //列表点击监听
        orderListView.setOnItemClickListener(new ReconciliationItemClickListener(this));
        //设置左方向滑动
        orderListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // The header goes in here, before initData sets the adapter, because older Android
        // versions reject headers added to a ListView after setAdapter.
        orderListView.addHeaderView(headView);
        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.srf_check_refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadListener(this);
        }
        todaySumText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_today_sum);
        todaySumMoneyText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_today_sum_money);
        payMentText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_ment);
        payCardText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_card);
        payAlipayText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_alipay);
        payWechatText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_pay_wechat);
        cashierNameText = (TextView) headView.findViewById(R.id.tv_reconciliation_head_user_name);
        cashierStallLayout = (LinearLayout) headView.findViewById(R.id.cashier_stall);

        // Both start as the device's current date, so the first list request covers today.
        postDate = today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        notDataLayout = (LinearLayout) findViewById(R.id.ll_not_data_root);
        notDataText = (TextView) findViewById(R.id.tv_not_data_text);
        notDataRefreshText = (TextView) findViewById(R.id.tv_not_data_refresh);
        notDataImage = (ImageView) findViewById(R.id.iv_not_data_img);
    }

    @Override
    protected void initData() {
        searchResults = new ArrayList<>();
        orderAdapter = new ReconciliationAdapter(context, dataList);
        orderListView.setAdapter(orderAdapter);
    }

    @Override
    protected void loadData() {
        // The first load fetches page currentPage, which starts at 1.
        loadOrders(typeList, "", "", currentPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReconciliationInfosActivity returns result code 1 with POST_PAY_REFUND true after a
        // refund, and the list then reloads from page 1. The "0" keyword only reaches refund
        // requests, so it has no effect on this list request.
        if (data != null && resultCode == 1 && data.getExtras().getBoolean("POST_PAY_REFUND"))
            loadOrders(typeList, "0", "", 1);
    }

    @Override
    protected void onDestroy() {
        // Only the suggestion task is kept, so it is the only request cancelled here.
        if (searchTask != null)
            searchTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        // Both counts are rounded up to whole pages of 10. With totalCount 23 there are 3 pages,
        // and 20 loaded rows give p = 2, so 2 < 3 requests another page; with 30 loaded rows p is
        // 3 and loading stops.
        int totalPages = 0;
        if (totalCount % 10 > 0) {
            totalPages = totalCount / 10 + 1;
        } else if (totalCount % 10 == 0) {
            totalPages = totalCount / 10;
        }
        int p = 0;
        if (dataList.size() % 10 > 0) {
            p = dataList.size() / 10 + 1;
        } else if (dataList.size() % 10 == 0) {
            p = dataList.size() / 10;
        }

        if (p < totalPages) {
            // Set before the task is posted so the eventual reply appends to dataList.
            loadMoreState = 2;
            refreshLayout.postDelayed(new ReconciliationLoadMoreTask(this, p), 1000);
        } else {
            // Nothing is left to fetch, so the loading indicator is turned off right away.
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.postDelayed(new ReconciliationRefreshTask(this), 1000);
    }

    @Override
    public void requestJsonObject(String jsonObj, int requestType) {
        // A fresh Gson is built for each reply.
        Gson gson = new Gson();
        // The dialog is closed first, so every request code ends the progress dialog, including
        // dropped suggestion replies.
        baseDialog.dismiss();
        if (requestType == pageSize) {
            ContactsResponse contactsResponse = gson.fromJson(jsonObj, ContactsResponse.class);
            // searchResults is the same list the filter dialog's MobileListAdapter was built with,
            // so it is refilled in place before refreshData.
            searchResults.clear();
            searchResults.addAll(contactsResponse.data);
            searchAdapter.refreshData(searchResults);
        } else if (requestType == typeList) {
            // An empty list reply leaves the header and rows as they were.
            if (null == jsonObj || jsonObj.length() == 0)
                return;
            PayStatsResponse response = gson.fromJson(jsonObj, PayStatsResponse.class);
            final PayStatsResponse.PayStats payStats = response.data;
            // The cashier row is hidden when the reply has no user name, though its text is still
            // set below.
            if (payStats.userName == null || "".equals(payStats.userName)) {
                cashierStallLayout.setVisibility(View.GONE);
            } else {
                cashierStallLayout.setVisibility(View.VISIBLE);
            }
            cashierNameText.setText(getFormatData(R.string.cashier_staff, payStats.userName));
            todaySumMoneyText.setText(CommonUtils.formatMoneyStr(payStats.payPaid));
            // Each payment method shows its amount and count, formatted as amount 元/count 笔.
            payMentText.setText(CommonUtils.formatMoneyStr(payStats.payMent) + "元/" + payStats.payMentNum + "笔");
            payCardText.setText(CommonUtils.formatMoneyStr(payStats.payCard) + "元/" + payStats.payCardNum + "笔");
            payAlipayText.setText(CommonUtils.formatMoneyStr(payStats.payAlipay) + "元/" + payStats.payAlipayNum + "笔");
            payWechatText.setText(CommonUtils.formatMoneyStr(payStats.payWechat) + "元/" + payStats.payWechatNum + "笔");
            // When the filter has picked a day other than today, the header leads with that
            // formatted date instead of 今日.
            if (!postDate.equals(today)) {
                todaySumText.setText(DateTimeUtils.formatTimeStr(postDate) + " 实收"
                        + payStats.payPaidNum + "笔 退款" + CommonUtils.formatMoneyStr(payStats.payRefund) + "元/" + payStats.payRefundNum + "笔");
            } else {
                todaySumText.setText("今日实收" + payStats.payPaidNum + "笔 退款" + CommonUtils.formatMoneyStr(payStats.payRefund) + "元/" + payStats.payRefundNum + "笔");
            }
            // A missing items array and an empty one both end on the no-data placeholder rather
            // than the error one.
            if (payStats.items != null) {
                if (loadMoreState == 2) {
                    dataList.addAll(payStats.items);
                    // The page has landed: the next list response (filter, refund reload)
                    // replaces the list again.
                    loadMoreState = 0;
                } else {
                    dataList.clear();
                    dataList.addAll(payStats.items);
                }
                if (orderAdapter != null)
                    orderAdapter.notifyDataSetChanged();
                // The paging total is payPaidNum, so onLoad assumes one list item per paid order.
                totalCount = payStats.payPaidNum;
                if (dataList.size() == 0) {
                    setNotDataLayout(true, true);
                } else {
                    setNotDataLayout(false, true);
                }
            } else {
                if (dataList != null) {
                    dataList.clear();
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                setNotDataLayout(true, true);
            }
        } else if (requestType == typeRefund) {
            // The swipe refund went through: the list and the day's totals reload from page 1.
            ToastUtils.toast(context, "退款成功");
            loadOrders(typeList, "", "", 1);
        }
        // Any other type is a suggestion reply overtaken by a later keystroke (see pageSize): it
        // is dropped.
    }

    /**
     * searchType is sent as the request code and comes back to requestJsonObject. The query always
     * asks for page 1 with 5 results, and the task is kept for onDestroy.
     */
    public void searchNewWork(String searchText, int searchType) {
        LogUtils.e("筛选的phone:"+searchText+",index:"+searchType);
        searchTask = ApiRequestTask.getStoreLineOrderSearch(this, searchType, searchText, 1, 5);
    }

    /**
     * isLayoutSho false hides the placeholder. Otherwise isNoData true picks the empty-result
     * image and text with no refresh hint, and false picks the broken-link image with the refresh
     * hint shown.
     */
    public void setNotDataLayout(boolean isLayoutSho, boolean isNoData) {
        if (notDataLayout != null) {
            if (isLayoutSho) {
                notDataLayout.setVisibility(View.VISIBLE);
                if (isNoData) {
                    notDataImage.setBackgroundResource(R.mipmap.miss_task_3x);
                    notDataText.setText(ResourceUtils.getStringResources(context, R.string.not_data_reconciliation_fragment));
                    notDataRefreshText.setVisibility(View.GONE);
                } else {
                    notDataImage.setBackgroundResource(R.mipmap.broken_link);
                    notDataText.setText(ResourceUtils.getStringResources(context, R.string.not_data_text));
                    notDataRefreshText.setVisibility(View.VISIBLE);
                    notDataRefreshText.setText(ResourceUtils.getStringResources(context, R.string.not_data_refresh));
                }
            } else {
                notDataLayout.setVisibility(View.GONE);
            }
        }
    }

    //筛选框点击事件
    class FilterClickListener implements MenuItem.OnMenuItemClickListener {
        /**
         * The outer activity, reachable from the listeners that receive this instance.
         */
        final ReconciliationActivity activity = ReconciliationActivity.this;
        /**
         * Created on the first tap and kept, so later taps reuse the same dialog through setShow.
         */
        CashierDialog filterDialog;

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (filterDialog == null) {
                filterDialog = new CashierDialog(context);
            } else {
                filterDialog.setShow();
            }
            // An empty date field is filled with today; a date already chosen stays.
            if ("".equals(filterDialog.getCashierDialogDate().getText())) {
                filterDialog.getCashierDialogDate().setText(today);
            }
            // The listeners, and a new MobileListAdapter over the shared searchResults list, are
            // attached again on every tap, replacing the previous ones.
            filterDialog.setDateOnClickListener(new ReconciliationDateClickListener(this));
            filterDialog.setCancelOnClickListener(new ReconciliationResetClickListener(this));
            filterDialog.setScreenOnClickListener(new ReconciliationSearchConfirmListener(this));
            filterDialog.setSearchAddTextChangedListener(new ReconciliationSearchTextWatcher(this));
            searchListView = filterDialog.getListView();
            searchListView.setOnItemClickListener(new ReconciliationSuggestItemClickListener(this));
            searchAdapter = new MobileListAdapter(context, searchResults);
            searchListView.setAdapter(searchAdapter);
            filterDialog.getScreenRoot().setOnClickListener(new ReconciliationSuggestHideListener(this));
            return true;
        }
    }
}
