/*
 * Shows store members in a pull-to-refresh RecyclerView, one row per CustomerItem with phone,
 * total spend, remaining credit, last purchase time and last purchase channel. Only the total
 * spend goes through CommonUtils.formatMoneyStr; the other four values are set as they arrive.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.entity.order.CustomerListResponse;

public class VipPondAdapter extends PullRecyclerAdapter<CustomerListResponse.CustomerItem> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    public VipPondAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CustomerListResponse.CustomerItem mData) {

        // Rows are filled only for a VipPondViewHolder; any other holder passed in is left
        // untouched.
        if (holder instanceof VipPondViewHolder) {
            VipPondViewHolder viewHolder = (VipPondViewHolder) holder;
            viewHolder.tv_pond_item_phone.setText(mData.customerPhone);
            // The total is formatted as money, while the remaining credit on the next line is
            // shown unformatted.
            viewHolder.tv_pond_count.setText(CommonUtils.formatMoneyStr(mData.totalConsumeAmount));
            viewHolder.tv_pond_item_integral.setText(mData.surplusCredit);
            viewHolder.tv_pond_intergral.setText(mData.newConsumeTime);
            viewHolder.tv_pond_item_type.setText(mData.newConsumeChannel);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the RecyclerView adds the view itself and
        // its layout params come from the parent.
        return new VipPondViewHolder(LayoutInflater.from(context).inflate(R.layout.store_vip_pond_item, parent, false));
    }

    class VipPondViewHolder extends PullRecyclerViewHolder {

        public TextView tv_pond_item_phone;//手机号
        public TextView tv_pond_count;//消费总计
        public TextView tv_pond_item_integral;//剩余积分
        public TextView tv_pond_intergral;//最近消费时间
        public TextView tv_pond_item_type;//最近消费渠道

        public VipPondViewHolder(View itemView) {
            super(itemView);
            tv_pond_item_phone = (TextView) itemView.findViewById(R.id.tv_pond_item_phone);
            tv_pond_count = (TextView) itemView.findViewById(R.id.tv_pond_count);
            tv_pond_item_integral = (TextView) itemView.findViewById(R.id.tv_pond_item_integral);
            tv_pond_intergral = (TextView) itemView.findViewById(R.id.tv_pond_intergral);
            tv_pond_item_type = (TextView) itemView.findViewById(R.id.tv_pond_item_type);
        }
    }

}
