/*
 * One-shot date-set callback that writes the picked date into the view if it is a TextView; any
 * other view type is left unchanged. The date is not padded, and the zero-based month gets +1, so
 * monthOfYear 2 and day 5 give year-3-5.
 */
package com.veltavel.microPos.Utils;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

final class ViewDateSetListener implements DatePickerDialog.OnDateSetListener {
    final View view;
    boolean handled;

    ViewDateSetListener(View view) {
        this.view = view;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                          int dayOfMonth) {
        if (!handled) {
            String strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            if (view instanceof TextView) {
                ((TextView) view).setText(strDate);
            }
            if (view instanceof EditText) {
                ((EditText) view).setText(strDate);
            }
            // Set after the first callback, so a repeated onDateSet leaves the text alone.
            handled = true;
        }
    }
}
