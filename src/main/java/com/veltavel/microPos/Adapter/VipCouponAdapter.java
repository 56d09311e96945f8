/*
 * Shows a member's coupons in a pull-to-refresh list: each row gets the coupon name, description,
 * start and end times and a logo loaded through ImageLoaderUtils. Start and end times longer than
 * 10 characters are cut to their first 10. onCreate inflates one layout for every view type, and
 * onBind fills only rows of its own holder type.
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
import com.veltavel.microPos.entity.order.CouponListResponse.CouponSummary;

/**
 * @Description: Vip Coupon Adapter
 */
public class VipCouponAdapter extends PullRecyclerAdapter<CouponSummary> {

    private Context context;

    public VipCouponAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.store_vip_details_coupon_item, parent, false);
        return new VipCouponViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CouponSummary item) {
        if (holder instanceof  VipCouponViewHolder) {
            VipCouponViewHolder finderViewHolder = (VipCouponViewHolder) holder;
            finderViewHolder.tv_store_vip_destails_coupon_name.setText(item.couponName);
            finderViewHolder.tv_store_vip_destails_coupon_indent.setText(item.couponDesc);
            // A time longer than 10 characters keeps only its first 10, e.g. a 19-character
            // timestamp is cut to its leading 10. A null time clears the text view, and one of
            // 10 characters or fewer is shown as it is.
            if (item.fromTime != null && item.fromTime.length() > 10) {
                String fromTime = item.fromTime.substring(0, 10);
                finderViewHolder.tv_store_vip_destails_coupon_start.setText(fromTime);
            } else {
                finderViewHolder.tv_store_vip_destails_coupon_start.setText(item.fromTime);
            }
            // endTime follows the same rule as fromTime: over 10 characters keeps the first 10,
            // otherwise it is shown unchanged.
            if (item.endTime != null && item.endTime.length() > 10) {
                String endTime = item.endTime.substring(0, 10);
                finderViewHolder.tv_store_vip_destails_coupon_end.setText(endTime);
            } else {
                finderViewHolder.tv_store_vip_destails_coupon_end.setText(item.endTime);
            }
            // The logo goes into tv_store_vip_destails_coupon_head, which is an ImageView despite
            // its prefix.
            ImageLoaderUtils.disPlayImage(item.logoUrl, finderViewHolder.tv_store_vip_destails_coupon_head);
        }
    }

    /**
     * Finds the five views once per inflated row, so binding only sets content.
     */
    class VipCouponViewHolder extends PullRecyclerViewHolder {
        public ImageView tv_store_vip_destails_coupon_head;

        public TextView tv_store_vip_destails_coupon_name;

        public TextView tv_store_vip_destails_coupon_indent;

        public TextView tv_store_vip_destails_coupon_start;

        public TextView tv_store_vip_destails_coupon_end;

        public VipCouponViewHolder(View itemView) {
            super(itemView);
            tv_store_vip_destails_coupon_head = (ImageView) itemView.findViewById(R.id.tv_store_vip_destails_coupon_head);
            tv_store_vip_destails_coupon_name = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_coupon_name);
            tv_store_vip_destails_coupon_indent = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_coupon_indent);
            tv_store_vip_destails_coupon_start = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_coupon_start);
            tv_store_vip_destails_coupon_end = (TextView) itemView.findViewById(R.id.tv_store_vip_destails_coupon_end);
        }
    }

}
