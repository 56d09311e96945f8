/*
 * Pairs an int totalRows with a list of stores, each with an int id and a short name.
 */
package com.veltavel.microPos.model.report2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class StoreListResponse extends BaseResponse {

    public int totalRows;
    public List<StoreItem> data;

    public class StoreItem {

        public int id;
        public String shortName;
    }
}
