/*
 * Shows a customer's order history in a RecyclerView, where each row holds a nested horizontal
 * RecyclerView of that order's goods. onCreate builds an OrderViewHolder, which sets up its own
 * OrderOddsAdapter, layout manager and divider once. onBind maps the order state to a label and
 * fills in the number, amount and time. It then hands the order's items to the nested adapter, or
 * hides the nested list when there are none.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DividerItemDecoration;
import com.veltavel.microPos.staff.OrderHistoryResponse;

/**
 * 描述：客户详情-订单列表的 Adapter
 */
public class OrderAdapter extends PullRecyclerAdapter<OrderHistoryResponse.OrderHistory> {

    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, OrderHistoryResponse.OrderHistory data) {
        if (viewHolder instanceof OrderViewHolder) {
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            String status = "";
            // Only state codes 1 to 4, 7, 8 and 13 have labels. Any other code leaves the status
            // text empty.
            switch (data.state) {
                case 1:
                    status = "待支付";
                    break;
                case 2:
                    status = "待发货";
                    break;
                case 3:
                    status = "待收货";
                    break;
                case 4:
                    status = "已签收";
                    break;
                case 7:
                    status = "待自提";
                    break;
                case 8:
                    status = "已自提";
                    break;
                case 13:
                    status = "待退货完成";
                    break;
            }
            // The icon appears only when relationMe is 1; otherwise GONE removes its space.
            holder.statusIconView.setVisibility(data.relationMe == 1 ? View.VISIBLE : View.GONE);
            holder.statusView.setText(status);
            holder.orderNumView.setText("订单编号：" + data.orderNo);
            // The price is concatenated into a string and parsed back with Float.valueOf to get
            // the float that formatMoneyStr takes.
            holder.goldView.setText("订单金额：" + CommonUtils.formatMoneyStr(Float.valueOf(data.price + "")) + "元");
            holder.timeView.setText(data.time);
            // A null or empty item list hides the nested goods list, so a recycled row does not
            // keep showing another order's goods.
            if (data.items != null && data.items.size() > 0) {
                holder.orderGoodsAdapter.setData(data.items, true);
                holder.orderList.setVisibility(View.VISIBLE);
            } else {
                holder.orderList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_details_order_item, viewGroup, false));
    }

    /**
     * Non-static, so it can use the outer adapter's context when building the nested list.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private ImageView statusIconView;   // 状态图标（是否是自己的订单）
        private TextView statusView;   // 订单状态
        private TextView orderNumView;  // 订单编号
        private TextView goldView;   // 订单金额
        private TextView timeView;  // 订单时间
        private RecyclerView orderList;
        private OrderOddsAdapter orderGoodsAdapter; // 订单列表中的商品列表 adapter

        public OrderViewHolder(View itemView) {
            super(itemView);

            orderList = (RecyclerView) itemView.findViewById(R.id.rv_customer_order);
            orderNumView = (TextView) itemView.findViewById(R.id.tv_customer_order_num);
            statusView = (TextView) itemView.findViewById(R.id.tv_customer_order_status);
            goldView = (TextView) itemView.findViewById(R.id.tv_customer_order_gold);
            timeView = (TextView) itemView.findViewById(R.id.tv_customer_order_time);
            statusIconView = (ImageView) itemView.findViewById(R.id.iv_customer_order_status);

            // Each holder gets its own goods adapter, so rebinding a recycled row only swaps data
            // through setData.
            orderGoodsAdapter = new OrderOddsAdapter(context);
            orderList.setAdapter(orderGoodsAdapter);
            // The layout manager and divider are set here because the constructor runs once per
            // holder. Adding the decoration in onBind would stack another divider on every rebind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 设置布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            orderList.setLayoutManager(layoutManager);
            // 设置分割线
            orderList.addItemDecoration(new DividerItemDecoration(context, 0, R.drawable.shape_divider_wihte));
        }
    }

}
