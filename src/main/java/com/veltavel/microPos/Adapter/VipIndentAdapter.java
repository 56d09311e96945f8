/*
 * Shows a member's consumption records in a pull-to-refresh list, one
 * store_vip_details_indent_item row per record. The total and paid fees go through
 * CommonUtils.formatMoneyStr; order number, consumption channel, pay mode and operation time are
 * shown as received. onCreate uses one layout for every view type, and onBind skips holders of
 * other types.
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
import com.veltavel.microPos.entity.order.ConsumeRecordResponse.ConsumeRecord;

/**
 * @Description: Vip Indent Adapter
 */
public class VipIndentAdapter extends PullRecyclerAdapter<ConsumeRecord> {

    private Context context;

    public VipIndentAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int position) {
        // The second parameter holds the view type despite its name and is ignored.
        View view = LayoutInflater.from(context).inflate(
                R.layout.store_vip_details_indent_item, parent, false);
        return new VipIndentViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ConsumeRecord item) {
        if (holder instanceof  VipIndentViewHolder) {
            VipIndentViewHolder finderViewHolder = (VipIndentViewHolder) holder;
            finderViewHolder.tv_store_vip_destails_indent_no.setText(item.orderNo);
            // Both amounts use the same money formatter, so the total and paid values share one
            // display format.
            finderViewHolder.tv_store_vip_destails_indent_money.setText(CommonUtils.formatMoneyStr(item.orderTotalFee));
            finderViewHolder.tv_store_vip_destails_indent_pay.setText(CommonUtils.formatMoneyStr(item.orderPaidFee));
            // Channel, pay mode and time are set as received; a null value shows empty text.
            finderViewHolder.tv_store_vip_destails_indent_channel.setText(item.consumeChannel);
            finderViewHolder.tv_store_vip_destails_indent_way.setText(item.payMode);
            finderViewHolder.tv_store_vip_destails_indent_time.setText(item.operTime);
        }
    }

    /**
     * Finds the six text views once per inflated row, so binding only sets text.
     */
    class VipIndentViewHolder extends PullRecyclerViewHolder {
        public TextView tv_store_vip_destails_indent_no;

        public TextView tv_store_vip_destails_indent_money;

        public TextView tv_store_vip_destails_indent_pay;

        public TextView tv_store_vip_destails_indent_channel;

        public TextView tv_store_vip_destails_indent_way;

        public TextView tv_store_vip_destails_indent_time;

        public VipIndentViewHolder(View itemView) {
            super(itemView);
            tv_store_vip_destails_indent_no = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_no);
            tv_store_vip_destails_indent_money = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_money);
            tv_store_vip_destails_indent_pay = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_pay);
            tv_store_vip_destails_indent_channel = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_channel);
            tv_store_vip_destails_indent_way = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_way);
            tv_store_vip_destails_indent_time = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_time);
        }
    }

}
