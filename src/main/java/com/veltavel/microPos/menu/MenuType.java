/*
 * Wraps a single int type code, and no range is checked here.
 */
package com.veltavel.microPos.menu;

public class MenuType {
    public int type;
}
