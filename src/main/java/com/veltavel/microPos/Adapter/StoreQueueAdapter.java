/*
 * Lists store records in a pull-to-refresh RecyclerView, inflating store_queue_item rows and
 * filling each with logo, store name, contact name and phone, plus three optional badges. The
 * badges come from numeric codes on StoreDetail: storeStatus, storeType and isOffline each pick a
 * label and decide whether its row is shown. getChildPosition maps a storeId back to its list
 * index. All binding reads the adapter's own list at the given position.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.RoundImageView;
import com.veltavel.microPos.entity.order.StoreDetail;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StoreQueueAdapter extends PullRecyclerAdapter<StoreDetail> {
    private Context context;

    public StoreQueueAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 通过指定id获取目标position
     */
    public int getChildPosition(int id){

        // Linear scan in list order: the first store whose storeId equals id wins, so with
        // duplicate ids the lower index is returned.
        List<StoreDetail> list = getListData();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).storeId == id) {
                return i;
            }
        }

        // -1 means no store matched, which is also the result for an empty list.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_queue_item,parent,false);
        return new StoreQueueViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, StoreDetail storeEntry) {
        // The item is read from the adapter's list by position rather than from the storeEntry
        // argument; a null entry or a holder of another type leaves the row unbound.
        StoreDetail item = getListData().get(position);
        if(item != null && holder instanceof StoreQueueViewHolder){
            StoreQueueViewHolder viewHolder = (StoreQueueViewHolder) holder;
            //门店图标
            com.veltavel.microPos.Utils.ImageLoaderUtils.displayImage(item.storeLogo, viewHolder.headImage, R.mipmap.sotre_default_img);
            //门店名称
            viewHolder.storeNameText.setText(StringUtils.isEmpty(item.storeName) ? "" : item.storeName);
            //用户名
            viewHolder.userNameText.setText(StringUtils.isEmpty(item.contactName) ? "" : item.contactName);
            //联系电话
            viewHolder.phoneText.setText(StringUtils.isEmpty(item.contactTel) ? "" : item.contactTel);
            //门店状态
            String storeStatus = null;
            // Codes 0, 1 and 2 each map to a label; any other code leaves storeStatus null.
            if(item.storeStatus == 0){
                storeStatus = "已激活";
            }else if(item.storeStatus == 1){
                storeStatus = "已删除";
            }else if(item.storeStatus == 2){
                storeStatus = "已冻结";
            }
            // Only code 2 shows the status row; codes 0 and 1 get a label that is never displayed.
            // Visibility is set in both branches because a recycled row keeps the previous item's
            // state.
            if(!StringUtils.isEmpty(storeStatus) && (item.storeStatus == 2)){
                viewHolder.storeStatusText.setText(storeStatus);
                viewHolder.userStatusLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.userStatusLayout.setVisibility(View.GONE);
            }
            //门店类型
            String adminType = null;
            // storeType 1 and 2 each have a label; any other value leaves adminType null and hides
            // jobText.
            if(item.storeType == 1){
                adminType = "上级管理";
            }else if(item.storeType == 2){
                adminType = "自主经营";
            }
            if(StringUtils.isEmpty(adminType)){
                viewHolder.jobText.setVisibility(View.GONE);
            }else{
                viewHolder.jobText.setText(adminType);
                viewHolder.jobText.setVisibility(View.VISIBLE);
            }

            //是否开启线下进货
            String isOfflineStatus = null;
            if(item.isOffline == 0){
                isOfflineStatus = "未开通进货";
            }else if(item.isOffline == 1){
                isOfflineStatus = "已开通进货";
            }
            // The purchase row depends on storeType as well as isOffline: it appears only for
            // storeType 2 with isOffline 0 or 1. For example storeType 1 with isOffline 1 hides
            // it, and storeType 2 with isOffline 5 hides it too.
            if(!StringUtils.isEmpty(isOfflineStatus) && (item.storeType == 2)){
                viewHolder.userStatusText.setText(isOfflineStatus);
                viewHolder.purchaseLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.purchaseLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Looks up each child view once in the constructor, so binding a recycled row only sets values
     * and visibility.
     */
    class StoreQueueViewHolder extends RecyclerView.ViewHolder{
        //头像
        RoundImageView headImage;
        //门店身份
        TextView jobText;
        //门店名
        TextView storeNameText;
        //用户名
        TextView userNameText;
        //用户状态
        TextView userStatusText;
        //用户电话
        TextView phoneText;
        //门店状态
        TextView storeStatusText;
        //用户状态
        RelativeLayout userStatusLayout;
        //用户电话
        RelativeLayout phoneLayout;
        //用户进货状态
        RelativeLayout purchaseLayout;
        //用户 用户名
        RelativeLayout userNameLayout;

        public StoreQueueViewHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView.findViewById(R.id.iv_store_queue_head);
            jobText = (TextView) itemView.findViewById(R.id.tv_store_queue_job);
            storeNameText = (TextView) itemView.findViewById(R.id.tv_store_queue_store_name);
            userNameText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_name);
            userStatusText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_status);
            phoneText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_phone);
            storeStatusText = (TextView) itemView.findViewById(R.id.tv_store_queue_store_status);

            userStatusLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_status);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_phone);
            purchaseLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_purchase);
            userNameLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_name);

        }
    }
}
