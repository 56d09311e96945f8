/*
 * Holds two staff-share fractions, each in the range 0 to 1.
 */
package com.veltavel.microPos.staff;

/**
 * 员工占比 比例统计数据
 */

public class StaffRatio {

    public float storeStaff;//门店员工占比，得到门市员工人数/总员工数，并转换为float类型，例如，传0.2则代表门市员工占比为20%
    public float guestemployee;//客串员工占比，得到客串员工人数/总员工数，并转换为float类型，例如，传0.2则代表客串员工占比为20%

}
