/*
 * Lists a store member's consumption records as a paged pull-to-load list. A factory stores the
 * customer id, onActivityCreated sets up the list and loads page one, and the RequestCallback
 * methods either merge each page or roll back the page count. Every non-empty page also decides
 * whether more pages exist by comparing its size with the page size of 10. dataList is created
 * with the field, so it exists before onActivityCreated runs.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Adapter.VipIndentAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.ConsumeRecordResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 功    能:店铺会员详情消费记录（页面）
 */

public class StoreVipDetailsIndentFragment extends BaseFragment implements RequestCallback, RefreshListener {

    private PullLoadMoreRecyclerView recyclerView;

    private String customerId;

    private ApiRequestTask netRequest;

    private VipIndentAdapter adapter;

    /**
     * Accumulates records from every page loaded, and the adapter is always given this whole list.
     */
    private ArrayList<ConsumeRecordResponse.ConsumeRecord> dataList = new ArrayList<ConsumeRecordResponse.ConsumeRecord>();

    private Gson gson;

    private static final int firstPage = 1;

    private int pageNum = firstPage;

    private NoDataLayoutHelper notDataLayout;

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        notDataLayout = new NoDataLayoutHelper(getActivity(), view);
        notDataLayout.setNotDataLayout(true, true);
    }

    public static StoreVipDetailsIndentFragment getStoreVipDetailsIndentFragment(String customerId) {
        StoreVipDetailsIndentFragment fragment = new StoreVipDetailsIndentFragment();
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
        // Restores the id from the arguments when the field was lost on recreation.
        if (customerId == null && getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(true);
        adapter = new VipIndentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StoreVipDetailsIndentItemClickListener(this));
        recyclerView.setOnPullLoadMoreListener(this);
        // getNetData uses its parameter, not the field, so the field is passed here and again in
        // onLoadMore.
        getNetData(customerId);

    }

    /**
     * 网络请求
     */
    public void getNetData(String customerId) {
        // The endpoint takes the page number as a string, hence pageNum + "". The page size of 10
        // must match the size check in requestJsonObject.
        netRequest = ApiRequestTask.getCustomerDetailOrderList(this, 1, MicroApplication.getStoreId(), customerId, pageNum + "", 10);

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
        // Reverts onLoadMore's increment so the failed page is requested again on the next pull;
        // page one is never decremented.
        if (pageNum > firstPage) {
            --pageNum;
        }
        ToastUtils.toast(context, result);
    }

    @Override
    public void requestJsonObject(String result, int requestType) {
        // Stops the loading indicator first, for every outcome of the response.
        recyclerView.setPullLoadMoreCompleted();
        ConsumeRecordResponse consumeRecordResponse = gson.fromJson(result, ConsumeRecordResponse.class);
        if (consumeRecordResponse != null && consumeRecordResponse.code == ResultCodes.SUCCESS) {
            if (consumeRecordResponse != null && consumeRecordResponse.data != null && consumeRecordResponse.data.size() > 0) {
                dataList.addAll(consumeRecordResponse.data);
                adapter.addReDatas(dataList);
                LogUtils.error("会员订单" + result.toString());
                notDataLayout.setNotDataLayout(false, true);
                // A short page is treated as the last one. With 10 per page, 7 records turn
                // loading more off, while exactly 10 leave it on, so one further request may come
                // back empty.
                if (consumeRecordResponse.data.size() < 10) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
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
        // Moves to the next page before requesting. Error() rolls the count back on failure.
        ++pageNum;
        getNetData(customerId);
    }
}
