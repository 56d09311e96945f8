/*
 * Binds customer-ranking rows in a pull-to-refresh RecyclerView, using the
 * report_orderstatis_adapter layout. onCreate builds a holder that caches the row's four widgets.
 * onBind fills in the item's shortName and customer count, then shows either a medal icon for
 * rankings 1 to 3 or a plain rank number. Rows are reused, so onBind sets the visibility of both
 * rank widgets on every pass.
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
import com.veltavel.microPos.model.report2.CustomerRankingResponse.CustomerRankingItem;

/**
 * 会员排行
 */
public class CustomerRankAdapter extends PullRecyclerAdapter<CustomerRankingItem> {

    private Context context;

    private final int typeGold = 1;
    private final int typeSilver = 2;
    private final int typeCopper = 3;
    private  final  static int typeNone = 0;

    public CustomerRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * A ranking of 0 maps to typeNone and any other value passes through unchanged. For example, a
     * ranking of 7 gives type 7, which falls into the numbered branch of onBind.
     */
    public int getType(int rank) {
        if (rank == 0) {
            return typeNone;
        } else {
            return rank;
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder t, int position, CustomerRankingItem data) {
        if (t instanceof CustomerRankHolder) {
            CustomerRankHolder holder = (CustomerRankHolder) t;
            int type = getType(data.ranking);
            // Any positive type first shows the icon and hides the number. For types above 3 the
            // final else reverses this, so only 1, 2 and 3 end with a medal.
            if (type > typeNone) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankNumView.setVisibility(View.GONE);
            }
            if (type == typeGold) {
                holder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_gold);
            } else if (type == typeSilver) {
                holder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_silver);
            } else if (type == typeCopper) {
                holder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_copper);
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankNumView.setVisibility(View.VISIBLE);
                holder.rankNumView.setText(position + 1 + "");
            }
            holder.nameView.setText(data.shortName);
            // Appending "" makes a String, so the text overload of setText runs rather than the
            // resource-id one.
            holder.ordersView.setText(data.customerNums + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.report_orderstatis_adapter, parent, false);
        CustomerRankHolder holder = new CustomerRankHolder(convertView);
        return holder;
    }

    class CustomerRankHolder extends PullRecyclerViewHolder {

        ImageView rankIcon;
        TextView nameView;
        TextView ordersView;
        TextView rankNumView;

        public CustomerRankHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.rankName_iamge_up);
            nameView = (TextView) itemView.findViewById(R.id.ranking_Name);
            ordersView = (TextView) itemView.findViewById(R.id.ranking_order_count);
            rankNumView = (TextView) itemView.findViewById(R.id.ranking_num);
        }
    }
}
