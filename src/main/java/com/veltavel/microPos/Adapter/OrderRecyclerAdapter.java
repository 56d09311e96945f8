/*
 * Lists orders in a pull-to-refresh RecyclerView. onCreate inflates indent_item into an
 * OrderViewHolder, and onBind fills it from one Order. For each item in the order, onBind inflates
 * a small picture-and-quantity view into the holder's horizontal container. It then writes the
 * order number, the amount in yuan, a status label chosen by status code, and the formatted time.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.model.task.OrderListResponse;
import com.veltavel.microPos.model.task.OrderListResponse.Order;

import java.util.List;

public class OrderRecyclerAdapter extends PullRecyclerAdapter<Order> {
    private Context context;

    public OrderRecyclerAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Order data) {
        List<OrderListResponse.OrderItem> items = data.items;
        if (holder instanceof OrderViewHolder){
            OrderViewHolder orderViewHolder = (OrderViewHolder)holder;
            // One LayoutParams object serves all goods views of this row: wrap content wide, full
            // height, with 20dp side margins and a 17dp top margin read from dimension resources.
            LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            paramsImage.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_measure_20dp),
                    context.getResources().getDimensionPixelSize(R.dimen.common_measure_17dp),
                    context.getResources().getDimensionPixelSize(R.dimen.common_measure_20dp), 0);
            // The holder may be recycled from another order, so its goods views are removed first;
            // without this, each bind would append to the previous order's pictures.
            orderViewHolder.goog_scroll.removeAllViews();
            // data.items must be non-null; an empty list leaves the container empty. Each item
            // becomes one child, in list order.
            for (int position = 0; position < data.items.size(); position++) {
                // Inflated without a parent, so the layout's own root params are dropped and
                // paramsImage applies when the view is added.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_pager_speical_1, null, false);
                TextView tvCount = (TextView) layout.findViewById(R.id.name);
                // Shows the quantity with an X prefix; for example, quantity 3 gives X3.
                tvCount.setText("X" + data.items.get(position).quantity);

                ImageView ivGoodPic = (ImageView) layout.findViewById(R.id.image);
                ImageLoaderUtils.disPlayImage(data.items.get(position).url, ivGoodPic);
                orderViewHolder.goog_scroll.addView(layout, paramsImage);
            }
            // Every text field is set on every bind, so no value from a recycled row's earlier
            // order survives.
            orderViewHolder.order_num.setText(data.orderNo);
            // The amount goes through CommonUtils.formatMoneyStr, and the yuan unit is appended
            // after a space.
            orderViewHolder.order_money.setText(CommonUtils.formatMoneyStr(data.orderAmount) + " 元");
            // Only codes 1 to 4, 6, 7 and 13 set a label. Other codes, such as 5, clear the state
            // text.
            switch (data.orderStatus) {
                case 1:
                    orderViewHolder.state.setText("待支付");
                    break;
                case 2:
                    orderViewHolder.state.setText("待发货");
                    break;
                case 3:
                    orderViewHolder.state.setText("待收货");
                    break;
                case 4:
                    orderViewHolder.state.setText("已签收");
                    break;
                case 6:
                    orderViewHolder.state.setText("待自提");
                    break;
                case 7:
                    orderViewHolder.state.setText("已自提");
                    break;
                case 13:
                    orderViewHolder.state.setText("退货完成");
                    break;
                default:
                    orderViewHolder.state.setText("");
                    break;
            }
            orderViewHolder.time.setText(DateTimeUtils.formatTimeStr(data.time));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.indent_item, parent, false);
        return new OrderViewHolder(layout);
    }
    /**
     * Holds the row's views, found once when the row is inflated; goog_scroll is the container
     * that onBind empties and refills.
     */
    class OrderViewHolder extends PullRecyclerViewHolder{
        public LinearLayout goog_scroll;
        public TextView order_num;
        public TextView state;
        public TextView order_money;
        public TextView time;
        public OrderViewHolder(View itemView) {
            super(itemView);
            goog_scroll = (LinearLayout)itemView.findViewById(R.id.scroll);
            order_num = (TextView)itemView.findViewById(R.id.tv_indentNum);
            state = (TextView)itemView.findViewById(R.id.tv_indentState);
            order_money = (TextView)itemView.findViewById(R.id.tv_indentMoney);
            time = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
