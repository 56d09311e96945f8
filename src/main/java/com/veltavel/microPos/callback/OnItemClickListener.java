package com.veltavel.microPos.callback;

/**
 * 回调接口
 */
public interface OnItemClickListener<T> {

    /**
     * @param position 点击位置 0,1,2...
     * @param t        选中对象
     */
    void onItemClick(int position, T t);
}
