/*
 * Shows role names as toggleable chips, where each row's background and text color follow the
 * RoleItem's isSelector flag. A click on a row goes through AddItemClickListener to notifyItem,
 * which flips that flag on the item in the list and rebinds only that row, so onBind repaints it.
 * setBackgroundColor and setTextColor swap the resources used for both states.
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
import com.veltavel.microPos.entity.order.RoleItem;

import java.util.List;

public class StoreQueueAddAdapter extends PullRecyclerAdapter<RoleItem> {

    private Context context;
    /**
     * Drawable resource ids applied with setBackgroundResource, so setBackgroundColor must be
     * given drawable ids, not color values.
     */
    private int selectedBgRes = R.drawable.bg_store_selector_press;
    private int normalBgRes = R.drawable.bg_store_selector_normal;
    /**
     * Color resource ids resolved in onBind through getResources().getColor, so setTextColor must
     * also be given resource ids, not ARGB ints.
     */
    private int selectedTextColor = R.color.text_color_white;
    private int normalTextColor = R.color.text_color_767676;

    public StoreQueueAddAdapter(Context context){
        this.context = context;
    }

    public void notifyItem(int position){

        List<RoleItem> list = getListData();
        // The flag is changed on the item held in the list, so the new state survives later
        // rebinds and scrolling.
        RoleItem roleItem = list.get(position);
        //反选
        roleItem.isSelector = !roleItem.isSelector;
        notifyItemChanged(position);
    }

    public void setBackgroundColor(int default_cur, int selected_cur){
        this.normalBgRes = default_cur;
        this.selectedBgRes = selected_cur;
    }

    public void setTextColor(int default_color, int selected_color){
        this.normalTextColor = default_color;
        this.selectedTextColor = selected_color;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_queue_add_item,parent,false);
        return new AddItemViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, RoleItem item) {
        // A fresh listener capturing this position is attached on every bind, replacing the one a
        // recycled row carried.
        if(holder instanceof AddItemViewHolder){
            ((AddItemViewHolder) holder).titleText.setText(item.roleName);
            ((AddItemViewHolder) holder).titleText.setBackgroundResource(item.isSelector ? selectedBgRes : normalBgRes);
            ((AddItemViewHolder) holder).titleText.setTextColor(item.isSelector ? context.getResources().getColor(selectedTextColor) :
                                                                                    context.getResources().getColor(normalTextColor));

            ((AddItemViewHolder) holder).itemView.setOnClickListener(new AddItemClickListener(this, position));
        }

    }

    class AddItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;

        public AddItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_store_queue_add);
        }
    }


}
