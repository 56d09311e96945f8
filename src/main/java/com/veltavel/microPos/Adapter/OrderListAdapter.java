/*
 * Binds order records to list rows. One adapter-wide page type chooses both which timestamp a row
 * shows and the label beside it: getPageType maps the type to a label, and onBind picks orderTime,
 * deliveryTime or finishTime to match. orderStatus sets the status badge's text and colour.
 * setPageType should be called before rows are bound so that labels and times agree.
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
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.order.OrderListResponse;

public class OrderListAdapter extends PullRecyclerAdapter<OrderListResponse.OrderItem> {

    private Context context;
    /**
     * Defaults to 2, the order-time page, until setPageType changes it.
     */
    private int pageType = 2;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Types 2, 3 and 4 map to the order, delivery and receipt time labels. Any other value, for
     * example 0, falls back to the order-time label.
     */
    public String getPageType(int type) {

        String str = "";
        switch (type){
            case 2:str = ResourceUtils.getStringResources(context, R.string.online_order_time);break;
            case 3:str = ResourceUtils.getStringResources(context, R.string.online_order_delivergoods_time);break;
            case 4:str = ResourceUtils.getStringResources(context, R.string.online_order_receipt_time);break;
            default:str = ResourceUtils.getStringResources(context, R.string.online_order_time);break;
        }

        return str;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder t, int position, OrderListResponse.OrderItem order) {
        if (t instanceof OrderViewHolder) {
            OrderViewHolder holder = (OrderViewHolder) t;

            holder.onLine_orderNumber.setText(order.orderNumber);
            // orderPrice is divided by 100 as a float before formatting, so 12345 is passed on as
            // 123.45 and keeps its fraction. The yuan suffix is then appended.
            holder.onLine_orderPrice.setText(CommonUtils.formatMoneyStr(order.orderPrice/100f) + "元");
            holder.onLine_buyerName.setText(order.buyerName);
            holder.onLine_orderMobile.setText(order.orderMobile);
            // The label comes from the shared pageType, so every row shows the same one.
            holder.online_order_type.setText(getPageType(pageType));

            // Only types 2, 3 and 4 set the time. For any other type, the time TextView keeps
            // whatever text it already had.
            switch (pageType){
                case 2:holder.onLine_orderTime.setText(order.orderTime);break;
                case 3:holder.onLine_orderTime.setText(order.deliveryTime);break;
                case 4:holder.onLine_orderTime.setText(order.finishTime);break;
                default:break;
            }

            //2=待发货、3=已发货、4=已签收、7=待提取、8=已提取
            switch (order.orderStatus) {
                // All five listed statuses use the same blue badge and differ only in their text.
                case 2:
                    holder.onLine_order_status.setText(ResourceUtils.getStringResources(context, R.string.online_status_stay_delivery));
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_3399ff));
                    break;
                case 3:
                    holder.onLine_order_status.setText(ResourceUtils.getStringResources(context, R.string.online_status_already_send));
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_3399ff));
                    break;
                case 4:
                    holder.onLine_order_status.setText(ResourceUtils.getStringResources(context, R.string.online_status_already_sign));
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_3399ff));
                    break;
                case 7:
                    holder.onLine_order_status.setText(ResourceUtils.getStringResources(context, R.string.online_status_stay_extract));
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_3399ff));
                    break;
                case 8:
                    holder.onLine_order_status.setText(ResourceUtils.getStringResources(context, R.string.online_status_already_extract));
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_3399ff));
                    break;
                // An unlisted status, for example 5, clears the text and sets a white background,
                // so a recycled holder does not keep the previous order's badge.
                default:
                    holder.onLine_order_status.setText("");
                    holder.onLine_order_status.setBackgroundColor(context.getResources().getColor(R.color.bg_color_white));
                    break;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated without being attached; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.mall_order_list_item, parent, false);
        return new OrderListAdapter.OrderViewHolder(view);
    }

    /**
     * Caches the seven TextViews of an order row.
     */
    class OrderViewHolder extends PullRecyclerAdapter<OrderListResponse.OrderItem>.PullRecyclerViewHolder {
        public TextView onLine_orderNumber, onLine_orderPrice, onLine_buyerName, onLine_orderMobile, onLine_orderTime, online_order_type, onLine_order_status;

        public OrderViewHolder(View itemView) {
            super(itemView);
            onLine_orderNumber = (TextView) itemView.findViewById(R.id.onLine_orderNumber);
            onLine_orderPrice = (TextView) itemView.findViewById(R.id.onLine_orderPrice);
            onLine_buyerName = (TextView) itemView.findViewById(R.id.onLine_buyerName);
            onLine_orderMobile = (TextView) itemView.findViewById(R.id.onLine_orderMobile);
            onLine_orderTime = (TextView) itemView.findViewById(R.id.onLine_orderTime);
            online_order_type = (TextView) itemView.findViewById(R.id.online_order_type);
            onLine_order_status = (TextView) itemView.findViewById(R.id.onLine_order_status);
        }
    }

    /**
     * Changes the label and the time field for rows bound afterwards; rows already on screen
     * change only when rebound.
     */
    public void setPageType(int type){
        this.pageType = type;
    }
}
