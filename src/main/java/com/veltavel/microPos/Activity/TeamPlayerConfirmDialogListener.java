package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreStatusDialog;

/**
 * Both buttons close the dialog; only the right one goes on to removeMember.
 */
class TeamPlayerConfirmDialogListener implements StoreStatusDialog.StatusClickListener {
    final TeamPlayerDetailsActivity activity;
    final StoreStatusDialog dialog;

    TeamPlayerConfirmDialogListener(TeamPlayerDetailsActivity activity, StoreStatusDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void leftClick() {
        dialog.dismiss();
    }

    @Override
    public void rightClick() {
        dialog.dismiss();
        activity.removeMember();
    }
}
