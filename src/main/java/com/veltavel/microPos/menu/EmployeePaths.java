/*
 * Holds two employee path strings on top of the fields BaseResponse supplies.
 */
package com.veltavel.microPos.menu;

import com.veltavel.microPos.model.BaseResponse;

public class EmployeePaths  extends BaseResponse {

    /**客员工路径*/
    public String ckyEmployeePath;

    /** 门店员工路径 */
    public String storeEmployeePath;
}
