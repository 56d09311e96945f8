/*
 * Binds online order history items into a pull-to-refresh recycler list, with each row inflated
 * from order_list_item and held by OnlineOrderHolder. onBind fills buyer, order number, price,
 * mobile and time, then uses the order status code twice: for a status label and its colour when
 * showStatus is on, and for the caption of the time field. showStatus is read on every bind, so
 * setShowstatus affects rows bound after the call.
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
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.order.OrderHistoryResponse;

public class OnlineOrderAdapter extends PullRecyclerAdapter<OrderHistoryResponse.OrderHistoryItem> {
    private Context context;
    private boolean showStatus = false;

    public OnlineOrderAdapter(Context context){
        this.context = context;
    }

    /**
     * Maps status codes to fixed labels: 2 awaiting shipment, 3 awaiting receipt, 4 completed, 7
     * awaiting pickup, 8 picked up; any other code yields an empty string.
     */
    public String getOrderStatus(int orderStatus){
        String status="";
        switch (orderStatus){
            case 2:
                status="待发货";
                break;
            case 3:
                status="待收货";
                break;
            case 4:
                status="已完成";
                break;
            case 7:
                status="待自提";
                break;
            case 8:
                status="已自提";
                break;
        }
        return status;
    }

    /**
     * Despite the parameter name, this picks the caption shown beside the time from the status: 3
     * and 4 get their own string resources, while 2 and every other code fall to the order-time
     * string.
     */
    public String getOrderType(int orderStatus){
        String time="";
        switch (orderStatus){
            case 2:
                time= ResourceUtils.getStringResources(context,R.string.online_order_time);
                break;
            case 3:
                time= ResourceUtils.getStringResources(context,R.string.online_order_delivergoods_time);
                break;
            case 4:
                time= ResourceUtils.getStringResources(context,R.string.online_order_receipt_time);
                break;
            default:
                time= ResourceUtils.getStringResources(context,R.string.online_order_time);
        }
        return time;
    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, OrderHistoryResponse.OrderHistoryItem data) {
        if (holder instanceof OnlineOrderHolder) {
            OnlineOrderHolder onlineOrderHolder = (OnlineOrderHolder) holder;
            onlineOrderHolder.onLine_buyerName.setText(data.buyerName);
            onlineOrderHolder.onLine_orderNumber.setText(data.orderNumber);
            // The price arrives in cents, so 1250 becomes 12.5f before formatting, and the yuan
            // suffix is appended after it.
            onlineOrderHolder.onLine_orderPrice.setText(CommonUtils.formatMoneyStr(data.orderPrice/100f)+"元");
            onlineOrderHolder.onLine_orderMobile.setText(data.orderMobile);
            onlineOrderHolder.onLine_orderTime.setText(data.orderTime);

            if (showStatus) {
                onlineOrderHolder.onLine_status.setText(getOrderStatus(data.orderStatus));
                // Pickup states 7 and 8 are drawn in the blue colour resource; every other status
                // uses the grey one.
                if (data.orderStatus == 7 || data.orderStatus == 8){
                    onlineOrderHolder.onLine_status.setTextColor(context.getResources().getColor(R.color.bg_color_3399ff));
                }else {
                    onlineOrderHolder.onLine_status.setTextColor(context.getResources().getColor(R.color.collect_969696));
                }
            }else{
                // With the status hidden, the time view gets new layout params that pin it to the
                // parent's right edge with a right margin of the 23dp dimension, replacing the
                // params from the layout file.
                onlineOrderHolder.onLine_status.setVisibility(View.GONE);
                int i = (int) ResourceUtils.getDimensResources(context, R.dimen.common_measure_23dp);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0,0,i,0);
                onlineOrderHolder.onLine_orderTime.setLayoutParams(layoutParams);
            }
            onlineOrderHolder.online_order_type.setText(getOrderType(data.orderStatus));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_list_item,parent,false);
        return new OnlineOrderHolder(v);
    }

    /**
     * The flag is read inside onBind, so rows already on screen keep their look until they are
     * bound again.
     */
    public void setShowstatus(boolean b){
        showStatus = b;
    }

    /**
     * Every text view is looked up once when the holder is built, so onBind only sets values.
     */
    class OnlineOrderHolder extends PullRecyclerViewHolder {
        public TextView onLine_orderNumber,onLine_orderPrice,onLine_buyerName;
        public TextView onLine_orderMobile,onLine_orderTime,onLine_status,online_order_type;

        public OnlineOrderHolder(View itemView) {
            super(itemView);
            onLine_orderNumber = (TextView) itemView.findViewById(R.id.onLine_orderNumber);
            onLine_orderPrice = (TextView) itemView.findViewById(R.id.onLine_orderPrice);
            onLine_buyerName = (TextView) itemView.findViewById(R.id.onLine_buyerName);
            onLine_orderMobile = (TextView) itemView.findViewById(R.id.onLine_orderMobile);
            onLine_orderTime = (TextView) itemView.findViewById(R.id.onLine_orderTime);
            onLine_status = (TextView) itemView.findViewById(R.id.onLine_status);
            online_order_type = (TextView) itemView.findViewById(R.id.online_order_type);
        }
    }
}
