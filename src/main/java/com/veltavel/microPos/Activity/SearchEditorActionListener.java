/*
 * Handles the search key on the mall search field. It stores the typed keyword, hides the soft
 * keyboard and, for a non-empty keyword, restarts the search from page 1. Other editor actions are
 * left for the system to handle.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.veltavel.microPos.Utils.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

    final MallOnlineSearchActivity activity;
    SearchEditorActionListener(MallOnlineSearchActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed; false is returned for every other action.
        boolean blnResult = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchKeyword = v.getText().toString();
            // 隐藏软键盘
            View view = activity.getCurrentFocus();
            // getCurrentFocus can return null when no view has focus, and then the keyboard is
            // left as it is.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // An empty keyword shows a toast and sends nothing. Otherwise the list for the current
            // searchType (1 = members, else orders) is cleared and paging starts again, so results
            // replace it.
            if (activity.searchKeyword != null && !activity.searchKeyword.equals(
                    "")) {
                if (activity.searchType == 1) {
                    activity.members.clear();
                } else {
                    activity.orders.clear();
                }
                // page is reset before requestSearchData runs, so the request fetches the first
                // page into the emptied list.
                activity.page = 1;
                activity.requestSearchData();
            } else {
                ToastUtils.toast(activity, "请先输入关键字");
            }

            // The search action is consumed even for an empty keyword, so the editor does no
            // further handling for it.
            blnResult = true;
        }

        return blnResult;
    }
}
