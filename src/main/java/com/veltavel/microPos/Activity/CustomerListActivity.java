/*
 * Lists the logged-in user's customers page by page, with a search header, and then fills in
 * per-customer figures. Each list page is requested with the current page number and keyword. When
 * it arrives, one detail request goes out for each user on that page. Each detail reply updates
 * the matching row and drops its task from childRequests. Refresh and destroy cancel the pending
 * detail requests. A failed later page steps the page counter back, so the next load-more asks for
 * that page again.
 */
package com.veltavel.microPos.Activity;

import android.view.LayoutInflater;

import com.veltavel.microPos.Adapter.CustomerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.SearchRelativeLayout;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.staff.UserInfo;
import com.veltavel.microPos.staff.UserInfoListResponse;
import com.veltavel.microPos.staff.UserInfoResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的客户列表
 */
public class CustomerListActivity extends BaseActivity implements SearchRelativeLayout.SearchClickListener, RequestCallback, RefreshListener
{
    /**
     * Request codes that tell apart the replies and failures routed back through requestJsonObject
     * and Error.
     */
    private final static int CUSTOMER_LIST_CODE = 110;
    private final static int CUSTOMER_CHILD_CODE = 111;
    CustomerAdapter adapter;
    /**
     * 分页控件
     */
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * 分页查询的页码
     */
    private int page = 1;
    /**
     * 搜索关键字
     */
    private String searchKeyword = "";
    /**
     * 搜索布局
     */
    private SearchRelativeLayout searchLayout;
    /**
     * 顶部bar
     */
    private ToolbarHelper titleBar;
    /**
     * 下线列表请求
     */
    private ApiRequestTask listTask;
    /**
     * 下线数据请求
     */
    private HashMap<String, ApiRequestTask> childRequests = new HashMap<>();
    /**
     * 获取数据为0的处理布局
     */
    private NoDataLayoutHelper emptyLayout;

    /**
     * 请求下线
     */
    private ApiRequestTask requestCustomerChild(String userId)
    {
        // Sends the customer's userId together with the logged-in user's id. The reply comes back
        // under CUSTOMER_CHILD_CODE.
        return ApiRequestTask.getCustomerChildData(this, CUSTOMER_CHILD_CODE, userId, UserPreferences.getUserUserId(this));
    }

    /**
     * 更新下线数据
     */
    private void updateCustomer(UserInfo customer)
    {
        // Walks the whole list, so every row with the same userId is updated. A row or a reply
        // with a null userId is skipped.
        for (int i = 0; i < adapter.getListData().size(); i++)
        {
            UserInfo info = (UserInfo) adapter.getListData().get(i);
            if (info.userId != null && customer.userId != null)
            {
                if (info.userId.equals(customer.userId))
                {
                    // Only these three fields are copied from the detail reply; the rest of the
                    // row stays as the list page delivered it.
                    info.userPayTotal = customer.userPayTotal;
                    info.state = customer.state;
                    info.gold = customer.gold;
                    // 列表第一项是搜索头部
                    adapter.notifyItemChanged(i + 1);
                }
            }
        }
    }

    /**
     * 加载下线数据
     */
    private void loadChildData(List<UserInfo> users)
    {
        // Sends one request per user on the page just received. A repeated userId replaces its map
        // entry, so only the last task for that id is kept.
        for (UserInfo info : users)
        {
            ApiRequestTask child = requestCustomerChild(info.userId);
            childRequests.put(info.userId, child);
        }
    }

    /**
     * 取消下线数据请求
     */
    private void cancelChildRequest(String userId)
    {
        // Called once a detail reply has been applied, so the map holds only requests still
        // pending. An id that is not in the map is ignored.
        if (childRequests != null && childRequests.containsKey(userId))
        {
            childRequests.get(userId).cancel(true);
            childRequests.remove(userId);
        }
    }

    /**
     * 发起下线列表请求
     */
    private void requestCustomerList()
    {
        // Reads page and searchKeyword at call time, so onRefresh, onLoadMore and setSearchData
        // must set them before this runs.
        listTask = ApiRequestTask.getCustomerData(this, CUSTOMER_LIST_CODE, UserPreferences.getUserUserId(this), searchKeyword, String.valueOf(page));
    }

    /**
     * 取消所有请求
     */
    private void cancelAllRequests()
    {
        // Removing through the iterator lets entries be dropped during the loop, and the map ends
        // up empty. Only detail requests are handled here; onDestroy cancels listTask separately.
        Iterator<Map.Entry<String, ApiRequestTask>> it = childRequests.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, ApiRequestTask> entry = it.next();
            if (entry.getValue() != null)
            {
                entry.getValue().cancel(true);
            }
            it.remove();
        }
    }

    @Override
    public void Error(String result, int request)
    {
        // Only list failures change state. A failed detail request leaves its row as it is and its
        // entry in the map.
        switch (request)
        {
            case CUSTOMER_LIST_CODE:
                // A failed first page empties the list and shows the empty layout. A failed later
                // page is stepped back, so failing page 3 leaves page 2 and the next onLoadMore
                // asks for 3 again.
                if (page == 1)
                {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setNotDataLayout(true, true);
                }
                else
                {
                    page--;
                }
                break;
        }
        // Stops the pull or load-more indicator for any failed request.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.customer_list_layout);
    }

    @Override
    protected void initViews()
    {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_customer_list);
        // This activity receives onRefresh and onLoadMore from the pager.
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void confirmSearch()
    {
        // The refresh's list request uses whatever keyword setSearchData stored last.
        onRefresh();
        searchLayout.hideInput();
    }

    @Override
    protected void initData()
    {
        emptyLayout = new NoDataLayoutHelper(this);
        // The empty layout is shown from the start, and stays until a first page with data
        // arrives.
        emptyLayout.setNotDataLayout(true, true);
        titleBar = new ToolbarHelper(this);
        titleBar.setComeBackIcon();
        titleBar.setCustomMiddleTitle(getString(R.string.customer_mine_customer_title), R.color.text_color_333333);

        adapter = new CustomerAdapter(this);
        // The search bar is inflated without a parent and becomes the adapter header. It therefore
        // takes position 0, which is why updateCustomer shifts row indexes by one.
        searchLayout = (SearchRelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_item, null);

        searchLayout.setHint(R.string.customer_mine_search_hint);
        searchLayout.setOnSearchClickListener(this);
        adapter.setHeaderView(searchLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.setLinearLayout();
        recyclerView.addItemDecoration(R.drawable.shape_divider);
        adapter.setOnItemClickListener(new CustomerListItemClickListener(this));
    }

    @Override
    protected void loadData()
    {
        // The first load uses page 1 and an empty keyword.
        requestCustomerList();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the list request and all detail requests, so no reply is handled after the
        // activity is gone.
        if (listTask != null)
        {
            listTask.cancel(true);
        }
        cancelAllRequests();
        super.onDestroy();
    }

    @Override
    public void onLoadMore()
    {
        // The page is advanced before the request is sent; Error undoes this if the request fails.
        page++;
        requestCustomerList();
    }

    @Override
    public void onRefresh()
    {
        // Detail requests pending for the rows about to be replaced are cancelled before the page
        // is reset.
        cancelAllRequests();
        page = 1;
        requestCustomerList();
    }

    @Override
    public void requestJsonObject(String result, int request)
    {
        // The indicator is stopped before parsing, so it ends even when the body yields no data.
        recyclerView.setPullLoadMoreCompleted();
        switch (request)
        {
            case CUSTOMER_LIST_CODE:
                UserInfoListResponse response = gson.fromJson(result, UserInfoListResponse.class);
                List<UserInfo> users = response == null ? null : response.data;
                // The empty layout appears only for an empty first page. A later empty page keeps
                // the existing rows and hides the layout.
                if (page == 1 && (response == null || response.data == null || response.data.size() == 0))
                {
                    emptyLayout.setNotDataLayout(true, true);
                }
                else
                {
                    emptyLayout.setNotDataLayout(false, true);
                }
                if (users != null)
                {
                    // Passes whether this is the first page, then starts detail requests for
                    // exactly the users on this page.
                    adapter.setData(users, page == 1);
                    loadChildData(users);
                }
                break;
            case CUSTOMER_CHILD_CODE:
                UserInfoResponse childResponse = gson.fromJson(result, UserInfoResponse.class);
                // A reply without data leaves its task in the map until the next refresh or
                // destroy.
                if (childResponse == null || childResponse.data == null)
                {
                    break;
                }
                updateCustomer(childResponse.data);
                cancelChildRequest(childResponse.data.userId);
                break;
        }
    }

    @Override
    public void setSearchData(String keyword)
    {
        // Only stores the keyword; no request is sent until confirmSearch triggers a refresh.
        searchKeyword = keyword;
    }
}
