/*
 * A list of string and int points sits beside a private label that nothing in this class reads or
 * exposes.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 门店转换率(客流量， 付款人数)
 */
public class RateResponse extends BaseResponse {

    public RateData data;
    public class RateData {
        private String label;

        public List<RatePoint> datas;

        public class RatePoint{
            public String data;
            public int value;
        }
    }
}
