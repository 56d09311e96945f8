/*
 * Lists coupons that can be used and hands the tapped one back to whoever started the hosting
 * activity. onBind turns the numeric type and useType codes into labels, shows a currency amount
 * for voucher coupons and a tenths value for discount coupons, and stores the coupon as the row's
 * tag. CouponClickListener reads that tag, sets it as the activity result with RESULT_OK and
 * finishes the activity, so the coupon reaches a caller that started the activity for a result.
 */
package com.veltavel.microPos.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.entity.order.CouponsResponse.CouponEntry;

public class UsableCouponAdapter extends PullRecyclerAdapter<CouponEntry> {

    /**
     * Package-visible so CouponClickListener can set the result on it and finish it; also used as
     * the inflation context.
     */
    Activity activity;

    /**
     * Same value as Activity.RESULT_OK, so a caller checking that constant sees a match.
     */
    public static final int RESULT_OK = -1;

    /**
     * 抵用券
     */
    public static final int DI_YONG_QUAN = 2;
    /**
     * 折扣券
     */
    public static final int ZHE_KOU_QUAN = 3;

    public UsableCouponAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(activity).inflate(R.layout.store_usable_coupon_item,parent,false);
        return new UsableCouponViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, CouponEntry coupon){

        if (holder instanceof UsableCouponViewHolder) {

            UsableCouponViewHolder viewHolder = (UsableCouponViewHolder) holder;

            // Both stay null for a code outside the switches, and setText(null) then shows an
            // empty label.
            String couponText = null;
            String restrictText = null;


            //优惠券类型 1.优惠券 2.抵用券 3.折扣券
            switch (coupon.type) {
                // Type 1 sets only the label; discountText and numberText are cleared so a
                // recycled row shows no earlier value.
                case 1:
                    couponText = "优惠券";
                    viewHolder.discountText.setText("");
                    viewHolder.numberText.setText("");
                    break;
                // Voucher coupons show a currency sign followed by the raw price.
                case DI_YONG_QUAN:
                    couponText = "抵用券";

                    viewHolder.discountText.setText("￥");
                    viewHolder.numberText.setText(coupon.price + "");

                    break;
                // Discount coupons store the price in tenths, which getPrice turns into the shown
                // value.
                case ZHE_KOU_QUAN:
                    couponText = "折扣券";

                    viewHolder.discountText.setText("折");

                    viewHolder.numberText.setText(getPrice(coupon.price));
                    break;
            }

            //使用类型 0.不限 1.线上 2.线下
            switch (coupon.useType) {
                case 0:
                    restrictText = "不限";
                    break;
                case 1:
                    restrictText = "线上";
                    break;
                case 2:
                    restrictText = "线下";
                    break;
            }
            viewHolder.couponText.setText(couponText);
            viewHolder.restrictText.setText(restrictText);
            // fullCut is formatted with CommonUtils.formatMoneyStr and placed inside the fixed
            // threshold text.
            viewHolder.conditionText.setText("满" + CommonUtils.formatMoneyStr(coupon.fullCut) + "元使用");
            viewHolder.discountNameText.setText(coupon.name);
            viewHolder.discountTimeText.setText("有效期至" + coupon.endTime);


            // The tag is the only link between the row and its coupon: the new listener holds just
            // the adapter and reads the coupon back from the clicked view.
            viewHolder.rootLayout.setTag(coupon);
            viewHolder.rootLayout.setOnClickListener(new CouponClickListener(this));
        }
    }

    /**
     * 获得折扣券的折数
     */
    public String getPrice(int price) {
        // Divides by ten in float and prints with String.valueOf, e.g. 85 gives "8.5" and 80 gives
        // "8.0".
        float f = price / 10F;
        String s = String.valueOf(f);
        return s;
    }

    /**
     * Finds the row's views once, including rootLayout, which receives the tag and click listener.
     */
    class UsableCouponViewHolder extends PullRecyclerViewHolder {
        private RelativeLayout rootLayout;
        private TextView numberText;
        private TextView discountText;
        private TextView restrictText;
        private TextView conditionText;
        private TextView discountNameText;
        private TextView discountTimeText;
        private TextView useConditionText;
        private TextView couponText;


        public UsableCouponViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_member_discount_item_root);
            numberText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_number);
            discountText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discount);
            restrictText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_restrict);
            conditionText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_condition);
            discountNameText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discountName);
            discountTimeText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_discountTime);
            useConditionText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_useCondition);
            couponText = (TextView) itemView.findViewById(R.id.tv_member_discount_item_coupon);

        }
    }

}
