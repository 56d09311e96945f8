/*
 * Holds a single public string id and nothing else.
 */
package com.veltavel.microPos.model.report2;

public class IdHolder {
    /**
     * 门店编号
     */
    public String id;
}
