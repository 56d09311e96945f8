/*
 * Holds a list of string and int points. The label field is private and has no accessor, so code
 * outside this class cannot read it directly.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe statistic data 带有时间轴相关的数据
 * 资产，会员数
 */
public class CountResponse extends BaseResponse{

    public CountData data;

    public class CountData {
        private String label;
        public List<CountPoint> datas;
        public class CountPoint {
            public String data;
            public int value;
        }
    }
}
