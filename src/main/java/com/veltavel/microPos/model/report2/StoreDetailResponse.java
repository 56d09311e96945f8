/*
 * Describes one store through ten string fields, covering identity, logo, contact details and
 * figures. Even the counts and the sales amount are strings, so they need parsing before
 * arithmetic.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 门店详细信息
 */
public class StoreDetailResponse extends BaseResponse {

    public StoreDetailData data;

    public class StoreDetailData {
        public String id;
        public String shortName;
        public String logoUrl;
        public String employeeNums;
        public String customerNums;
        public String orderNums;
        public String salesAmount;
        public String linkAddress;
        public String linkMan;
        public String linkPhone;
    }
}
