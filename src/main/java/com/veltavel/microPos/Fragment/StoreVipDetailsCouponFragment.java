/*
 * Shows a store member's coupons as a paged pull-to-load list. The static factory stores the
 * customer id both in a field and in the arguments bundle, and onActivityCreated wires the list
 * and adapter and then requests page one. Results come back through RequestCallback:
 * requestJsonObject parses the JSON, appends the page to dataList and hands the whole accumulated
 * list to the adapter, while Error undoes the page step and shows a toast. onLoadMore drives later
 * pages by bumping pageNum. Pull-to-refresh is enabled on the view, but onRefresh does nothing.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Adapter.VipCouponAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CouponListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 功    能:店铺会员详情优惠券列表（页面）
 */

public class StoreVipDetailsCouponFragment extends BaseFragment implements RequestCallback, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;
    private String customerId;
    private ApiRequestTask netRequest;
    private VipCouponAdapter adapter;
    private Gson gson;
    /**
     * Number of the first page. pageNum never drops below it, so it also serves as the "is this
     * the first page" test when choosing the empty view.
     */
    private static final int firstPage = 1;
    /**
     * Holds every coupon loaded so far across pages. It is created in onActivityCreated, before
     * the first request, because the response handler appends to it.
     */
    private ArrayList<CouponListResponse.CouponSummary> dataList;
    private int pageNum = firstPage;
    private NoDataLayoutHelper notDataLayout;

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        notDataLayout = new NoDataLayoutHelper(getActivity(), view);
        // The no-data view starts visible and is hidden only once a non-empty page arrives.
        notDataLayout.setNotDataLayout(true, true);
    }

    public static StoreVipDetailsCouponFragment getStoreVipDetailsCouponFragment(String customerId) {
        StoreVipDetailsCouponFragment fragment = new StoreVipDetailsCouponFragment();
        // The field covers the normal path. The bundle copy survives the system recreating the
        // fragment, which loses plain fields.
        fragment.customerId = customerId;
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_vip_details_indent_fragment, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        gson = new Gson();
        // Falls back to the arguments bundle when the field is empty, as after recreation.
        if (customerId == null && getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(true);
        adapter = new VipCouponAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StoreVipDetailsCouponItemClickListener(this));
        recyclerView.setOnPullLoadMoreListener(this);
        dataList = new ArrayList<CouponListResponse.CouponSummary>();
        // Must come last, because the response handler writes to dataList and the adapter, which
        // are set up above.
        getNetData();

    }

    /**
     * 网络请求
     */
    public void getNetData() {
        // Page size is fixed at 10. The task is kept so onDestroy can cancel it.
        netRequest = ApiRequestTask.getTaskCustomerDetailCouponList(this, 1, customerId, MicroApplication.getStoreId(), pageNum, 10);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netRequest != null) {
            netRequest.cancel(true);
        }
    }


    @Override
    public void Error(String result, int requestType) {
        recyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore so the next pull asks for the same page again; page
        // one is never decremented. Example: loading page 3 fails, so pageNum goes back to 2.
        if (pageNum > firstPage) {
            --pageNum;
        }
        ToastUtils.toast(getActivity(), result);
        LogUtils.error("会员优惠券:" + result);
    }

    @Override
    public void requestJsonObject(String result, int requestType) {
        LogUtils.error("会员优惠券:" + result);
        CouponListResponse couponListResponse = gson.fromJson(result, CouponListResponse.class);
        if (couponListResponse != null && couponListResponse.code == ResultCodes.SUCCESS) {
            if (couponListResponse != null && couponListResponse.data != null && couponListResponse.data.size() > 0) {
                dataList.addAll(couponListResponse.data);
                // The adapter receives the full accumulated list, not only the new page.
                adapter.addDatas(dataList);
                notDataLayout.setNotDataLayout(false, true);
            } else {
                if (pageNum == firstPage) {
                    notDataLayout.setNotDataLayout(true, true);
                } else {
                    recyclerView.setHasMore(false);
                    notDataLayout.setNotDataLayout(false, true);
                }
            }
        } else {
            if (pageNum == firstPage) {
                notDataLayout.setNotDataLayout(true, true);
            } else {
                notDataLayout.setNotDataLayout(false, true);
            }
        }
        // Ends the pull and loading indicator after every parsed response, whatever the outcome.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting. Error rolls the count back if the request
        // fails.
        ++pageNum;
        getNetData();
    }
}
