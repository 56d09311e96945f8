/*
 * Has the same single public string id as IdHolder, with no added behaviour.
 */
package com.veltavel.microPos.model.report2;

public class IdWrapper {
    /**
     * 门店编号
     */
    public String id;
}
