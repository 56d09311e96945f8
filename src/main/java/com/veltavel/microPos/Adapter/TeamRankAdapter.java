/*
 * Binds sales rank rows: each item's rank number, employee name, sales amount formatted by
 * getFloat2Sting, and finished task count go into four text views.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.staff.SalesRankResponse.SalesRank.SalesRankItem;

public class TeamRankAdapter extends PullRecyclerAdapter<SalesRankItem> {
	private Context context;

	public TeamRankAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder t, int i, SalesRankItem rankItem) {
		// Numbers are turned into text by concatenation before setText, since an int passed to
		// setText would be read as a string resource id.
		if (t instanceof RankViewHolder) {
			((RankViewHolder) t).rankNoText.setText("" + rankItem.rankNo);
			((RankViewHolder) t).nameText.setText(rankItem.empName);
			((RankViewHolder) t).saleText.setText(CommonUtils.getFloat2Sting(rankItem.salesAmount) + "");
			((RankViewHolder) t).taskText.setText(rankItem.finishTask + "");
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int position) {
		// Rows are inflated with the constructor's context and not attached to the parent, as
		// RecyclerView attaches them itself.
		return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.team_mine_item, viewGroup, false));
	}

	/**
	 * Finds the four text views once per inflated row so binding only sets text.
	 */
	class RankViewHolder extends RecyclerView.ViewHolder {
		private TextView rankNoText;
		private TextView nameText;
		private TextView saleText;
		private TextView taskText;

		public RankViewHolder(View view) {
			super(view);
			rankNoText = (TextView) view.findViewById(R.id.tv_mine_num);
			nameText = (TextView) view.findViewById(R.id.tv_mine_name);
			saleText = (TextView) view.findViewById(R.id.tv_mine_sale);
			taskText = (TextView) view.findViewById(R.id.tv_mine_task);
		}
	}
}
