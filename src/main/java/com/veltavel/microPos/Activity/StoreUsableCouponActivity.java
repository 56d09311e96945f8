/*
 * Lists the coupons a customer can apply to an order, and lets the cashier exchange a coupon by
 * its code. loadData reads the phone and price extras and requests page pageNo under task id
 * firstPage. onRefresh and onLoadMore reset or advance pageNo before repeating that request, and
 * requestJsonObject and Error branch on the task id to fill the adapter or roll the page back. An
 * exchange reply under task id requestCouponList opens the coupon detail screen with request code
 * 2, and any RESULT_OK that comes back is passed to this screen's caller before it closes.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.UsableCouponAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.ConversionDialog;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CouponInfoResponse;
import com.veltavel.microPos.entity.order.CouponsResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠劵
 */
public class StoreUsableCouponActivity extends BaseActivity implements
    View.OnClickListener, RequestCallback, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;
    private UsableCouponAdapter adapter;
    /** 当前页 */
    private int pageNo = 1;
    /**
     * Parsed with Long.parseLong when an exchange reply arrives and written onto the returned
     * coupon, so it must hold a numeric string by then.
     */
    String couponId;
    /** 首页 */
    private final int firstPage = 1;
    /** 分页加载 */
    private final int pageLoadType = 2;
    /** 兑换优惠券请求 */
    private final int requestCouponList = 2;
    /** 默认分页 */
    private final int pageSize = 10;
    /** 第一页 */
    private final int firstPageIndex = 1;
    /**
     * Kept so onDestroy can cancel either request while it is still running.
     */
    private ApiRequestTask couponUseTask, exchangeTask;
    ConversionDialog refundDialog;
    String phone;
    float price;
    private NoDataLayoutHelper notDataLayout;

    /**
     * 初始化头部
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.coupon_usable));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);

        // The toolbar's text view is relabelled as the exchange entry; tapping it reaches onClick,
        // which builds the exchange dialog.
        TextView text = (TextView) toolbar.findViewById(R.id.tv_report_today);
        text.setText(ResourceUtils.getStringResources(context, R.string.coupon_duihuan));
        text.setOnClickListener(this);

    }
    @Override
    public void Error(String errorCode, int taskId) {
        // Only list requests carry task id firstPage; any other failure just shows its message.
        if(taskId==firstPage){
            // Undoes the increment from onLoadMore so the next load-more asks for the same page.
            // For example, a failed page 3 leaves pageNo at 2, and the retry requests 3 again;
            // page 1 is never stepped below.
            if (pageNo > firstPageIndex) {
                pageNo--;
            }
            recyclerView.setPullLoadMoreCompleted();
            // A lost connection arrives as this exact string; any other text is shown as received.
            if(errorCode.equals("Network error")){
                notDataLayout.setNotDataLayout(true,true);
                ToastUtils.toast(StoreUsableCouponActivity.this,R.string.network_connection_exception);
            }else{
                notDataLayout.setNotDataLayout(true,false); // 显示数据无更改布局
                ToastUtils.toast(StoreUsableCouponActivity.this,errorCode);
            }
        }else{
            ToastUtils.toast(StoreUsableCouponActivity.this, errorCode);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_usable_coupon_activity);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);

    }

    @Override
    protected void initData() {
        notDataLayout = new NoDataLayoutHelper(this);
        // Handed to the adapter as its header, so the "don't use a coupon" button scrolls with the
        // list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.store_usable_coupon_head, null);
        headerView.findViewById(R.id.tv_member_discount_notUse).setOnClickListener(this);// 先不使用优惠券

        recyclerView.setLinearLayout();
        adapter = new UsableCouponAdapter(this);
        adapter.setHeaderView(headerView);// 设置头部

        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }


    @Override
    protected void loadData() {
        Bundle mBundle =getIntent().getExtras();
        // Without extras no request is made and the list stays empty; a missing phone becomes ""
        // and a missing price 0.
        if(mBundle!=null){
            phone = mBundle.getString("phone", "");
            price = mBundle.getFloat("price",0);
            getCouponUseList(phone, price);
        }

    }


    public void getCouponUseList(String phone, float price) {
        couponUseTask = ApiRequestTask.getCouponUseList(StoreUsableCouponActivity.this, firstPage, phone, pageNo, price);
    }

    public void exchangeCoupon(String phone, String couponNo, String couponExchangeSecret) {
        exchangeTask = ApiRequestTask.exchangeCoupon(StoreUsableCouponActivity.this, requestCouponList, phone, couponNo, couponExchangeSecret);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a RESULT_OK from any child screen is relayed with its
        // data and this screen closes; other results leave it open.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_member_discount_notUse:
                // 0 is RESULT_CANCELED, which tells the caller that no coupon was chosen.
                setResult(0);
                finish();
                break;


            case R.id.tv_report_today:
                // A new dialog is built on each tap, and both of its listeners receive this
                // activity.
                refundDialog = new ConversionDialog(StoreUsableCouponActivity.this);
                refundDialog.setOnRefundCancel(new StoreUsableCouponRefundListener(this));
                refundDialog.setOnRefundSure(new StoreUsableCouponSubmitListener(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponUseTask != null) {
            couponUseTask.cancel(true);
        }
        if (exchangeTask != null) {
            exchangeTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getCouponUseList(phone,price);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getCouponUseList(phone,price);
    }

    @Override
    public void requestJsonObject(String jsonResult, int tag) {
        switch (tag) {
            case firstPage:
                CouponsResponse couponsResponse = gson.fromJson(jsonResult, CouponsResponse.class);
                if (couponsResponse == null)
                    return;
                List<CouponsResponse.CouponEntry>couponEntries =  couponsResponse.coupons;
                // An empty later page adds nothing, but an empty first page still reaches the
                // adapter so a refresh can replace old rows.
                if(couponEntries != null && (couponEntries.size()>0 || pageNo==1)){
                    List<CouponsResponse.CouponEntry> entries = new ArrayList<CouponsResponse.CouponEntry>();
                    for (CouponsResponse.CouponEntry couponEntry:couponEntries){
                        // Scales each amount down by 100 in place before display, so a received
                        // 1500 becomes 15.
                        couponEntry.fullCut =couponEntry.fullCut/100;
                        entries.add(couponEntry);
                    }
                    // Page 1 uses the one-argument addReDatas; later pages pass pageSize along
                    // with the new rows.
                    if(pageNo==1){
                        adapter.addReDatas(entries);
                    }else {
                        adapter.addReDatas(entries, pageSize);
                    }
                }
                // The adapter's blnDataBind result decides whether the no-data layout is shown;
                // the refresh or load indicator is then stopped either way.
                if(adapter.blnDataBind()){
                    notDataLayout.setNotDataLayout(true,true);
                }else {
                    notDataLayout.setNotDataLayout(false, true);
                }
                recyclerView.setPullLoadMoreCompleted();
                break;
            case requestCouponList:
                CouponInfoResponse data = gson.fromJson(jsonResult, CouponInfoResponse.class);
                if (data != null) {
                    CouponInfoResponse.CouponWrapper item = data.data;

                    if (item != null){
                        // This reply's fullCut is not scaled as the list's is, which is why the
                        // check below divides it by 100.
                        item.coupons.couponsId =Long.parseLong(couponId);
                        Intent intent = new Intent(context, StoreConponDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CheckDiscountEntity", item);
                        intent.putExtras(bundle);
                        intent.putExtra("tag", 2);
                        // Request code 2; a RESULT_OK from this screen is relayed by
                        // onActivityResult.
                        startActivityForResult(intent, 2);
                        //更新已收优惠券数量
                        int conuponCuntNow=  0;
                        String savedCount = PreferenceHelper.getSharedPreferences(context, "discountTotalCount;");
                        // The stored count rises only when it already holds a value and the coupon
                        // amount exceeds the order price. For example, fullCut 2000 gives 20, and
                        // with price 15 a stored "3" becomes "4". StoreVipPhoneActivity writes the
                        // same key.
                        if (savedCount != null&&!savedCount.equals("")&&item.coupons.fullCut/100>price) {
                            conuponCuntNow = Integer.parseInt(savedCount)+1;              //优惠券数量+1前提优惠券金额>订单金额
                            PreferenceHelper.setSharedPreferences(context, "discountTotalCount;", String.valueOf(conuponCuntNow));
                        }
                    }else {
                        // A reply without a coupon wrapper shows a no-coupon message; a null parse
                        // result shows nothing.
                        ToastUtils.toast(context,ResourceUtils.getStringResources(context,R.string.coupon_no_cun));
                    }
                }

                break;

        }
    }
}
