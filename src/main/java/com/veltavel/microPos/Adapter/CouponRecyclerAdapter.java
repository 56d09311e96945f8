/*
 * Shows coupon stock entries in a pull-to-refresh list built on PullRecyclerAdapter. onCreate
 * inflates store_coupon_item and wraps it in a CouponViewHolder, which looks up each view once.
 * onBind then writes the coupon's name, counts, use and remark into those views. Each bind also
 * attaches a fresh CouponCodeClickListener to the code image, and that listener reads this
 * adapter's context to open the QR dialog.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.entity.order.CouponStockResponse.CouponStock;

public class CouponRecyclerAdapter extends PullRecyclerAdapter<CouponStock>{
    /**
     * Package-private so CouponCodeClickListener can reach it; it is also used here to inflate
     * rows.
     */
    Context context;

    private Bitmap bitmap;

    public CouponRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, CouponStock data) {
        if (holder instanceof CouponViewHolder){
            CouponViewHolder couponViewHolder = (CouponViewHolder)holder;
            couponViewHolder.tv_name.setText(data.name);
            // The divider line is hidden only for the first row, so the list starts without a
            // line. A recycled holder must be set both ways, since its last state may be either.
            if (RealPosition == 0) {
                couponViewHolder.iv_discount_item_line.setVisibility(View.GONE);
            } else {
                couponViewHolder.iv_discount_item_line.setVisibility(View.VISIBLE);
            }
            // tv_name and this field were looked up with the same id, so both writes land on one
            // view with the same text.
            couponViewHolder.tv_send_discount_item_discount_text.setText(data.name);
            couponViewHolder.tv_send_discount_item_unclaimed_text.setText(data.count);
            couponViewHolder.tv_send_discount_item_claimed_text.setText(data.receiv);
            couponViewHolder.tv_send_discount_item_use_text.setText(data.use);
            couponViewHolder.tv_send_discount_item_tips_text.setText(data.remark);
            // A new listener replaces the old one on each bind, so a recycled row opens the QR
            // code of the coupon it now shows, not one it showed before.
            couponViewHolder.iv_send_discount_item_code.setOnClickListener(new CouponCodeClickListener(this,data));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup group, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.store_coupon_item, group, false);
        return new CouponViewHolder(layout);
    }

    class CouponViewHolder extends PullRecyclerAdapter.PullRecyclerViewHolder{
        public TextView            tv_name;
        public ImageView           iv_discount_item_line;
        public ImageView           iv_send_discount_item_code;
        public TextView            tv_send_discount_item_discount_text;//优惠券名称
        public TextView            tv_send_discount_item_unclaimed_text;//未领量
        public TextView            tv_send_discount_item_claimed_text;//已领量
        public TextView            tv_send_discount_item_use_text;
        public TextView            tv_send_discount_item_tips_text;//优惠券介绍
        public TextView            tv_send_discount_item_state_text;
        /**
         * Runs once per inflated row; onBind only reuses these references.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)   itemView.findViewById(R.id.tv_send_discount_item_discount_text);
            iv_discount_item_line   = (ImageView) itemView.findViewById(R.id.iv_discount_item_line);
            iv_send_discount_item_code = (ImageView) itemView.findViewById(R.id.iv_send_discount_item_code);
            tv_send_discount_item_discount_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_discount_text);
            tv_send_discount_item_unclaimed_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_unclaimed_text);
            tv_send_discount_item_claimed_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_claimed_text);
            tv_send_discount_item_use_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_use_text);
            tv_send_discount_item_tips_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_tips_text);
            tv_send_discount_item_state_text = (TextView) itemView.findViewById(R.id.tv_send_discount_item_state_text);
        }
    }

}
