/*
 * Binds one card per store in a pull-to-refresh RecyclerView report. Each card shows the short
 * name plus sales amount, order count and customer count. Each figure is passed, with its own
 * string resource and the stored context, to getFormatData to build the text. onCreate inflates
 * report_store_adapter_item and caches the four text views in a StoreReportHolder for onBind to
 * fill.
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
import com.veltavel.microPos.model.report2.StoreStatsResponse.StoreStats;

/**
 * 门店报表
 */
public class StoreReportAdapter extends PullRecyclerAdapter<StoreStats> {

    private Context context;

    public StoreReportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder t, int position, StoreStats data) {
        // Holders that are not StoreReportHolder are left untouched.
        if (t instanceof StoreReportHolder) {
            StoreReportHolder holder = (StoreReportHolder) t;
            holder.storeNameView.setText(data.shortName);
            // Each figure gets its own string resource, so labels and number formatting come from
            // the resources rather than from this class.
            holder.salesView.setText(getFormatData(context,R.string.report_store_sell_text,data.salesAmount));
            holder.ordersView.setText(getFormatData(context,R.string.report_store_order_text,data.orderNums));
            holder.customersView.setText(getFormatData(context,R.string.report_store_member_text,data.customerNums));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context; the stored context is used only for text formatting
        // in onBind.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_store_adapter_item, parent, false);
        StoreReportHolder holder = new StoreReportHolder(convertView);
        return holder;
    }

    class StoreReportHolder extends PullRecyclerViewHolder {

        TextView storeNameView;
        TextView salesView;
        TextView ordersView;
        TextView customersView;

        public StoreReportHolder(View itemView) {
            super(itemView);
            storeNameView = (TextView) itemView.findViewById(R.id.report_store_storeName);
            salesView = (TextView) itemView.findViewById(R.id.tv_report_store_sell);
            ordersView = (TextView) itemView.findViewById(R.id.tv_report_store_order);
            customersView = (TextView) itemView.findViewById(R.id.tv_reposrt_store_member);
        }
    }
}
