/*
 * Shows a member's credit records in a pull-to-refresh list: the operation description, credit
 * value, operation time and order number of each record fill four text views. onCreate inflates
 * store_vip_details_integral_item for every view type, and onBind fills only its own holder type.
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
import com.veltavel.microPos.entity.order.CreditRecordResponse.CreditRecord;

/**
 * @Description: Vip Integral Adapter
 */
public class VipIntegralAdapter extends PullRecyclerAdapter<CreditRecord> {

    private Context context;

    public VipIntegralAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.store_vip_details_integral_item, parent, false);
        return new VipIntegralViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CreditRecord item) {
        if (holder instanceof VipIntegralViewHolder) {
            VipIntegralViewHolder finderViewHolder = (VipIntegralViewHolder) holder;
            finderViewHolder.tv_store_vip_destails_integral_operation.setText(item.creditOperFormat);
            // The credit value goes into the field named tv_store_vip_destails_indent_no, which is
            // bound to the layout id of the same name.
            finderViewHolder.tv_store_vip_destails_indent_no.setText(item.credit);
            finderViewHolder.tv_store_vip_destails_integral_update.setText(item.operTime);
            // The order number is shown in tv_store_vip_destails_integral_number.
            finderViewHolder.tv_store_vip_destails_integral_number.setText(item.orderNo);
        }
    }

    /**
     * Finds the four text views once per inflated row, so binding only sets text.
     */
    class VipIntegralViewHolder extends PullRecyclerViewHolder {
        public TextView tv_store_vip_destails_integral_operation;

        public TextView tv_store_vip_destails_indent_no;

        public TextView tv_store_vip_destails_integral_update;

        public TextView tv_store_vip_destails_integral_number;

        public VipIntegralViewHolder(View itemView) {
            super(itemView);
            tv_store_vip_destails_integral_operation = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_integral_operation);
            tv_store_vip_destails_indent_no = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_indent_no);
            tv_store_vip_destails_integral_update = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_integral_update);
            tv_store_vip_destails_integral_number = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_integral_number);
        }
    }

}
