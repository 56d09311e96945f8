/*
 * Dialog listing roles in a three-column grid for selection. The view, grid layout manager and
 * StoreQueueAddAdapter are built in the constructor. setData marks roles that are already held as
 * selected before passing them to the adapter, and getRoleEntities returns the adapter's list so
 * the caller can read the choices when its RoleClickListener fires on confirm. Confirm does not
 * dismiss the dialog.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueAddAdapter;
import com.veltavel.microPos.Utils.SyGridLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.SpacingItemDecoration;
import com.veltavel.microPos.entity.order.RoleItem;

import java.util.List;

public class RoleSettingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView cancelText;
    private TextView confirmText;
    private RecyclerView roleList;
    private StoreQueueAddAdapter adapter;
    private RoleClickListener listener;
    private RelativeLayout tipLayout;

    public RoleSettingDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.role_setting_dialog, null);

        // As in MoneyApplyDialog, the margin layout is applied only when CommonUtils.isKITKAT() is
        // false.
        if (!CommonUtils.isKITKAT()) {
            int MainScreenWidth = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            // 初始化布局参数对象
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 设置左右边距
            layoutParams.setMargins(MainScreenWidth, 0, MainScreenWidth, 0);
            // 设置宽和高
            contentView.findViewById(R.id.role_setting_dialog_view).setLayoutParams(layoutParams);
        }

        roleList = (RecyclerView) contentView.findViewById(R.id.rv_role_setting);
        confirmText = (TextView) contentView.findViewById(R.id.tv_store_queue_editor_confirm);
        cancelText = (TextView) contentView.findViewById(R.id.tv_store_queue_editor_cancel);
        tipLayout = (RelativeLayout) contentView.findViewById(R.id.ll_role_setting_check_tip);

        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        adapter = new StoreQueueAddAdapter(context);
        roleList.setAdapter(adapter);
        // The grid is vertical with three columns, and each item gets a spacing of 15 from
        // SpacingItemDecoration.
        SyGridLayoutManager manage = new SyGridLayoutManager(context,3);
        manage.setOrientation(SyGridLayoutManager.VERTICAL);
        roleList.setLayoutManager(manage);
        roleList.addItemDecoration(new SpacingItemDecoration(15));

        setContentView(contentView);
    }

    /**
     * Null data or a null adapter is ignored. A null or empty checkedData leaves every flag as it
     * came in.
     */
    public void setData(List<RoleItem> data,List<RoleItem> checkedData) {
        if (data != null && adapter != null) {
            //设置选中状态
            if(checkedData!=null&&checkedData.size()>0){
                for(RoleItem item:data){
                    for(RoleItem check:checkedData){
                        // Matching is by non-null, equal roleId: if data holds roles A, B and C
                        // and checkedData holds B, only B gets isSelector true. Flags are only
                        // set, never cleared, and the passed-in items are changed in place.
                        if(item.roleId!=null&&check.roleId!=null&&item.roleId.equals(check.roleId)){
                            item.isSelector = true;
                        }
                    }
                }
            }
            adapter.addReDatas(data);
        }
    }

    /**
     * Returns null only when no adapter exists; otherwise it returns the adapter's list, including
     * the selection flags.
     */
    public List<RoleItem> getRoleEntities(){
        if (adapter != null) {
           return adapter.getListData();
        }
        return  null;
    }
    public void showDialog() {
        if (this != null && !isShowing()) {
            show();
        }
    }

    public void disDialog() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_queue_editor_cancel:
                disDialog();
                break;
            case R.id.tv_store_queue_editor_confirm:
                // Confirm only notifies the listener, and the caller decides when to call
                // disDialog.
                if (listener != null) {
                    listener.itemClick();
                }
                break;
        }
    }

    public void setOnViewClickListener(RoleClickListener listener){
        this.listener = listener;

    }
    /**
     * Makes the check tip visible. Nothing in this class hides it again.
     */
    public void setRoleTipVISIBLE(){
        tipLayout.setVisibility(View.VISIBLE);
    }
    public interface RoleClickListener{
        void itemClick();
    }
}
