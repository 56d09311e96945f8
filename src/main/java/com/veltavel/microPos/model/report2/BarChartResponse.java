/*
 * Describes a bar chart as an int maxData plus a list of points, each pairing an int value with a
 * string. The non-static inner classes nest two levels deep.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 *
 * @describe statistic
 * <p>
 * 新增用户数遍历
 * 流量访问--饼，线
 * 受欢迎程度
 * 会员分析--饼
 * 设备报表</>
 */
public class BarChartResponse extends BaseResponse{

    public BarChartData data;

    public class BarChartData {
        public int maxData;                 // 最大值

        public List<BarChartPoint> datas;

        public class BarChartPoint {
            public int value;
            public String data;
        }
    }
}
