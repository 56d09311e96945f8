/*
 * Shows a paged, searchable list of employees in a pull-to-load-more recycler view. A keyboard
 * search, the cancel button and a pull refresh all reset pageIndex to the first page, set
 * refreshing and call getStoreCouponList, while load-more only advances pageIndex. Replies arrive
 * in requestJsonObject, which clears the shared employees list only when refreshing is set,
 * appends the page and rebinds the adapter. Error rolls pageIndex back so a failed page can be
 * asked for again. keyword is shared state read by every request, so it has to be set before
 * getStoreCouponList runs.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.EmployeeManagerAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.employee.EmployeeListResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeManagerFragment extends BaseFragment implements View.OnClickListener, RequestCallback,RefreshListener {

    EditText searchEditText;
    RelativeLayout searchClickLayout;
    TextView cancelText;
    private PullLoadMoreRecyclerView recyclerView;
    private ApiRequestTask requestTask;

    private EmployeeManagerAdapter adapter;

    public EmployeeManagerFragment() {

    }

    /**
     * Undoes the increment made by onLoadMore when a later page fails, so the next load-more asks
     * for the same page again; pageIndex never drops below PAGE_START. Example: a failure on page
     * 3 leaves pageIndex at 2. The dialog and the pull indicator are also stopped so the list does
     * not stay in a loading state.
     */
    @Override
    public void Error(String msg, int code) {
        if (pageIndex > PAGE_START) {
            pageIndex--;
        }
        progressDialog.dismiss();
        recyclerView.setPullLoadMoreCompleted();
        adapter.notifyDataSetChanged();
        ToastUtils.toast(context, msg);
    }


    /**
     * Holds every row loaded since the last reset; the adapter is handed the whole list after each
     * page, not just the new rows.
     */
    List<EmployeeListResponse.EmployeeItem> employees;


    private static final int PAGE_START = 1;
    private final int startPage = 1;
    /**
     * Page number sent with the next request; it changes only through onLoadMore, Error and the
     * reset paths.
     */
    int pageIndex = 1;
    /**
     * Search text sent with every request; the cancel button sets it back to empty.
     */
    String keyword = "";

    /**
     * Set before a first-page reload so the next good reply replaces employees instead of
     * extending it; requestJsonObject clears it once that reply is applied.
     */
    private boolean refreshing;
    private NoDataLayoutHelper noDataLayoutHelper;


    protected void loadInitialData() {
        getStoreCouponList();
    }

    /**
     * Must run before loadInitialData, because it creates employees, the adapter and the recycler
     * view that the request callbacks use.
     */
    protected void initViews(View mView) {
        employees = new ArrayList<>();
        recyclerView = (PullLoadMoreRecyclerView) mView.findViewById(R.id.pullLoadMoreRecyclerView);
        topSearchText = (TextView) mView.findViewById(R.id.tv_store_coupon_search_top);
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new EmployeeManagerAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EmployeeManagerItemClickListener(this));

        searchEditText = (EditText) mView.findViewById(R.id.et_store_coupon_search);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the key-down event of editor action 0 or 3 (unspecified or
                // search); a call with a null event is ignored.
                if ((actionId == 0 || actionId == 3) && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keywords = searchEditText.getText().toString();
                    // An empty box starts no search, so returning to the full list goes through
                    // the cancel button.
                    if (!StringUtils.isEmpty(keywords)) {
                        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        keyword = searchEditText.getText().toString();
                        refreshing = true;
                        pageIndex = PAGE_START;
                        getStoreCouponList();
                        return false;
                    }
                }
                return false;
            }
        });
        recyclerView.setOnPullLoadMoreListener(this);

        searchClickLayout = (RelativeLayout) mView.findViewById(R.id.rl_store_coupon_search_click);
        searchClickLayout.setOnClickListener(this);
        cancelText = (TextView) mView.findViewById(R.id.tv_store_coupon_cancel);
        cancelText.setOnClickListener(this);
        noDataLayoutHelper = new NoDataLayoutHelper(getActivity(), mView);
        // The empty-state layout stays up until the first reply decides whether there is data.
        noDataLayoutHelper.setNotDataLayout(true, true);
    }

    /**
     * Toggles rather than shows, so calling it while the keyboard is open hides it.
     */
    public void showKeyboark() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void getStoreCouponList() {
        // Only the first page shows the blocking progress dialog; later pages use the list's own
        // load-more indicator.
        if (pageIndex == PAGE_START) {
            progressDialog.show();
        }
        // The reply comes back to requestJsonObject or Error; the task is kept so onDestroyView
        // can cancel it.
        requestTask = ApiRequestTask.getEmployeeUserStoreList(this, 1, keyword, 10, pageIndex);

    }


    private TextView topSearchText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_store_coupon_search_click:
                animateSearchBar(true);
                break;
            case R.id.tv_store_coupon_cancel:
                // Clearing keyword before the reload makes the refreshed first-page request carry
                // an empty keyword.
                keyword = "";
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                animateSearchBar(false);

                refreshing = true;
                pageIndex = PAGE_START;
                getStoreCouponList();
                break;
            default:
                break;
        }
    }

    private void animateSearchBar(final boolean growing) {
        // Offset that slides the field to the middle: half the width gap between the click area
        // and the top label. Example: widths 600 and 200 give 200. Both widths are ints, so the
        // division truncates before the float conversion; a gap of 401 gives 200.
        float deltaX = (searchClickLayout.getWidth() - topSearchText.getWidth()) / 2;
        ValueAnimator animator;
        if (growing) {
            // Growing slides the field from the offset back to its own position, shrinking runs
            // the other way; the attached listener handles what follows each run.
            animator = ObjectAnimator.ofFloat(searchEditText, "translationX", deltaX, 0);
            animator.addListener(new EmployeeManagerSearchAnimationListener(this));
        } else {
            animator = ObjectAnimator.ofFloat(searchEditText, "translationX", 0, deltaX);
            animator.addListener(new EmployeeManagerHideAnimationListener(this));
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();

    }

    @Override
    public void onLoadMore() {
        // Advances before the request so the next page is asked for; Error takes the step back if
        // the request fails.
        pageIndex++;
        getStoreCouponList();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = PAGE_START;
        getStoreCouponList();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();
        LogUtils.e("请求结果：" + json);
        progressDialog.dismiss();
        EmployeeListResponse response = gson.fromJson(json, EmployeeListResponse.class);
        // A null parse result, which Gson gives for an empty body, leaves the list and the pull
        // indicator untouched.
        if (response != null) {
            List<EmployeeListResponse.EmployeeItem> employeeResponses = response.data;
            if (employeeResponses != null) {
                // Clearing only on the first good reply after a reset keeps the old rows visible
                // while the refresh is in flight.
                if (refreshing) {
                    employees.clear();
                    refreshing = false;
                }
                employees.addAll(employeeResponses);
                adapter.addDatas(employees);
            }

            // The empty layout appears only when the list is empty and the adapter's blnDataBind
            // check also holds.
            if (employees.size() == 0 && adapter.blnDataBind()) {
                noDataLayoutHelper.setNotDataLayout(true, true);
            } else {
                noDataLayoutHelper.setNotDataLayout(false, true);
            }

            recyclerView.setPullLoadMoreCompleted();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.employee_manager_fragment, null);
        initViews(mView);
        loadInitialData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last request started by getStoreCouponList once the view is gone.
        requestTask.cancel(true);
    }


}
