/*
 * Confirms a gold exchange request from the money apply dialog. If the amount is larger than the
 * activity's surplusGold, a toast is shown and the dialog stays open. Otherwise the request starts
 * and the dialog closes.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.MoneyApplyDialog;
import com.veltavel.microPos.network.ApiRequestTask;

class TeamMineProfitExchangeListener implements MoneyApplyDialog.ConfirmClickListener {
    final TeamMineProfitActivity activity;
    final MoneyApplyDialog dialog;

    TeamMineProfitExchangeListener(TeamMineProfitActivity activity, MoneyApplyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void confirmClick(String num, String note) {
        // parseInt throws NumberFormatException for empty or non-numeric text, so the dialog has
        // to deliver digits only.
        int numInt = Integer.parseInt(num);
        if (numInt > activity.surplusGold) {
            ToastUtils.toast(activity.context, "申请兑换金币数不可大于可兑换金币数");
        } else {
            // An amount equal to surplusGold passes the check, for example 50 of 50. The request
            // handle is kept in exchangeTask, and the dialog is dismissed only after the request
            // has started.
            activity.exchangeTask = ApiRequestTask.addGoldExchangeApply(activity, 4, numInt, note, activity.surplusGold);
            dialog.dismiss();
        }
    }
}
