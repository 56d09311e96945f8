/*
 * Keeps two int headcounts for a store in one inner object under data.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

public class StorePeopleResponse extends BaseResponse {

    public StorePeopleData data;

    public class StorePeopleData {

        public int storePeopleNums;     // 门店基础数据人数 (员工)
        public int storeMakerNums;      // 门店掌柜人数
    }
}
