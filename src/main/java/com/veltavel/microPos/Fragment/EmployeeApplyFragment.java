/*
 * Lists pending employee join applications for one employeeType, page by page, and lets the user
 * reject or approve selected applicants one at a time or in bulk. Server calls go through
 * ApiRequestTask with this fragment as the callback; requestJsonObject routes each reply by its
 * request code, and Error rolls back paging. A successful approve or reject resets to page one and
 * reloads, which replaces applyList. Selection mode is driven by the employee_apply_broadcast
 * intent, which this fragment and EmployeeApplyManagerFragment both send and receive; each
 * instance acts only when the intent's employeeType matches its own.
 */
package com.veltavel.microPos.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.ApplyMemberAdapter;
import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.PreferenceHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Widget.EditDialog;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.callback.RejectCallback;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.model.employee.EmployeeOpResult;
import com.veltavel.microPos.model.employee.EmployeeRolesResponse;
import com.veltavel.microPos.model.employee.TeamMemberResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

//申请列表
public class EmployeeApplyFragment extends BaseFragment implements
        View.OnClickListener,RejectCallback,RequestCallback,RefreshListener,PushBroadcastListener{

    //快捷操作菜单布局
    private LinearLayout bottomMenuLayout;
    //列表
    private PullLoadMoreRecyclerView recyclerView;
    //分页
    private boolean isRefreshing;
    /**
     * Current page, counted from 1. onLoadMore increments it before requesting, and Error undoes
     * the increment so that a failed page is asked for again next time.
     */
    private int pageNumber = 1;
    private final int startPage = 1;
    //员工状态
    public int employeeType;
    //适配器
    private ApplyMemberAdapter adapter;
    //请求类型
    private static final int REQUEST_LOAD = 1;
    /**
     * Like REQUEST_LOAD, these request codes are echoed back to requestJsonObject and Error, which
     * use them to route each reply.
     */
    private static final int REQUEST_OPERATE = 2;
    private static final int REQUEST_CONFIG = 3;
    //请求任务
    private ApiRequestTask requestTask;
    /**
     * Applications gathered across all loaded pages. It is cleared only when a reply arrives after
     * a refresh, and the adapter is given the whole list each time.
     */
    private List<TeamMemberResponse.ApplyMember> applyList;
    //空数据显示布局
    private NoDataLayoutHelper emptyViewHelper;
    private PushBroadcastReceiver broadcastReceiver;
    /**
     * Created anew for every reply in requestJsonObject. loadGridData also uses it, so at least
     * one reply must have been handled first.
     */
    private Gson gson;
    //===============弹出拒绝、同意对话框==================
    //拒绝申请
    EditDialog rejectDialog;
    //全部通过
    private StoreStatusDialog selectorDialog;
    //批量操作
    private EditDialog batchDialog;
    //角色布局
    RoleGridAdapter gridAdapter;
    //全部通过时标记，之后弹出批量配置角色
    boolean isBatchOperation;
    //操作成功后返回的员工id
    String userIds;

    //======================数据渲染============================
    //加载用户数据
    protected void initData() {
        // applyList must exist before the first reply reaches requestJsonObject.
        applyList = new ArrayList<>();
        getStoreCouponList();
    }
    //设置组件
    protected void initViews(View view ) {
        //菜单布局
        bottomMenuLayout=(LinearLayout)view.findViewById(R.id.ll_bottom_menu);
        //快捷按钮
        Button rejectBtn=(Button)view .findViewById(R.id.btn_all_reject);
        Button passBtn=(Button)view.findViewById(R.id.btn_all_pass);
        rejectBtn.setOnClickListener(this);
        passBtn.setOnClickListener(this);
        //列表
        recyclerView= (PullLoadMoreRecyclerView) view .findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        recyclerView.setmRefreshLayout(false);
        adapter = new ApplyMemberAdapter(getActivity(),this);
        // Only the type 2 list turns on the adapter's team display. employeeType is already
        // restored from the arguments by onCreateView at this point.
        if (this.employeeType==2){
            adapter.setDispalyTeam(true);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EmployeeApplyItemClickListener(this));
        recyclerView.setOnPullLoadMoreListener(this);
        //设置空数据布局
        emptyViewHelper = new NoDataLayoutHelper(getActivity(), view);
        emptyViewHelper.setNotDataLayout(true, true);
    }
    //加载员工角色数据
    protected void loadGridData() {
        // Parses the stored roles JSON into the grid data. batchDialog must already exist, which
        // holds because setBatchConfiguration calls this right after creating the dialog.
        String employeeJson = PreferenceHelper.getSharedPreferences(getActivity(), "employee_store");
        EmployeeRolesResponse roleResponse=gson.fromJson(employeeJson,EmployeeRolesResponse.class);
        GridView mGridView=batchDialog.getGridView(R.id.gv_make_info);
        gridAdapter=new RoleGridAdapter(getActivity(),roleResponse.data);
        mGridView.setAdapter(gridAdapter);
    }

    //======================操作========================
    //获取列表数据
    public void getStoreCouponList() {
        // The blocking dialog is shown only for the first page; later pages load without it.
        if(this.pageNumber==this.startPage){
            progressDialog.show();
        }
        // The page size is fixed at 10. The task is kept so that onDestroyView can cancel the
        // latest list request.
        this.requestTask=ApiRequestTask.getEmployeeApplyList(this, REQUEST_LOAD, employeeType, 10, pageNumber);
    }
    //取消选择
    public void cancelSelect() {
        // The manager fragment reacts only to isBatchOperation, by re-enabling page swipes.
        // PushBroadcastInterface here treats the text as a cancel only if it equals the
        // employee_manager_cancel string.
        Intent intent = new Intent();
        intent.putExtra("employeeType",this.employeeType);
        intent.putExtra("isBatchOperation",true);
        intent.putExtra("employeeString","取消");
        intent.setAction("employee_apply_broadcast");
        getActivity().sendBroadcast(intent);
    }
    //选中审核员工校验
    private boolean hasSelectedItem(){
        // Scans the adapter's list rather than applyList and stops at the first selected entry; an
        // empty list gives false.
        boolean has=false;
        List<TeamMemberResponse.ApplyMember> datas = adapter.getListData();
        for (TeamMemberResponse.ApplyMember data :datas){
            if(data.isSelected){
                has=true;
                break;
            }
        }
        return has;
    }
    //全部通过选中的员工，团队人数超限时只提示
    final void passSelectedMembers() {
        // Built lazily and shared with showAllPassDialog, which configures it differently.
        if (selectorDialog == null) {
            selectorDialog = new StoreStatusDialog(context);
        }
        // A non-null result means a team is at its limit. Only a single-button notice is shown and
        // nothing is submitted. The title uses the first full entity's teamName and getDiffNum.
        List<TeamMemberResponse.ApplyMember> memberFullEntity = adapter.getMemberFullEntity();
        if (memberFullEntity != null) {
            selectorDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
            selectorDialog.showSingleSelectorDialog();
            selectorDialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_double_limit_tips),
                    memberFullEntity.get(0).teamName,
                    memberFullEntity.get(0).getDiffNum()));
            selectorDialog.showDialog();
        } else {
            progressDialog.show();
            List<TeamMemberResponse.ApplyMember> datas = adapter.getListData();
            // Builds a comma-separated id list. For example, selected ids 7 and 9 give '7,9,',
            // which becomes '7,9' once the trailing comma is removed.
            StringBuilder userIds=new StringBuilder();
            for (TeamMemberResponse.ApplyMember data :datas){
                if(data.isSelected){
                    userIds.append(data.userId).append(",");
                }
            }
            if (!TextUtils.isEmpty(userIds.toString())) {
                userIds.deleteCharAt(userIds.lastIndexOf(","));
            }
            // Nothing is sent when no entry is selected. Action type 1 is the value the all-pass
            // button uses, and 2 is used for reject.
            if (!StringUtils.isEmpty(userIds.toString())) {
                ApiRequestTask.buildEmployeeApplyInfo(this, REQUEST_OPERATE, userIds.toString(), 1);
                // After a bulk pass confirmed through the all-pass path, the role dialog opens
                // with the layout's own button labels. The flag is then cleared so the next
                // operation does not open it again.
                if (isBatchOperation) {
                    setBatchConfiguration(false);
                    isBatchOperation = false;
                }
                // Selection mode is left right after submitting, before the server replies.
                cancelSelect();
            }
        }
    }
    //======================员工拒绝、同意通知=====================
    private void showApplyConfirmDialog(int actionType,int messageId,String tag ) {
        // Only the all-pass label sets isBatchOperation; passSelectedMembers later reads the flag
        // and clears it.
        if (getResources().getString(R.string.employee_manager_all_pass).equals(tag)){
            isBatchOperation=true;
        }
        List<TeamMemberResponse.ApplyMember> datas = adapter.getListData();
        StringBuilder userIds=new StringBuilder();
        int num= 0;
        // Counts the selected entries for the message. Here the id string keeps its trailing
        // comma, for example '7,9,'.
        for (TeamMemberResponse.ApplyMember data :datas){
            if(data.isSelected){
                num++;
                userIds.append(data.userId).append(",");
            }
        }
        setRejectDialog(userIds.toString(), actionType);
        TextView iv_delete_hint =(TextView)rejectDialog.getView(R.id.iv_delete_hint);
        // The hint resource is formatted with the selection count as a string, for example '2'
        // when two entries are selected.
        iv_delete_hint.setText(getFormatData(messageId, String.valueOf(num)));
        Button m_deleteBtn =(Button)rejectDialog.getView(R.id.btn_delete);
        m_deleteBtn.setText(tag);
    }
    //设置拒绝确认对话框
    public void setRejectDialog(String userIds,int actionType) {
        // The dialog is built once and reused. Its listeners and tag are set again on every call,
        // so the confirm button always carries the current ids and action type.
        if (rejectDialog == null) {
            rejectDialog = new EditDialog(context, R.layout.employee_delete_dialog);
        }
        rejectDialog.setOnListener(R.id.btn_delete_cancel,new EmployeeApplyDismissClickListener(this));
        Button rejectBtn=(Button)rejectDialog.getView(R.id.btn_delete);
        // The action type, 1 or 2 as passed from onClick, is stored as the button's tag.
        rejectBtn.setTag(actionType);
        rejectBtn.setOnClickListener(new EmployeeApplyRoleClickListener(this,userIds));
        rejectDialog.dialogShow();
    }
    //设置批量角色
    /**
     * true：按钮显示为取消、保存
     * false：按钮使用布局中的文字
     */
    public void setBatchConfiguration(boolean isOnDemand){
        // Only the first call builds the dialog, applies the isOnDemand labels and loads the role
        // grid, and new EditDialog shows it. Later calls only show it and ignore isOnDemand, so
        // the labels stay as the first caller set them.
        if (batchDialog==null){
            batchDialog=new EditDialog(getActivity(),R.layout.employee_batch_dialog);
            Button cancelBtn=(Button)batchDialog.getView(R.id.btn_employee_later_configuration);
            // The later-configuration button is handled in onClick, which only dismisses the
            // dialog.
            cancelBtn.setOnClickListener(this);
            Button batchBtn=(Button)batchDialog.getView( R.id.btn_employee_batch_configuration);
            if (isOnDemand) {
                cancelBtn.setText(getResources().getString(R.string.employee_detail_cancel));
                batchBtn.setText(getResources().getString(R.string.employee_detail_save));
            }
            // Saving is handled by a separate listener that holds this fragment.
            batchBtn.setOnClickListener(new EmployeeApplyConfirmClickListener(this));
            loadGridData();
        }else {
            batchDialog.dialogShow();
        }
    }
    //=================批量审核确定弹窗=====================
    private void showAllPassDialog() {
        if (selectorDialog == null) {
            selectorDialog = new StoreStatusDialog(context);
        }
        // Here the shared dialog gets two buttons and a click listener. Its texts are overwritten
        // on every call, because passSelectedMembers changes them too.
        selectorDialog.setOnStatusClickListener(new EmployeeApplyDialogListener(this));
        selectorDialog.setTitleText(R.string.member_selector_title_reload_tips);
        selectorDialog.setLeftText(R.string.employee_manager_all_pass);
        selectorDialog.setRightText(R.string.employee_manager_cancel);
        selectorDialog.showDoubleSelectorDialog();
        selectorDialog.showDialog();
    }

    //====================type绑定====================
    public static EmployeeApplyFragment getInstance(int type){
        // The type is set on the field and also saved in the arguments, so that onCreateView can
        // restore it when the system recreates the fragment.
        EmployeeApplyFragment fragment =new EmployeeApplyFragment();
        fragment.employeeType =type;
        Bundle args = new Bundle();
        args.putInt("employeeType", type);
        fragment.setArguments(args);
        return fragment;
    }

    //===========处理回调结果============
    //处理请求失败结果
    @Override
    public void Error(String errorResult, int requestType) {
        // Any failed request dismisses the loader and ends the pull or load-more state. For
        // example, if page 3 fails to load, pageNumber drops back to 2 and the next load-more asks
        // for page 3 again; a failed first page stays at 1.
        progressDialog.dismiss();
        if (requestType == REQUEST_LOAD && pageNumber > startPage) {
            pageNumber--;
        }
        recyclerView.setPullLoadMoreCompleted();
        adapter.notifyDataSetChanged();
        ToastUtils.toast(context, errorResult);
    }

    //===========处理CallBack结果=========
    @Override
    public void rejectApplyCallback(String userId,int type,boolean isFixedBatchOperation) {
        // Handles a single applicant: the operation is sent at once. For an approval (type 1)
        // marked as a fixed batch, the role dialog opens and asks for cancel and save labels.
        LogUtils.e("Item点击回调方法");
        progressDialog.show();
        ApiRequestTask.buildEmployeeApplyInfo(this, REQUEST_OPERATE, userId, type);
        if (type==1 && isFixedBatchOperation){
            this.setBatchConfiguration(true);
        }
    }

    //============处理请求结果================
    @Override
    public void requestJsonObject(String jsonObject, int requestType) {
        // A fresh Gson is made for every reply; this is also what makes gson available to
        // loadGridData.
        gson = new Gson();
        switch (requestType) {
            //列表
            case REQUEST_LOAD:
                LogUtils.e("请求结果："+jsonObject);
                progressDialog.dismiss();
                TeamMemberResponse applyResponse = gson.fromJson(jsonObject, TeamMemberResponse.class);
                if (applyResponse != null) {
                    List<TeamMemberResponse.ApplyMember> datas = applyResponse.data;
                    if (null!=datas){
                        // Earlier pages are discarded only once new data arrives. If the data
                        // field is null, the old list is kept and isRefreshing stays set.
                        if (isRefreshing) {
                            applyList.clear();
                            isRefreshing=false;
                        }
                        applyList.addAll(datas);
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        adapter.addDatas(applyList);
                    }
                    // The empty layout is shown only when nothing is loaded and the adapter's
                    // blnDataBind returns true.
                    if (0 == applyList.size() && adapter.blnDataBind()) {
                        emptyViewHelper.setNotDataLayout(true, true);
                    } else {
                        emptyViewHelper.setNotDataLayout(false, true);
                    }
                    recyclerView.setPullLoadMoreCompleted();
                }
                break;
            //操作结果
            case REQUEST_OPERATE: {
                progressDialog.dismiss();
                EmployeeOpResult applyOpResult = gson.fromJson(jsonObject, EmployeeOpResult.class);
                // On success, the returned ids are kept and the list restarts from page one with
                // isRefreshing set, so the next reply replaces applyList.
                if(applyOpResult.code== ResultCodes.SUCCESS){
                    userIds=applyOpResult.userIds;
                    isRefreshing=true;
                    pageNumber=startPage;
                    getStoreCouponList();
                }else{
                    ToastUtils.toast(getActivity(), "操作失败!");
                }
            }
                break;
            case REQUEST_CONFIG:
                BaseResponse employeeConfig = gson.fromJson(jsonObject, BaseResponse.class);
                // A successful role configuration only closes the role dialog; the loader is
                // dismissed here only on failure.
                if (employeeConfig.code == ResultCodes.SUCCESS) {
                    batchDialog.dialogDismiss();
                } else {
                    progressDialog.dismiss();
                    ToastUtils.toast(getActivity(), "角色配置失败!");
                }
                break;
        }
    }
    //========广播接受消息============
    @Override
    public void PushBroadcastInterface(Intent intent) {
        // Only broadcasts whose employeeType matches this instance are handled; the default of 0
        // matches neither tab. The 'all' label selects every loaded entry, and the cancel label
        // clears the selection and hides the bottom menu.
        int type=intent.getIntExtra("employeeType",0);
        String str=intent.getStringExtra("employeeString");
        if (type==this.employeeType){
            if (str.equals(getResources().getString(R.string.employee_manager_all))){
                for (TeamMemberResponse.ApplyMember applyMember:applyList){
                    applyMember.isSelected=true;
                }
                adapter.setBottomHide(true);
                adapter.notifyDataSetChanged();
            }else if (str.equals(getResources().getString(R.string.employee_manager_cancel))){
                bottomMenuLayout.setVisibility(View.GONE);
                adapter.setBottomHide(false);
                for (TeamMemberResponse.ApplyMember applyMember:applyList){
                    applyMember.isSelected=false;
                }
                adapter.notifyDataSetChanged();
            }else {
                // Any other text enters selection mode: the bottom menu is shown and the first
                // entry's isShow is set.
                bottomMenuLayout.setVisibility(View.VISIBLE);
                adapter.setBottomHide(true);

                if(null!=applyList&&applyList.size()>0){
                    applyList.get(0).isShow=true;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    //==================注册、销毁广播======================
    public void initBroadcast() {
        // onCreateView calls this each time the view is rebuilt, so any earlier receiver is
        // unregistered before the new one is registered.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new PushBroadcastReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("employee_apply_broadcast");
        context.registerReceiver(broadcastReceiver, mFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives from the first onCreateView until the fragment is destroyed, across
        // view rebuilds.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest list request is cancelled, because the operation requests are not
        // stored.
        requestTask.cancel(true);
    }
    //=============加载更多数据============
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; Error steps it back if this page fails.
        pageNumber++;
        getStoreCouponList();
    }
    //===========刷新数据======
    @Override
    public void onRefresh() {
        // With isRefreshing set, the next reply that carries data clears applyList before page one
        // is added.
        isRefreshing = true;
        pageNumber = startPage;
        getStoreCouponList();
    }
    //==========创建布局======
    @Override
    public
    @android.support.annotation.Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // Restores the type that getInstance put in the arguments. initViews needs it for the
        // adapter, and getStoreCouponList sends it with the request.
        if (getArguments() != null) {
            employeeType = getArguments().getInt("employeeType");
        }
        View layout = inflater.inflate(R.layout.employee_aly_fragment,null);
        initViews(layout);
        initData();
        initBroadcast();
        return layout;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_all_reject:
                // Both bulk buttons require at least one selected entry. A reject goes straight to
                // the confirmation dialog with action 2.
                if (!hasSelectedItem()){
                    ToastUtils.toast(context,getString(R.string.team_member_selector_member));
                }else {
                    showApplyConfirmDialog(2,R.string.employee_apply_all_reject_hint ,getResources().getString(R.string.employee_manager_all_reject));
                }
                break;
            case R.id.btn_all_pass:
                if (!hasSelectedItem()){
                    ToastUtils.toast(context,getString(R.string.team_member_selector_member));
                }else {
                    // If the adapter reports team members in the selection, a two-button
                    // confirmation is shown first. Otherwise the approval confirmation opens
                    // directly with action 1.
                    if(adapter.isContainTeamMember()){
                        showAllPassDialog();
                    }else{
                        showApplyConfirmDialog(1, R.string.employee_apply_all_pass_hint, getResources().getString(R.string.employee_manager_all_pass));
                    }
                }
                break;
            case R.id.btn_employee_later_configuration:
                batchDialog.dialogDismiss();
                break;
        }
    }



}
