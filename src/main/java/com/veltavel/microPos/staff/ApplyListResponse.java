/*
 * Response listing team join applications; each item carries applicant details, two head counts
 * and a selection flag.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

/**
 * 入队申请列表
 */
public class ApplyListResponse extends BaseResponse {

    public List<ApplyItem> data;

    public static class ApplyItem {
        public int id;
        public String empName; // 申请人姓名
        public String mobile; //　申请人手机号
        public int teamNum; // 真实人数
        public int memberNum; // 总人数
        public String applyTime; // 申请时间
        public String remark; // 备注
        public int storeId; // 门店id
        public boolean isSelected;



        /**
         * Returns teamNum minus memberNum, so 8 and 10 give -2; the result is negative whenever
         * the total exceeds the real count.
         */
        public int getDiffNum() {
            return teamNum - memberNum;
        }
    }


}
