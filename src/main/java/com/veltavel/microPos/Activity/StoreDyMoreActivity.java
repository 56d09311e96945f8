/*
 * Shows a paged list of store dynamic entries, 20 per page. loadData shows the dialog, resets page
 * to FIRST_PAGE and sends the request, while onLoadMore and onRefresh move the page number and
 * request again. Responses are handled only when their code equals REQUEST_DYNAMIC. Error rolls
 * back a load-more increment and picks the no-data layout depending on whether the message is
 * "Network error".
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;

import com.veltavel.microPos.Adapter.StoreRecyclerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.entity.order.NoticeResponse;

import java.util.List;

public class StoreDyMoreActivity extends BaseActivity implements RequestCallback, RefreshListener {
    /**
     * Must match the case label in requestJsonObject; responses carrying any other code are
     * ignored apart from stopping the indicator.
     */
    private static final int REQUEST_DYNAMIC = 102;
    private PullLoadMoreRecyclerView recyclerView;
    private StoreRecyclerAdapter adapter;
    private ApiRequestTask requestTask;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Stays 0 until loadData sets it to FIRST_PAGE.
     */
    private int page;
    private NoDataLayoutHelper noDataHelper;

    /**
     * 初始化title
     */
    private void initTitle() {
        final Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.store_ranking));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    /**
     * 获取店铺动态信息
     */
    private void loadDynamicData() {
        requestTask = ApiRequestTask.getStoreDynamicData(this, REQUEST_DYNAMIC, page, PAGE_SIZE);
    }

    @Override
    public void Error(String errorMessage, int code) {
        baseDialog.dismiss();
        recyclerView.setPullLoadMoreCompleted();
        // Undoes onLoadMore's increment so the failed page is requested again next time.
        if (page > FIRST_PAGE) {
            page--;
        }
        // Only the exact message "Network error" also shows a toast and passes true as the second
        // layout argument; every other error passes false.
        if (errorMessage.equals("Network error")) {
            noDataHelper.setNotDataLayout(true, true);
            ToastUtils.toast(this, R.string.network_connection_exception);
        } else {
            noDataHelper.setNotDataLayout(true, false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_more_activity);
    }

    @Override
    protected void initViews() {
        initTitle();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Override
    protected void initData() {
        recyclerView.setLinearLayout();
        adapter = new StoreRecyclerAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        noDataHelper = new NoDataLayoutHelper(this);

    }

    @Override
    protected void loadData() {
        baseDialog.show();
        page = FIRST_PAGE;
        loadDynamicData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips cancelling when no request has been started.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        loadDynamicData();
    }

    @Override
    public void onRefresh() {
        page = FIRST_PAGE;
        loadDynamicData();
    }

    @Override
    public void requestJsonObject(String jsonStr, int code) {
        // Runs before the code check, so the indicator stops for every response.
        recyclerView.setPullLoadMoreCompleted();

        switch (code) {
            case REQUEST_DYNAMIC:
                baseDialog.dismiss();
                NoticeResponse response = gson.fromJson(jsonStr, NoticeResponse.class);
                if (response != null) {
                    List<NoticeResponse.Notice> datas = response.data;

                    // An empty later page or a missing page makes no adapter call, so whatever is
                    // already listed stays.
                    if (datas != null && (datas.size() > 0 || page == FIRST_PAGE)) {
                        if (page == FIRST_PAGE) {
                            adapter.addReDatas(datas);
                        } else {
                            // Later pages are appended, with PAGE_SIZE passed to match the
                            // requested size.
                            adapter.addReDatas(datas, PAGE_SIZE);
                        }
                    }

                    // Shows or hides the no-data layout according to whether the adapter reports
                    // bound data.
                    if (adapter.blnDataBind()) {
                        noDataHelper.setNotDataLayout(true, true);
                    } else {
                        noDataHelper.setNotDataLayout(false, true);
                    }
                }

                break;
        }
    }

}
