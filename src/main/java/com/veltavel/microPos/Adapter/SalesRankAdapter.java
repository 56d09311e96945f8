/*
 * Binds sales-ranking rows in a pull-to-refresh RecyclerView, using the report_orderstatis_adapter
 * layout. Each row shows the item's shortName and its sales amount formatted through
 * CommonUtils.formatMoneyStr. onBind picks a gold, silver or copper icon for rankings 1 to 3 and a
 * position number for any other ranking. It sets visibility on both rank widgets each time, since
 * the holders built by onCreate are reused.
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
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.model.report2.SalesRankingResponse.SalesRankingItem;

/**
 * 销售排行
 */
public class SalesRankAdapter extends PullRecyclerAdapter<SalesRankingItem> {

    private Context context;
    private final int typeGold = 1;
    private final int typeSilver = 2;
    private final int typeCopper = 3;
    private  final  static int typeNone = 0;

    public SalesRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only a ranking of 0 maps to typeNone; other rankings keep their value, so ranking 1 is
     * typeGold and ranking 12 stays 12.
     */
    public int getType(int rank) {
        if (rank == 0) {
            return typeNone;
        } else {
            return rank;
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder t, int position, SalesRankingItem data) {
        if (t instanceof SalesRankHolder) {
            SalesRankHolder holder = (SalesRankHolder) t;
            int type = getType(data.ranking);
            // The icon is made visible for every positive type, and the final else undoes this for
            // types 4 and up.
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
            // The formatted amount is written into the widget that the other ranking lists use for
            // counts.
            holder.salesView.setText(CommonUtils.formatMoneyStr(data.salesAmount) + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.report_orderstatis_adapter, parent, false);
        SalesRankHolder holder = new SalesRankHolder(convertView);
        return holder;
    }

    class SalesRankHolder extends PullRecyclerViewHolder {

        ImageView rankIcon;
        TextView nameView;
        TextView salesView;
        TextView rankNumView;

        public SalesRankHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.rankName_iamge_up);
            nameView = (TextView) itemView.findViewById(R.id.ranking_Name);
            salesView = (TextView) itemView.findViewById(R.id.ranking_order_count);
            rankNumView = (TextView) itemView.findViewById(R.id.ranking_num);
        }
    }
}
