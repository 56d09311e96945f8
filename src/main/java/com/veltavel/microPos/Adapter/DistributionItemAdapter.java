/*
 * Feeds goods-sales rows to an AdapterView through BaseAdapter. The list is given once to the
 * constructor and read directly by getCount and getView. getView recycles rows through an
 * ItemViewHolder stored in the view tag, and fills the name, profit ratio, quantity and profit
 * total from each GoodsSale.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.report.GoodsSalesResponse;

import java.util.List;

/**
 * 营收分析——商品销量的adapter
 */
public class DistributionItemAdapter extends BaseAdapter{

    private Context context;
    private List<GoodsSalesResponse.GoodsSale> items;

    public DistributionItemAdapter(Context context, List<GoodsSalesResponse.GoodsSale> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if(items !=null && items.size()>0){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the GoodsSale; getView reads the list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder ;
        // Inflates the row and caches its four text views only for a new row. A recycled row
        // reuses the holder kept in its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.distribution_item_adapter,null);
            holder = new ItemViewHolder();
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.profitRatio = (TextView) convertView.findViewById(R.id.profit_ratio);
            holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
            holder.profitTotal = (TextView) convertView.findViewById(R.id.profit_total);
            convertView.setTag(holder);
        }else{
            holder = (ItemViewHolder) convertView.getTag();
        }
        GoodsSalesResponse.GoodsSale data = items.get(position);
        // A null entry is skipped without touching the row's views.
        if(data != null){
            // Names of 13 or more characters are cut to the first 13 plus "...". A 15-character
            // name shows 13 characters and the dots, and a name of exactly 13 characters also gets
            // the dots.
            if(data.goods_name.length() >= 13){

                holder.goodsName.setText(data.goods_name.substring(0,13)+"...");
            }else {
                holder.goodsName.setText(data.goods_name);
            }
            holder.profitRatio.setText(data.profit_ratio+"%");
            holder.quantity.setText("x"+data.quantity);
            holder.profitTotal.setText("分销收益："+"￥"+data.profit_total);
        }
        return convertView;
    }

    private class ItemViewHolder {
        TextView goodsName;   // 商品名称
        TextView profitRatio;   // 分销比例%
        TextView quantity;      // 分销数量
        TextView profitTotal;   // 分销收益
    }
}
