/*
 * Shows one of five ranking reports, chosen by the type given to the constructor: store employees,
 * order-making employees, sales, orders or members. Each type has its own data list, set through
 * its setter, and getCount and getView read only the list that matches type. Rows at positions 0
 * to 2 get gold, silver and copper images, with name and value filled by setDataView; later rows
 * hide the image and show a numeric rank. The setters do not notify, so the list view redraws only
 * when notifyDataSetChanged is called.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.model.report2.CustomerRankingResponse;
import com.veltavel.microPos.model.report2.EmployeeAmountResponse;
import com.veltavel.microPos.model.report2.EmployeeRankingResponse;
import com.veltavel.microPos.model.report2.OrderRankingResponse;
import com.veltavel.microPos.model.report2.SalesRankingResponse;

import java.util.List;

public class ReportRankAdapter extends BaseAdapter{
	private Context context;
	private List<EmployeeAmountResponse.EmployeeAmountItem>  makerEmpData;
	private List<EmployeeRankingResponse.EmployeeRankingItem>  storeEmpData;
	private List<CustomerRankingResponse.CustomerRankingItem> memberData;
	private List<OrderRankingResponse.OrderRankingItem> orderData;
	private List<SalesRankingResponse.SalesRankingItem> saleData;
	/**
	 * Positions 0, 1 and 2 receive a medal image instead of a rank number.
	 */
	private final int rankGold=0;
	private final int rankSilver=1;
	private final int rankCopper=2;

	/**
	 * Returns the position, not a ranking item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	/**
	 * Set once in the constructor; the codes are 1 to 5, and any other value makes getCount return
	 * zero.
	 */
	private int type=0;
	private final int typeStoreEmp=1;//门店员工
	private final int typeMakerEmp=2;//制单员工
	private final int typeSale=3;//销售类
	private final int typeOrder=4;//订单类
	private final int typeMember=5;//会员类
	public ReportRankAdapter(Context context, int type){
		this.context = context;
		this.type = type;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		// Returns the size of the list for the current type; a null or empty list, or an unknown
		// type, falls through to zero.
		if(type ==typeSale){
			if(saleData!=null&&saleData.size()>0)
				return saleData.size();
		}else if(type==typeOrder){
			if(orderData!=null&&orderData.size()>0)
				return orderData.size();
		}else if(type==typeStoreEmp){
			if(storeEmpData!=null&&storeEmpData.size()>0)
				return storeEmpData.size();
		}else if(type==typeMakerEmp){
			if(makerEmpData!=null&&makerEmpData.size()>0)
				return makerEmpData.size();
		}else if(type==typeMember){
			if(memberData!=null&&memberData.size()>0)
				return memberData.size();
		}
		return 0;
	}
	public List<EmployeeAmountResponse.EmployeeAmountItem> getMakerEmpData() {
		return makerEmpData;
	}

	public List<EmployeeRankingResponse.EmployeeRankingItem> getStoreEmpData() {
		return storeEmpData;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's default visibility.
		View view=LayoutInflater.from(context).inflate(R.layout.report_orderstatis_adapter, null);
		ImageView reportRank_img=(ImageView) view.findViewById(R.id.rankName_iamge_up);
		TextView reportRank_rankNum=(TextView) view.findViewById(R.id.ranking_num);
		TextView reportRank_Name=(TextView) view.findViewById(R.id.ranking_Name);
		TextView reportRank_Order_count=(TextView) view.findViewById(R.id.ranking_order_count);
		// For example, position 1 shows the silver image, while position 3 hides the image and
		// shows rank text 4.
		if(position==rankGold){
			reportRank_img.setBackgroundResource(R.mipmap.task_ranking_gold);
			setDataView(reportRank_Name,reportRank_Order_count,position);
		}else if(position==rankSilver){
			reportRank_img.setBackgroundResource(R.mipmap.task_ranking_silver);
			setDataView(reportRank_Name,reportRank_Order_count,position);
		}else if(position==rankCopper){
			reportRank_img.setBackgroundResource(R.mipmap.task_ranking_copper);
			setDataView(reportRank_Name,reportRank_Order_count,position);
		}else{
			if(type ==typeSale){
				SalesRankingResponse.SalesRankingItem item =saleData.get(position);
				if(item !=null){
					reportRank_img.setVisibility(View.GONE);
					reportRank_rankNum.setVisibility(View.VISIBLE);
					// position+1 is evaluated before the string concatenation, so position 3 gives
					// "4", not "31".
					reportRank_rankNum.setText(position+1+"");
					reportRank_Name.setText(item.shortName);
					// Sales and employee amounts go through formatMoneyStr, while order and member
					// counts are shown as plain numbers.
					reportRank_Order_count.setText(""+ CommonUtils.formatMoneyStr(item.salesAmount));
				}
			}else if(type ==typeOrder){
				OrderRankingResponse.OrderRankingItem item=orderData.get(position);
				if(item!=null){
					reportRank_img.setVisibility(View.GONE);
					reportRank_rankNum.setVisibility(View.VISIBLE);
					reportRank_rankNum.setText(position+1+"");
					reportRank_Name.setText(item.shortName);
					reportRank_Order_count.setText(item.orderNums+"");
				}
			}else if(type==typeStoreEmp){
				EmployeeRankingResponse.EmployeeRankingItem item= storeEmpData.get(position);
				if(item!=null){
					reportRank_img.setVisibility(View.GONE);
					reportRank_rankNum.setVisibility(View.VISIBLE);
					reportRank_rankNum.setText(position+1+"");
					reportRank_Name.setText(item.empName);
					reportRank_Order_count.setText(CommonUtils.formatMoneyStr(item.salesAmount));
				}
			}else if(type==typeMakerEmp){
				EmployeeAmountResponse.EmployeeAmountItem item =makerEmpData.get(position);
				if(item !=null){
					reportRank_img.setVisibility(View.GONE);
					reportRank_rankNum.setVisibility(View.VISIBLE);
					reportRank_rankNum.setText(position+1+"");
					reportRank_Name.setText(item.empName);
					reportRank_Order_count.setText(CommonUtils.formatMoneyStr(item.salesAmount));
				}
			}else if(type==typeMember){
				CustomerRankingResponse.CustomerRankingItem item =memberData.get(position);
				if(item !=null){
					reportRank_img.setVisibility(View.GONE);
					reportRank_rankNum.setVisibility(View.VISIBLE);
					reportRank_rankNum.setText(position+1+"");
					reportRank_Name.setText(item.shortName);
					reportRank_Order_count.setText(String.valueOf(item.customerNums));
				}
			}
		}
		return view;
	}
	/**
	 * Fills name and value for row position of the list selected by type. The image and rank
	 * number are left untouched.
	 */
	public void setDataView(TextView reportRank_Name,TextView reportRank_Order_count,int position){
		if(type ==typeSale){
			SalesRankingResponse.SalesRankingItem item=saleData.get(position);
			if(item !=null){
				reportRank_Name.setText(item.shortName);
				reportRank_Order_count.setText(""+CommonUtils.formatMoneyStr(item.salesAmount));
			}
		}else if(type==typeOrder){
			OrderRankingResponse.OrderRankingItem item =orderData.get(position);
			if(item!=null){
				reportRank_Name.setText(item.shortName);
				reportRank_Order_count.setText(""+item.orderNums);
			}
		}else if(type==typeStoreEmp){
			EmployeeRankingResponse.EmployeeRankingItem item =storeEmpData.get(position);
			if(item !=null){
				reportRank_Name.setText(item.empName);
				reportRank_Order_count.setText(CommonUtils.formatMoneyStr(item.salesAmount));
			}
		}else if(type==typeMakerEmp){
			EmployeeAmountResponse.EmployeeAmountItem item =makerEmpData.get(position);
			if(item !=null){
				reportRank_Name.setText(item.empName);
				reportRank_Order_count.setText(CommonUtils.formatMoneyStr(item.salesAmount));
			}
		}else if(type==typeMember){
			CustomerRankingResponse.CustomerRankingItem item =memberData.get(position);
			if(item !=null){
				reportRank_Name.setText(item.shortName);
				reportRank_Order_count.setText(String.valueOf(item.customerNums));
			}
		}
	}
	/**
	 * Stores the reference only; a list shows only when its type matches the type chosen in the
	 * constructor.
	 */
	public void setMakerEmpData(List<EmployeeAmountResponse.EmployeeAmountItem>  makerEmpData) {
		this.makerEmpData = makerEmpData;
	}

	public void setStoreEmpData(List<EmployeeRankingResponse.EmployeeRankingItem>  storeEmpData) {
		this.storeEmpData = storeEmpData;
	}
	public void setMemberData(List<CustomerRankingResponse.CustomerRankingItem> memberData) {
		this.memberData = memberData;
	}

	public void setOrderData(List<OrderRankingResponse.OrderRankingItem> orderData) {
		this.orderData = orderData;
	}

	public void setSaleData(List<SalesRankingResponse.SalesRankingItem> saleData) {
		this.saleData = saleData;
	}
}
