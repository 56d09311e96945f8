/*
 * Time-axis data as a list of points, each an int value with a string, plus a private label that
 * this class never exposes.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * @describe statistic data 带有时间轴相关的数据
 */
public class TrendResponse extends BaseResponse{

    public TrendData data;

    public class TrendData {

        private String label;
        public List<TrendPoint> datas;

        public class TrendPoint {
            public int value;
            public String data;
        }
    }
}
