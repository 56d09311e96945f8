/*
 * Holds a printer's int id and int state code plus two strings, with no logic.
 */
package com.veltavel.microPos.model.photo;

public class PrinterInfo {

    public int mPrinterId;
    public String address;
    public int stateCode;
    public String blueName;

}
