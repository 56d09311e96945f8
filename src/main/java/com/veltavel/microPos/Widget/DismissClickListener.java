/*
 * Click handler that asks its owning ActionPopupWindow to close through dismissPopup on every
 * click.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

    final ActionPopupWindow owner;

    DismissClickListener(ActionPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopup();
    }
}
