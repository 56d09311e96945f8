/*
 * Binds earnings detail rows: each item's numeric type is turned into a label and a sign, and the
 * signed change is shown beside the remaining balance. Rows are inflated with the parent's
 * context, so the adapter holds no context of its own.
 */
package com.veltavel.microPos.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.staff.GoldDetailResponse.GoldDetail.GoldDetailItem;

/**
 * @ClassName: ProfitAdapter
 * @PackagePath: com.veltavel.microPos.Adapter
 * @Description: 我的收益Adapter
 */
public class ProfitAdapter extends PullRecyclerAdapter<GoldDetailItem> {

    @Override
    public void onBind(RecyclerView.ViewHolder t, int i, GoldDetailItem goldDetailItem) {
        if (t instanceof ProfitViewHolder) {
            ProfitViewHolder profitViewHolder = (ProfitViewHolder) t;
            profitViewHolder.nameText.setText(getType(goldDetailItem.type));
            profitViewHolder.taskNameText.setText(goldDetailItem.detaiName);
            profitViewHolder.timeText.setText(goldDetailItem.createTime);
            profitViewHolder.moneyText.setText(goldDetailItem.surplusGold + "");
            // The sign is put before the amount, e.g. type 6 with detailGold 50 shows "-50", and
            // type 1 with 50 shows "+50".
            profitViewHolder.countText.setText(getTypeMothod(goldDetailItem.type) + goldDetailItem.detailGold);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_mineprofit_items, viewGroup, false);
        ProfitViewHolder profitViewHolder = new ProfitViewHolder(view);
        return profitViewHolder;
    }

    /**
     * Maps type codes 1 to 7 to fixed labels; any other code, including 0, gives an empty label.
     */
    public String getType(int type) {
        return type == 1 ? "营销活动" : type == 2 ? "产品促销" : type == 3 ? "会员招募" : type == 4 ? "销售分润" : type == 5 ? "团队收益" : type == 6 ? "收益结算" : type == 7 ? "申请兑换" : "";
    }

    /**
     * Only types 6 and 7 count as deductions; types 1 to 5 and any unknown code get "+".
     */
    public String getTypeMothod(int type) {
        return type == 1 ? "+" : type == 2 ? "+" : type == 3 ? "+" : type == 4 ? "+" : type == 5 ? "+" : type == 6 ? "-" : type == 7 ? "-" : "+";
    }

    /**
     * Looks up the five text views once per inflated row so onBind can reuse them.
     */
    class ProfitViewHolder extends PullRecyclerViewHolder {
        private TextView nameText;
        private TextView taskNameText;
        private TextView timeText;
        private TextView countText;
        private TextView moneyText;

        public ProfitViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_member_Name);
            taskNameText = (TextView) view.findViewById(R.id.tv_mineProfit_taskName);
            timeText = (TextView) view.findViewById(R.id.tv_mineProfit_Time);
            countText = (TextView) view.findViewById(R.id.tv_MineProfit_count);
            moneyText = (TextView) view.findViewById(R.id.tv_mineProfit_money);
        }
    }
}
