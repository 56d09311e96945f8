/*
 * The new-store count is an int, but the bound-store count is a string, so the two need different
 * handling.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 门店，新增门店
 */
public class StoreCountResponse extends BaseResponse {

    public StoreCountData data;

    public class StoreCountData {

        public int storeNewNums;            // 新增门店
        public String storeNums;              // 绑定门店
    }
}
