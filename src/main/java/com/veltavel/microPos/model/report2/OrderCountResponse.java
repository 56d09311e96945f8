/*
 * Wraps a single int order count in an inner object under data.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

/**
 * @describe 客单数情况
 */
public class OrderCountResponse extends BaseResponse {

    public OrderCountData data;

    public class OrderCountData {

        public int orderNums;
    }
}
