/*
 * Click handler set on the task popup's content view; each click starts the popup's closing
 * animation through closeRptTaskPop.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class RptTaskClickListener implements View.OnClickListener{

    final RptTaskPopup popup;

    RptTaskClickListener(RptTaskPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.closeRptTaskPop();
    }
}
