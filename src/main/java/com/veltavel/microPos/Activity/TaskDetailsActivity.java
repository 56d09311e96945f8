/*
 * Shows one task's details, progress and employee ranking, with a share button. setLayout reads
 * taskId, taskType and numOrMoney from the intent, and initViews inflates a header into the
 * XListView and finds its views. initData then starts three requests whose ids route each reply
 * through requestJsonObject to the header, the ranking line or the employee list. The detail reply
 * also sets shareUrl and shareLogo, which onClick uses when sharing. Pull-to-refresh repeats all
 * three requests, while load-more only stops the list indicators.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskEmployeeRankAdapter;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.XListView;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.task.EmployeeRankResponse;
import com.veltavel.microPos.model.task.TaskDetailResponse;
import com.veltavel.microPos.model.task.UserRankResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener,
        RequestCallback {
    private String taskId;
    private int taskType;
    /**
     * Either MODE_COUNT (0) or MODE_MONEY (1). It picks count or money wording in getType,
     * getTarget and isInteger, and it is sent with the ranking and employee requests.
     */
    private int numOrMoney;

    private TextView tv_reposrtSales;
    private TextView tv_task_detail_underway, tv_task_detail_goods;
    private TextView tv_task_detail_content;
    private ImageView report_task_detail_picture;
    private RiseNumberTextView tx_numline;
    private TextView tv_task_detail_good;
    private TextView tv_task_detail_endTime;
    private XListView listView;
    private TaskEmployeeRankAdapter adapter;
    private Button btnShare;
    private ApiRequestTask request;
    private ApiRequestTask detailRequest;
    private ApiRequestTask rankRequest;
    private MagicProgressBar mp_task_numline;
    /**
     * Set only by a successful detail reply; it stays null until one arrives.
     */
    private String shareUrl;
    /**
     * Starts empty and takes the detail reply's logoUrl; onClick may replace it with the store
     * logo.
     */
    private String shareLogo = "";
    private NoDataLayoutHelper emptyLayout;

    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_REGISTER = 3;

    private final int MODE_COUNT = 0;
    private final int MODE_MONEY = 1;
    /**
     * Ids passed to ApiRequestTask and handed back to requestJsonObject, which uses them to tell
     * the three replies apart.
     */
    private final int REQUEST_TASK_DETAIL = 1;
    private final int REQUEST_TASK_RANK = 2;
    private final int REQUEST_DETAIL_EMP = 3;
    /**
     * The only status that getState shows as running.
     */
    private final int STATE_RUNNING = 2;

    private TextView mTvRanking;

    @Override
    protected void setLayout() {
        setContentView(R.layout.task_details_activity);
        taskId = getIntent().getStringExtra("taskId");
        // When the intent carries no extras, the task defaults to an article task in money mode.
        taskType = getIntent().getIntExtra("taskType", TYPE_ARTICLE);
        numOrMoney = getIntent().getIntExtra("numOrMoney", MODE_MONEY);

    }


    @Override
    protected void initViews() {
        setupToolbar();
        listView = (XListView) findViewById(R.id.listView);
        // 添加悬浮头部
        RelativeLayout rl_task_details = (RelativeLayout) findViewById(R.id.rl_rank_title);
        // The title row is hidden and handed to setFloatTitle; it is null-checked before being
        // hidden.
        if (rl_task_details != null)
            rl_task_details.setVisibility(View.INVISIBLE);
        View header = LayoutInflater.from(this).inflate(
                R.layout.task_details_head, null);
        listView.addHeaderView(header);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new TaskEmployeeRankAdapter(context);
        // The adapter learns whether values are whole numbers and which label heads its column,
        // both taken from the intent's type and mode.
        adapter.setInteger(isInteger(taskType, numOrMoney));
        listView.setAdapter(adapter);
        adapter.setTitleName(getType(taskType, numOrMoney));
        listView.setFloatTitle(rl_task_details);

        tv_task_type_tag = (TextView) header
                .findViewById(R.id.tv_reposrtSales_tag);
        tv_task_detail_underway = (TextView) header
                .findViewById(R.id.tv_task_detail_underway);
        tv_task_detail_goods = (TextView) header
                .findViewById(R.id.tv_task_detail_goods);
        tv_task_detail_goal = (TextView) header
                .findViewById(R.id.tv_task_detail_goal);


        report_task_detail_picture = (ImageView) header
                .findViewById(R.id.report_task_detail_picture);
        tv_task_detail_good = (TextView) header
                .findViewById(R.id.tv_task_detail_good);
        tv_reposrtSales = (TextView) header
                .findViewById(R.id.tv_report_taskdetail_sales);
        mp_task_numline = (MagicProgressBar) header
                .findViewById(R.id.report_task_progresBar);

        tx_numline = (RiseNumberTextView) header
                .findViewById(R.id.report_task_progress);

        tv_task_detail_endTime = (TextView) header.findViewById(R.id.tv_task_detail_endTime);


        tv_task_detail_content = (TextView) header
                .findViewById(R.id.tv_task_detail_content);

        RelativeLayout rl_taskdetail = (RelativeLayout) header.findViewById(R.id.rl_taskdetail);
        mTvRanking = (TextView) header.findViewById(R.id.tv_task_details_staff_ranking);
        rl_taskdetail.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btn_task_share);
        if (btnShare != null) {
            btnShare.setOnClickListener(this);
        }
        TextView tv_task_state = (TextView) findViewById(R.id.tv_task_state);
        if (tv_task_state != null) {
            // Shows the same label the adapter gets from getType.
            tv_task_state.setText(getType(taskType, numOrMoney));
        }
    }


    @Override
    protected void initData() {
        emptyLayout = new NoDataLayoutHelper(this);
        // The empty layout starts with its first flag false, until the employee reply sets it.
        emptyLayout.setNotDataLayout(false, true);
        getTaskListSort();

    }

    @Override
    protected void loadData() {

        // Labels the share button by the intent's task type; an unknown type keeps the text from
        // the layout.
        switch (taskType) {
            case TYPE_ARTICLE:
                btnShare.setText("分享文章");
                break;
            case TYPE_GOODS:
                btnShare.setText("分享商品");
                break;
            case TYPE_REGISTER:
                btnShare.setText("分享注册");
                break;
            default:
                break;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar,
                ResourceUtils.getStringResources(context, R.string.task_detail));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification,
                R.mipmap.bg_white);
    }


    /**
     * Unknown types get the same label as goods.
     */
    public String getItemTitle(int taskType) {
        String itemTitle = "";
        switch (taskType) {
            case TYPE_ARTICLE:
                itemTitle = "营销";
                break;
            case TYPE_GOODS:
                itemTitle = "促销";
                break;
            case TYPE_REGISTER:
                itemTitle = "招募";
                break;
            default:
                itemTitle = "促销";
                break;
        }
        return itemTitle;
    }

    /**
     * Any status other than STATE_RUNNING (2) reads as ended, including unknown values.
     */
    public String getState(int state) {
        String st = "";
        if (STATE_RUNNING == state) {
            st = "进行中";
        } else {
            st = "已结束";
        }
        return st;
    }


    /**
     * Puts s into a target string resource chosen by type and mode. An unknown type returns the
     * empty string.
     */
    public String getTarget(int taskType, int numOrMoney, String s) {
        String goal = "";
        switch (taskType) {
            case TYPE_ARTICLE:
                goal = getFormatData(R.string.task_detail_target_next, s);
                break;
            case TYPE_GOODS:
                // For goods, MODE_COUNT selects the piece-count target and any other value the
                // money target. isInteger uses the same split.
                if (numOrMoney == MODE_COUNT) {
                    goal = getFormatData(R.string.task_detail_target_piece, s);
                } else {
                    goal = getFormatData(R.string.task_detail_target_money, s);
                }
                break;
            case TYPE_REGISTER:
                goal = getFormatData(R.string.task_detail_target_person, s);
                break;

            default:
                break;
        }
        return goal;

    }

    public void getTaskListSort() {
        // All three requests report to this activity, and their ids select the detail, user rank
        // and employee list branches in requestJsonObject. Each task is kept in its own field so
        // onDestroy can cancel all three.
        detailRequest = ApiRequestTask.getTaskDetail(this, REQUEST_TASK_DETAIL, taskType, taskId);
        rankRequest = ApiRequestTask.getTaskListSort(this, REQUEST_TASK_RANK, taskId, numOrMoney);
        request = ApiRequestTask.getDetailEmp(this, REQUEST_DETAIL_EMP, taskId, numOrMoney);
    }

    /**
     * An article task reads "已阅" only when numOrMoney is MODE_COUNT and "已售" otherwise. Unknown
     * types also fall back to "已售".
     */
    public String getType(int taskType, int numOrMoney) {

        switch (taskType) {
            case TYPE_ARTICLE:
                if (numOrMoney == MODE_COUNT) {
                    return "已阅";
                } else {
                    return "已售";
                }
            case TYPE_GOODS:
                return "已售";
            case TYPE_REGISTER:
                return "已招";
            default:
                return "已售";
        }

    }

    /**
     * Fills a two-value progress string. For articles the mode is ignored, and unknown types give
     * the empty string.
     */
    public String getType(int taskType, int numOrMoney, String cont1, String cont2) {

        switch (taskType) {
            case TYPE_ARTICLE:
                return getFormatData(R.string.task_item_yue, cont1, cont2);
            case TYPE_GOODS:
                if (numOrMoney == MODE_COUNT) {
                    return getFormatData(R.string.task_item_sell, cont1, cont2);
                } else {
                    return getFormatData(R.string.task_item_sell_money, cont1, cont2);
                }
            case TYPE_REGISTER:
                return getFormatData(R.string.task_item_zhao, cont1, cont2);
            default:
                return "";

        }
    }

    /**
     * Only goods in a mode other than MODE_COUNT, and unknown types, count as non-integer. For
     * example, goods with MODE_MONEY gives false and registration gives true.
     */
    public boolean isInteger(int taskType, int numOrMoney) {
        boolean isInte = true;
        switch (taskType) {
            case TYPE_ARTICLE:
                isInte = true;
                break;
            case TYPE_GOODS:
                if (numOrMoney != MODE_COUNT) {
                    isInte = false;
                } else {
                    isInte = true;
                }
                break;
            case TYPE_REGISTER:
                isInte = true;
                break;
            default:
                isInte = false;
                break;
        }
        return isInte;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_task_share:

                // Articles and registrations always share the store logo. Goods use the detail
                // reply's logo unless it is null or empty.
                if (shareLogo == null || shareLogo.equals("") || TYPE_ARTICLE == taskType || TYPE_REGISTER == taskType) {
                    shareLogo = UserPreferences.getUserStoreLogo(context);
                }

                // The task name text serves as both title and text. shareUrl is whatever the last
                // detail reply built.
                ShareUtils.showShare(this, tv_task_detail_good.getText().toString(), tv_task_detail_good.getText().toString(), shareUrl, shareLogo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each of the three tasks has its own field, so each is canceled. A refresh replaces the
        // fields with the newest tasks.
        super.onDestroy();
        if (request != null) {
            request.cancel(true);
        }
        if (detailRequest != null) {
            detailRequest.cancel(true);
        }
        if (rankRequest != null) {
            rankRequest.cancel(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The ranking is not paged here, so load-more only ends the indicator.
        setStopXList();
    }

    @Override
    public void onRefresh() {

        // Repeats all three requests; their replies stop the indicator through setStopXList.
        getTaskListSort();
    }

    @Override
    public void Error(String ex, int requestCode) {
        setStopXList();
        // A failure of any of the three requests shows its message as a toast and leaves the
        // current views unchanged.
        ToastUtils.toast(context, ex);
    }

    @Override
    public void requestJsonObject(String json, int requestType) {
        // Runs on every reply, so the first reply of a refresh ends the indicator even while the
        // other requests are pending.
        setStopXList();
        // requestType is the id passed in getTaskListSort.
        switch (requestType) {
            case REQUEST_TASK_DETAIL:
                TaskDetailResponse response = gson.fromJson(json, TaskDetailResponse.class);

                if (response != null && response.code == ResultCodes.SUCCESS
                        && response.data != null) {
                    TaskDetailResponse.TaskDetail data = response.data;

                    // These views use the reply's taskType, status and numOrMoney, while the share
                    // URL below uses the intent's taskType.
                    tv_task_type_tag.setText(getItemTitle(data.taskType));
                    tv_task_detail_underway.setText(getState(data.status));
                    tv_task_detail_goods.setText(getFormatData(R.string.report_task_detail_goods, data.taskGold));
                    shareLogo = data.logoUrl;
                    ImageLoaderUtils.displayImage(shareLogo, report_task_detail_picture, R.mipmap.icon120);
                    tv_task_detail_good.setText(data.taskName);

                    AnimationPresets.toReportTaskProgress(mp_task_numline, data.finishPer);
                    AnimationPresets.toReportTaskTextView(tx_numline, data.finishPer);
                    try {
                        // Float.valueOf throws on a null or non-numeric string, which sends
                        // control to the catch branch.
                        float goal = Float.valueOf(data.targetSums);
                        float complete = Float.valueOf(data.finishNums);
                        float gap = goal - complete;
                        // Going over the target shows as a zero gap: a goal of 100 and 120
                        // finished gives -20, which is clamped to 0.
                        gap = gap < 0 ? 0 : gap;
                        // Goods in money mode format goal, finished and gap with formatMoneyStr.
                        // Every other case shows the raw strings and the gap truncated to an int,
                        // so 12.7 becomes 12.
                        if (data.taskType == TYPE_GOODS && data.numOrMoney == MODE_MONEY) {
                            tv_task_detail_goal.setText(getTarget(data.taskType, data.numOrMoney,
                                    CommonUtils.formatMoneyStr(Float.valueOf(data.targetSums))));
                            tv_reposrtSales.setText(getType(data.taskType, data.numOrMoney,
                                    CommonUtils.formatMoneyStr(complete),
                                    CommonUtils.formatMoneyStr(gap) + ""));
                        } else {
                            tv_task_detail_goal.setText(getTarget(data.taskType, data.numOrMoney,
                                    data.targetSums));
                            tv_reposrtSales.setText(getType(data.taskType, data.numOrMoney,
                                    data.finishNums, (int) gap + ""));
                        }

                    } catch (Exception e) {
                        // The fallback shows the raw finished and target values, with the target
                        // where the gap would go.
                        tv_reposrtSales.setText(getType(data.taskType, data.numOrMoney,
                                data.finishNums, data.targetSums));
                        tv_task_detail_goal.setText(getTarget(data.taskType, data.numOrMoney,
                                data.targetSums));
                    }

                    // Only strings longer than 10 characters are shown, cut to their first 10. A
                    // shorter or null end time leaves the view unchanged.
                    if (data.endTime != null && data.endTime.length() > 10) {
                        String endTime = data.endTime.substring(0, 10);
                        tv_task_detail_endTime.setText(getFormatData(R.string.report_task_detail_endtime, endTime));
                    }

                    tv_task_detail_content.setText(data.taskIntroduction);

                    // Each type appends its own parameters to data.shareUrl. Articles get content
                    // id, task id and employee id; goods get content id, store id, an empty
                    // salesid and employee id. Registrations get store, task and user ids, joined
                    // with '&' from the start.
                    if (taskType == TYPE_ARTICLE) {// 文章分享 任务文章中的字段ID
                        shareUrl = data.shareUrl + "?id=" + data.contentId
                                + "&taskId=" + data.taskId + "&employeeId=" + MicroApplication.getCurrentUserId();
                    } else if (taskType == TYPE_GOODS) {// 商品分享 商品ID、商城ID，业务员ID
                        shareUrl = data.shareUrl + "?id=" + data.contentId + "&storeid=" + MicroApplication.getStoreId() + "&salesid="
                                + "&employeeId=" + MicroApplication.getCurrentUserId();
                    } else if (taskType == TYPE_REGISTER) {// 注册分享 任务ID，商城ID，业务员ID
                        shareUrl = data.shareUrl + "&storeid=" + MicroApplication.getStoreId() + "&taskId=" + data.taskId + "&userId=" + MicroApplication.getCurrentUserId();
                    }

                }
                break;
            case REQUEST_TASK_RANK:

                UserRankResponse mRankResponse = gson.fromJson(json, UserRankResponse.class);
                if (mRankResponse != null && mRankResponse.code == ResultCodes.SUCCESS
                        && mRankResponse.data != null) {
                    // Fills the ranking line with the user's rank and the total user count.
                    mTvRanking.setText(getFormatData(R.string.task_detail_rankint, mRankResponse.data.userRank, mRankResponse.data.totalUserNum));
                }

                break;
            case REQUEST_DETAIL_EMP:

                EmployeeRankResponse empResponse = gson.fromJson(json, EmployeeRankResponse.class);

                // A non-empty list goes to the adapter; a failed or empty reply shows the empty
                // layout.
                if (empResponse != null && empResponse.code == ResultCodes.SUCCESS
                        && empResponse.data != null && empResponse.data.size() > 0) {

                    adapter.addList(empResponse.data);
                    emptyLayout.setNotDataLayout(false, true);

                } else {

                    emptyLayout.setNotDataLayout(true, true);
                }
                break;
        }
    }

    /**
     * Header views assigned in initViews and filled by the detail reply.
     */
    private TextView tv_task_type_tag;
    private TextView tv_task_detail_goal;

    /**
     * Ends both the refresh and load-more indicators, whichever one is running.
     */
    public void setStopXList() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

}
