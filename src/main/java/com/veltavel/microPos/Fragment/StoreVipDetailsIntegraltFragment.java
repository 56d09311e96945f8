/*
 * Lists a store member's points records as a paged pull-to-load list. The factory stores the
 * customer id, onActivityCreated builds the list and adapter and requests page one, and the
 * RequestCallback methods either append each page or roll back the page count on failure. Each
 * non-empty page sets whether more can load by comparing its size with the page size of 10.
 * Failures are only logged, with no message to the user, and onRefresh does nothing.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Adapter.VipIntegralAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.CreditRecordResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 功    能:店铺会员详情积分记录（页面）
 **/

public class StoreVipDetailsIntegraltFragment extends BaseFragment implements RequestCallback, RefreshListener {


    private PullLoadMoreRecyclerView recyclerView;

    private String customerId;

    private ApiRequestTask netRequest;

    private VipIntegralAdapter adapter;

    private Gson gson;

    private static final int firstPage = 1;

    /**
     * All records loaded so far. Each new page is appended and the whole list is passed to the
     * adapter.
     */
    private ArrayList<CreditRecordResponse.CreditRecord> dataList = new ArrayList<CreditRecordResponse.CreditRecord>();

    private int pageNum = firstPage;

    private NoDataLayoutHelper notDataLayout;

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        notDataLayout = new NoDataLayoutHelper(getActivity(), view);
        notDataLayout.setNotDataLayout(true, true);
    }

    public static StoreVipDetailsIntegraltFragment getStoreVipDetailsIntegraltFragment(String customerId) {
        StoreVipDetailsIntegraltFragment fragment = new StoreVipDetailsIntegraltFragment();
        // The field covers the normal path. The bundle copy survives the system recreating the
        // fragment.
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
        // Restores the id from the arguments when the field was lost on recreation.
        if (customerId == null && getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(true);
        adapter = new VipIntegralAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener(new StoreVipDetailsIntegralItemClickListener(this));
        // Created before the first request below, because requestJsonObject parses with it.
        gson = new Gson();
        getNetData();
    }

    /**
     * 网络请求
     */
    public void getNetData() {
        // The page size of 10 must match the size check in requestJsonObject.
        netRequest = ApiRequestTask.getTaskCustomerDetailPointList(this, 1, customerId, MicroApplication.getStoreId(), pageNum, 10);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netRequest != null)
            netRequest.cancel(true);
    }


    @Override
    public void Error(String result, int requestType) {
        recyclerView.setPullLoadMoreCompleted();
        // Reverts onLoadMore's increment so the failed page is asked for again. Example: page 2
        // fails, so pageNum returns to 1 and the next pull requests page 2 once more.
        if (pageNum > firstPage)
            --pageNum;
        LogUtils.error("会员详情 积分：" + result);

    }

    @Override
    public void requestJsonObject(String result, int requestType) {
        recyclerView.setPullLoadMoreCompleted();
        LogUtils.error("会员详情 积分：" + result);
        CreditRecordResponse creditRecordResponse = gson.fromJson(result, CreditRecordResponse.class);
        if (creditRecordResponse != null && creditRecordResponse.code == ResultCodes.SUCCESS) {
            if (creditRecordResponse != null && creditRecordResponse.data != null && creditRecordResponse.data.size() > 0) {
                dataList.addAll(creditRecordResponse.data);
                adapter.addReDatas(dataList);
                // A short page means the last page. Four records turn loading more off, while ten
                // leave it on and allow another request.
                if (creditRecordResponse.data.size() < 10) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
                notDataLayout.setNotDataLayout(false, true);
            } else {
                if (pageNum == firstPage) {
                    notDataLayout.setNotDataLayout(true, true);
                } else {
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
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting. Error rolls the count back on failure.
        ++pageNum;
        getNetData();
    }
}
