/*
 * Binds customer records into RecyclerView rows for a paged list built on PullRecyclerAdapter.
 * onCreate inflates the row and wraps it in a CustomerViewHolder, which looks up its views once.
 * onBind then fills the avatar, name, phone, spending, contributed gold and member flag from each
 * UserInfo.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.staff.UserInfo;

/**
 * 描述：客户列表 adapter
 */
public class CustomerAdapter extends PullRecyclerAdapter<UserInfo> {

    private Context context;

    public CustomerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, UserInfo data) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof CustomerViewHolder) {
            CustomerViewHolder holder = (CustomerViewHolder) viewHolder;

            // 绑定客户基本信息
            ImageLoaderUtils.displayImage(data.headImge, holder.headImage, R.mipmap.default_icon);
            holder.nameView.setText(data.nickname);
            // A mobile value of 0 is shown as an empty string rather than "0".
            holder.phoneView.setText(data.mobiel == 0 ? "" : String.valueOf(data.mobiel));

            float formatSt = CommonUtils.formatSt(data.userPayTotal);
            // The total is divided by 100 before formatting, so a formatSt result of 12345 becomes
            // 123.45.
            String tempfee = CommonUtils.getFloat2Sting(formatSt / 100);
            SpannableString spending = CommonUtils.setTextForeground("消费金额：" + tempfee + "元", tempfee, context.getResources().getColor(R.color.text_color_ff8f28));
            // An empty or null gold value is shown as "0".
            String bonus = TextUtils.isEmpty(data.gold) ? "0" : data.gold;
            SpannableString tempgold = CommonUtils.setTextForeground("贡献收益：" + bonus + "金币", bonus, context.getResources().getColor(R.color.text_color_ff8f28));
            holder.spendingView.setText(spending);
            holder.bonusView.setText(tempgold);
            // 是否是会员标识
            holder.flagView.setVisibility(data.state == 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_list_item, viewGroup, false);
        return new CustomerViewHolder(view);
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headImage; // 头像
        private TextView nameView; // 昵称
        private ImageView flagView; // 是否是会员标识
        private TextView spendingView; // 消费金额
        private TextView bonusView; // 贡献收益
        private TextView phoneView; // 手机号码

        /**
         * Looks up every row view once, so onBind makes no findViewById calls.
         */
        public CustomerViewHolder(View itemView) {
            super(itemView);

            headImage = (CircleImageView) itemView.findViewById(R.id.iv_customer_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_customer_name);
            spendingView = (TextView) itemView.findViewById(R.id.tv_customer_spending);
            phoneView = (TextView) itemView.findViewById(R.id.tv_customer_phone);
            bonusView = (TextView) itemView.findViewById(R.id.tv_customer_bonus);
            flagView = (ImageView) itemView.findViewById(R.id.iv_customer_flag);
        }
    }

}
