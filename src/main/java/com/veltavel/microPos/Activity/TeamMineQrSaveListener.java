/*
 * Closes the share dialog, turns the QR content captured at construction into an image and saves
 * it to the gallery with the application instance. Whatever the save call returns is shown as a
 * toast.
 */
package com.veltavel.microPos.Activity;

import android.view.View;

import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ToastUtils;

class TeamMineQrSaveListener implements android.view.View.OnClickListener {
    final TeamMineActivity activity;
    final String qrContent;

    TeamMineQrSaveListener(TeamMineActivity activity, String qrContent) {
        this.activity = activity;
        this.qrContent = qrContent;
    }

    @Override
    public void onClick(View v) {
        activity.shareDialog.dialogDismiss();
        ToastUtils.toast(activity, QrCodeUtils.saveImageToGallery(MicroApplication.getInstance(), QrCodeUtils.encodeQR(activity.context, qrContent)));
    }
}
