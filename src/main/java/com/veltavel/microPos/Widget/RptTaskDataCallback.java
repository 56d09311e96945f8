/*
 * Handles the employee list responses that RptTaskPopup.getTaskEmpList requests. Each result is
 * parsed with the popup's Gson, merged into the popup's taskList according to pageIndex, and
 * pushed to its adapter. Failures show the error text as a toast.
 */
package com.veltavel.microPos.Widget;

import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.report2.EmployeeSalesResponse;

import java.util.List;

class RptTaskDataCallback implements RequestCallback{

    final RptTaskPopup popup;

    RptTaskDataCallback(RptTaskPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void requestJsonObject(String t, int requestAction) {
 
    	
		// Only action 1, the actionEmpList value the popup sends, is handled.
		switch (requestAction) {
 		case 1:
			EmployeeSalesResponse res = popup.gson.fromJson(t, EmployeeSalesResponse.class);
 			if (res != null) {

				List<EmployeeSalesResponse.EmployeeSalesItem> list=res.data;
				 // A null or empty page leaves taskList and the adapter as they were.
				 if (list != null && list.size() > 0) {
				    // Only the first three items of the first page get a ranking, 1 to 3.
				    for(int i=0;i<list.size();i++){
				    	if(i<3&&popup.pageIndex==1)
				    list.get(i).ranking=i+1;
				    }
 		 			if(popup.pageIndex==1){
		 				
		 			if(popup.taskList!=null&&popup.taskList.size()>0){
			 					popup.taskList.clear();
 		 					}else{
			 					popup.taskList=list;
 			 				}
			 		}else if(popup.taskList==null){
			 				popup.taskList=list;
			 		}else{
			 				// Pages after the first, requested as the scroll listener raises
			 				// pageIndex, are appended to the rows already held.
			 				popup.taskList.addAll(list);
			 			}
		 			popup.adapter.setListData(popup.taskList);
			 		popup.adapter.notifyDataSetChanged();
					 }
			}
				
		 
			break;
 
 		default:
 			break;
		}

    }

	@Override
	public void Error(String err, int requestAction) {
		ToastUtils.toast(popup.context, err);
	}


}
