/*
 * Response wrapping a total sale figure and a list of daily sale points, each a date string with
 * an amount; field names match the keys in the sample JSON below.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.util.List;

public class SalesTrendResponse extends BaseResponse{

    /**
     * data : {"totalSale":302,"saleList":[{"dateTime":"日期","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5},{"dateTime":"2","salesAmount":5}]}
     */

    public SalesTrend data;

    public class SalesTrend {
        /**
         * Filled as received; nothing here sums saleList to produce it.
         */
        public float totalSale;
        /**
         * dateTime : 日期
         * salesAmount : 5
         */

        public List<DailySale> saleList;

        /**
         * Declared as an inner class, so each DailySale belongs to an enclosing SalesTrend
         * instance.
         */
        public class DailySale {
            public String dateTime;
            public float salesAmount;
        }
    }
}
