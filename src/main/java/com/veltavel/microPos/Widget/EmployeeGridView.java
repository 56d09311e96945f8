/*
 * A GridView of employee roles that lays out every row at full height and passes selection,
 * refresh and list access on to a RoleGridAdapter built in setAdapter(Context, list). That
 * setAdapter must run before setNotSelect, refreshPage or getList, since all three use the adapter
 * field.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.model.employee.EmployeeRole;

import java.util.ArrayList;

public class EmployeeGridView extends GridView {

	private RoleGridAdapter adapter;

	public EmployeeGridView(Context context) {
		super(context);
	}

	public EmployeeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmployeeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets the grid measure to the height of all its
		// rows; the shift by two keeps the size inside the bits MeasureSpec leaves free of the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setAdapter(Context context, ArrayList<EmployeeRole> list) {
		adapter = new RoleGridAdapter(context, list);
		this.setAdapter(adapter);
	}

	public void setNotSelect(boolean flag) {
		adapter.setNotSelect(flag);
	}

	public void refreshPage() {
		adapter.notifyDataSetChanged();
	}
 
	public ArrayList<EmployeeRole> getList() {
		return adapter.getList();
	}

}
