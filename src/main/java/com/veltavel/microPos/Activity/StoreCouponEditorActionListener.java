/*
 * On the keyboard's search action, takes the box text as keyword, calls showKeyboark, restarts at
 * page 1 with an emptied coupon list and requests coupons again; other actions return false and
 * change nothing.
 */
package com.veltavel.microPos.Activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class StoreCouponEditorActionListener implements TextView.OnEditorActionListener {

    final StoreCouponActivity activity;

    StoreCouponEditorActionListener(StoreCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        //判断是否是搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = v.getText().toString();
            activity.showKeyboark();
            activity.page = 1;
            activity.couponList.clear();
            activity.getStoreCouponList();
            return true;
        }
        return false;
    }
}
