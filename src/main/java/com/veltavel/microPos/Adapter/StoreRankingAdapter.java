/*
 * Shows store sales rankings: each row gets the rank, store name, order count and formatted order
 * money. Ranks 1 to 3 are drawn as gold, silver and copper images, and any other rank is drawn as
 * plain text. clearData empties the adapter's own list and refreshes the whole view.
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
import com.veltavel.microPos.entity.order.StoreRanking.StoreRank;

public class StoreRankingAdapter extends PullRecyclerAdapter<StoreRank> {
    private Context context;

    public StoreRankingAdapter(Context context) {
        super();
        this.context = context;
    }

    public void clearData(){

        // Clears the list returned by getListData in place, then notifyDataSetChanged makes the
        // view drop every row.
        this.getListData().clear();
        this.notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.store_ranking_adapter, parent, false);

        return new StoreRankingViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, StoreRank storeRank) {

        // Cast without a type check; onCreate here only creates StoreRankingViewHolder.
        StoreRankingViewHolder storeRankingViewHolder = (StoreRankingViewHolder) holder;

        // Each branch sets both views' visibility because a recycled row may hold the opposite
        // state; INVISIBLE keeps the hidden view's space, so the row's layout does not change
        // size.
        switch (storeRank.ranking) {
            case 1:

                storeRankingViewHolder.rankImage.setVisibility(View.VISIBLE);
                storeRankingViewHolder.rankText.setVisibility(View.INVISIBLE);
                storeRankingViewHolder.rankImage.setImageResource(R.mipmap.task_ranking_gold);
                break;
            case 2:
                storeRankingViewHolder.rankImage.setVisibility(View.VISIBLE);
                storeRankingViewHolder.rankText.setVisibility(View.INVISIBLE);

                storeRankingViewHolder.rankImage.setImageResource(R.mipmap.task_ranking_silver);
                break;
            case 3:
                storeRankingViewHolder.rankImage.setVisibility(View.VISIBLE);
                storeRankingViewHolder.rankText.setVisibility(View.INVISIBLE);

                storeRankingViewHolder.rankImage.setImageResource(R.mipmap.task_ranking_copper);
                break;
            default:
                storeRankingViewHolder.rankImage.setVisibility(View.INVISIBLE);
                storeRankingViewHolder.rankText.setVisibility(View.VISIBLE);
                // Appending an empty string turns the rank into text, e.g. 7 becomes "7"; a number
                // passed straight to setText would be taken as a string resource id.
                storeRankingViewHolder.rankText.setText(storeRank.ranking + "");
                break;
        }

        storeRankingViewHolder.nameText.setText(storeRank.storeName);
        // Same conversion for the order count.
        storeRankingViewHolder.countText.setText(storeRank.orderNum + "");
        storeRankingViewHolder.moneyText.setText(CommonUtils.formatMoneyStr(storeRank.orderMoney));
    }

    /**
     * Finds the rank image, rank text and three value views once per inflated row.
     */
    class StoreRankingViewHolder extends PullRecyclerViewHolder {
        ImageView rankImage;

        TextView rankText;

        TextView nameText;

        TextView countText;

        TextView moneyText;

        public StoreRankingViewHolder(View itemView) {
            super(itemView);
            rankImage = (ImageView) itemView.findViewById(R.id.img_ranking_storeRanking);
            rankText = (TextView) itemView.findViewById(R.id.tv_ranking_storeRanking);
            nameText = (TextView) itemView.findViewById(R.id.tv_ranking_name);
            countText = (TextView) itemView.findViewById(R.id.tv_ranking_count);
            moneyText = (TextView) itemView.findViewById(R.id.tv_ranking_item_money);
        }
    }

}
