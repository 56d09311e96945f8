/*
 * Shows store notices in a pull-to-refresh RecyclerView, using the same store_adapter_item row
 * layout as StoreAdapter. onCreate inflates the row into a StoreRecyclerViewHolder that finds its
 * views once. onBind writes the notice's logo, its description, and a time text from
 * DateTimeUtils.date2CurrentDistance into those views.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.entity.order.NoticeResponse.Notice;

public class StoreRecyclerAdapter extends PullRecyclerAdapter<Notice> {
    private Context context;

    public StoreRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Notice data) {
        if (holder instanceof StoreRecyclerViewHolder) {
            StoreRecyclerViewHolder storeRecyclerViewHolder = (StoreRecyclerViewHolder) holder;
            ImageLoaderUtils.disPlayImage(data.logoUrl, storeRecyclerViewHolder.pictureView);
            storeRecyclerViewHolder.nameView.setText(data.desc);
            storeRecyclerViewHolder.timeView.setText(DateTimeUtils.date2CurrentDistance(data.time));
            // Visibility is set on every bind because holders are reused; each row hides the
            // member text and shows the time.
            storeRecyclerViewHolder.memberView.setVisibility(View.GONE);
            storeRecyclerViewHolder.timeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup group, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.store_adapter_item, group, false);
        return new StoreRecyclerViewHolder(layout);
    }

    class StoreRecyclerViewHolder extends PullRecyclerViewHolder {
        ImageView pictureView;
        TextView nameView;
        TextView memberView;
        TextView timeView;

        /**
         * Called only from onCreate, so the lookups run once per holder rather than once per bind.
         */
        public StoreRecyclerViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.store_adapter_cicrle);
            nameView = (TextView) itemView.findViewById(R.id.store_adapter_name);
            memberView = (TextView) itemView.findViewById(R.id.store_adapter_member);
            timeView = (TextView) itemView.findViewById(R.id.store_adapter_time);
        }
    }
}
