/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    final AppUpdateDialog outer;
    final AlertDialog dialog;

    DismissListener(AppUpdateDialog outer, AlertDialog dialog)
    {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
