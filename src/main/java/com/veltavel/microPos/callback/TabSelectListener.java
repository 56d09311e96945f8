package com.veltavel.microPos.callback;

/**
 * Tab选择监听
 */
public interface TabSelectListener {
    /**
     * @param position tab栏选择的位置
     */
    void onTabSelected(int position);
}
