/*
 * Pairs the two list paging callbacks so one listener handles both gestures.
 */
package com.veltavel.microPos.callback;

public interface RefreshListener {
    void onRefresh(); // 下拉刷新

    void onLoadMore(); // 上拉加载
}
