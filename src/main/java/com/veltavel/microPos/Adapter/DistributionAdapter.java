/*
 * Binds distribution-income order items from OrderListResponse into RecyclerView rows. onCreate
 * inflates the row layout, and DistributionViewHolder caches its five text views. onBind writes
 * the profit, order number, supplier name, goods amount and freight for each item, passing every
 * money field through CommonUtils.formatMoneyStr.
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
import com.veltavel.microPos.model.report.OrderListResponse;

/**
 * 营收分析-分销收益的adapter
 */
public class DistributionAdapter extends PullRecyclerAdapter<OrderListResponse.OrderListData.OrderItem> {

    private Context context;

    public DistributionAdapter(Context context) {
        this.context = context;
    }

    public void onBind(RecyclerView.ViewHolder viewHolder, int position, OrderListResponse.OrderListData.OrderItem data) {
        // Holders of another type are skipped.
        if (viewHolder instanceof DistributionViewHolder) {
            DistributionViewHolder holder = (DistributionViewHolder) viewHolder;
            // The profit total is the only amount shown without the "￥" prefix that the goods
            // amount and freight get.
            holder.receiverMoneyView.setText("" + CommonUtils.formatMoneyStr(data.profit_total));
            holder.orderNoView.setText(data.order_no);
            holder.companyView.setText(data.supplier_name);
            holder.shopMoneyView.setText("￥" + CommonUtils.formatMoneyStr(data.total_fee));
            holder.freightPaidView.setText("￥" + CommonUtils.formatMoneyStr(data.freight_paid));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context rather than the stored one. The row takes the
        // parent's layout params but is not attached to the parent here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distribution_adatper_main,viewGroup,false);
        return new DistributionViewHolder(view);
    }


    class DistributionViewHolder extends PullRecyclerAdapter.PullRecyclerViewHolder{

        TextView receiverMoneyView; // 金币（分销收益）
        TextView orderNoView;      // 订单编号
        TextView companyView;      // 供应商（商家名称）
        TextView shopMoneyView;    // 货款
        TextView freightPaidView; // 运费
        /**
         * Resolves all row views once per holder, so binding only sets text.
         */
        public DistributionViewHolder(View itemView) {
            super(itemView);
            receiverMoneyView = (TextView) itemView.findViewById(R.id.distribut_reciver_money);
            orderNoView = (TextView) itemView.findViewById(R.id.distribut_order);
            companyView = (TextView) itemView.findViewById(R.id.distribut_company);
            shopMoneyView = (TextView) itemView.findViewById(R.id.distribut_shopMoney);
            freightPaidView = (TextView) itemView.findViewById(R.id.tv_freight_paid);
        }
    }
}
