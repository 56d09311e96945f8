package com.veltavel.microPos.model.report2;

import java.io.Serializable;

/**
 * 报表过滤器
 */
public class ReportFilter implements Serializable {

    /**
     * Every field is a primitive or String, so serializing the filter needs no other Serializable
     * types.
     */
    public int storeSize;                     // 0, 1全部 2 单

    public int timeType;                    // 统计时间类型 1:按  2:日 3:周 4:月 5:季度 6:年  7:自定义

    public String startTime;                // 开始时间类 yyyy-MM-dd 这种格式的时间

    public String endTime;

    public String storeIds;                    // 门店集合

    public int successState;                  // : x. 0:全部，1:已完成，2:已领取，3:已使用，4:已过期
    public boolean chooseAll;              // 是否选择全部门店


}
