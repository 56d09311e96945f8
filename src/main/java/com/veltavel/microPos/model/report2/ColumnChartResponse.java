/*
 * Has the same shape as the bar chart response: an int maxData and a point list, each point
 * holding a string and an int, in two levels of inner classes.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 *
 * @describe statistic
 * <p> 销售额--线</p>
 * <p>人均消费由各门店制定。（参考销售统计底部各门店排名）</p>
 * 销售统计
 *
 */
public class ColumnChartResponse extends BaseResponse{

    public ColumnChartData data;

    public class ColumnChartData {
        public int maxData;                 // 最大值

        public List<ColumnChartPoint> datas;

        public class ColumnChartPoint {
            public String data;
            public int value;
        }
    }
}
