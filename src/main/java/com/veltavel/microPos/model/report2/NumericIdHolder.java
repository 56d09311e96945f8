/*
 * Like IdHolder, except that the id is an int, so it defaults to zero.
 */
package com.veltavel.microPos.model.report2;

public class NumericIdHolder {
    /**
     * 门店编号
     */
    public int id;
}
