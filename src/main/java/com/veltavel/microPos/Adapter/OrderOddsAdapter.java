/*
 * Shows the goods of a staff order history entry as a pull-to-refresh recycler list of thumbnails
 * with quantities. onCreate inflates order_odds_item into an OrderOddsHolder, and onBind fills the
 * image and count for each goods item.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.staff.OrderHistoryResponse;

public class OrderOddsAdapter extends PullRecyclerAdapter<OrderHistoryResponse.OrderHistory.OrderGoods> {

    private Context context;

    public OrderOddsAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, OrderHistoryResponse.OrderHistory.OrderGoods data) {
        // Holders of any other type are left untouched.
        if (holder instanceof OrderOddsHolder) {
            OrderOddsHolder orderHolder = (OrderOddsHolder) holder;
            // Loads data.url into the image view through the shared image loader, which is also
            // passed the icon120 mipmap resource.
            ImageLoaderUtils.displayImage(data.url,orderHolder.image,R.mipmap.icon120);
            // The quantity is prefixed with x, so 3 shows as x3.
            orderHolder.quantityText.setText("x" + data.quantity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_odds_item,parent,false);
        return new OrderOddsHolder(v);
    }

    class OrderOddsHolder extends RecyclerView.ViewHolder {
         private ImageView image;
         private TextView quantityText;
         /**
          * Both views are looked up once per holder, so onBind only sets content.
          */
         public OrderOddsHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_order_odds_img);
             quantityText = (TextView) itemView.findViewById(R.id.tv_order_odds_num);
        }
    }
}
