/*
 * Dismiss callback that resets a filter field's background when the dialog closes with the
 * TextView still empty. Type 1 uses the left normal drawable and type 2 the right one. Any other
 * type, or non-empty text, leaves the background as it is. It runs on every dismissal, whether a
 * date was set or the dialog was cancelled.
 */
package com.veltavel.microPos.Utils;

import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

final class FilterDismissListener implements DialogInterface.OnDismissListener {
    final int type;
    final TextView view;
    final RelativeLayout layout;

    FilterDismissListener(TextView view, int type, RelativeLayout layout) {
        this.view = view;
        this.type = type;
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (view.getText().equals("")) {
            if (type == 1) {
                layout.setBackgroundResource(R.drawable.report_filter_textview_left_normal);
            } else if (type == 2) {
                layout.setBackgroundResource(R.drawable.report_filter_textview_right_normal);
            }
        }
    }
}
