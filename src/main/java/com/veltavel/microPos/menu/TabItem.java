/*
 * Bundles a fragment class, an icon int and a bottom label into one mutable tab entry. The
 * constructor sets all three, and each has a plain getter and setter.
 */
package com.veltavel.microPos.menu;

public class TabItem {

    /**
     * This is a raw Class, so nothing here checks that it is a fragment type.
     */
    private Class fragment;

    private int icon;

    private String bottomContent;
    public TabItem(Class fragment, int icon, String bottomContent) {
        this.fragment = fragment;
        this.icon = icon;
        this.bottomContent = bottomContent;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public Class getFragment() {
        return fragment;
    }

    public int getIcon() {
        return icon;
    }


    public void setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
