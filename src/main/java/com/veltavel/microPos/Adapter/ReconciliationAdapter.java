/*
 * Lists payment records for a bill: each row shows the payer's mobile or a non-member label, the
 * amount, pay date, refund amount and a payment-way label derived from the channel code. Rows
 * reuse views through a holder stored in each row's tag. The list shown is the one given to the
 * constructor, and no method here replaces it.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.entity.order.PayStatsResponse;

import java.util.ArrayList;

/**
 * Description:账单adapter
 */
public class ReconciliationAdapter extends BaseAdapter {
    private ArrayList<PayStatsResponse.PayItem> items;
    private Context context;

    public ReconciliationAdapter(Context context, ArrayList<PayStatsResponse.PayItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (items == null||items.size()==0){
           return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReconciliationHolder reconciliationHolder=null;
        // New rows are inflated and their five text views cached in the holder; recycled rows read
        // the holder back from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.reconciliation_fragment_main_list_item_layout,null);
            reconciliationHolder=new ReconciliationHolder();
            reconciliationHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_check_main_item_phone);
            reconciliationHolder.moneyText= (TextView) convertView.findViewById(R.id.tv_check_main_item_money);
            reconciliationHolder.dateText= (TextView) convertView.findViewById(R.id.tv_check_main_item_date);
            reconciliationHolder.wayText=(TextView) convertView.findViewById(R.id.tv_check_main_item_way);
            reconciliationHolder.refundText=(TextView) convertView.findViewById(R.id.tv_check_main_item_refund_money);
            convertView.setTag(reconciliationHolder);
        }else{
            reconciliationHolder= (ReconciliationHolder) convertView.getTag();
        }
        // An empty or null mobile both show the non-member label; equals is called on the literal,
        // so a null mobile reaches the null check without throwing.
        if ("".equals(items.get(position).mobile)||items.get(position).mobile==null){
            reconciliationHolder.mobileText.setText("非会员");
        }else {
            reconciliationHolder.mobileText.setText(items.get(position).mobile);
        }
        // price and payRefund go straight into formatMoneyStr with no division by 100, unlike the
        // cent-based values in the order adapters, and the yuan suffix is appended.
        reconciliationHolder.moneyText.setText(CommonUtils.formatMoneyStr(items.get(position).price)+"元");
        // payDate is passed through DateTimeUtils.formatTimeStr for display.
        reconciliationHolder.dateText.setText(DateTimeUtils.formatTimeStr(items.get(position).payDate));
        reconciliationHolder.refundText.setText(CommonUtils.formatMoneyStr(items.get(position).payRefund)+"元");
        // Channel codes 1 to 4 map to cash, card, Alipay and WeChat labels. Any other code clears
        // the text.
        switch (items.get(position).channel){
            case 1:
                reconciliationHolder.wayText.setText("现金支付");
                break;
            case 2:
                reconciliationHolder.wayText.setText("刷卡支付");
                break;
            case 3:
                reconciliationHolder.wayText.setText("支付宝支付");
                break;
            case 4:
                reconciliationHolder.wayText.setText("微信支付");
                break;
            default:
                reconciliationHolder.wayText.setText("");
                break;
        }
        return convertView;
    }

    private class ReconciliationHolder{
        TextView mobileText,moneyText,dateText,wayText,refundText;
    }
}
