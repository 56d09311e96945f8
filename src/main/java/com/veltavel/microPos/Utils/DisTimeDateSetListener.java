/*
 * One-shot date-set callback that writes a picked date into a TextView but refuses dates later
 * than mindate. When DateTimeUtils creates it, mindate is today's date. A later date shows the
 * dis_again_time toast and puts mindate back into the field. Accepted dates are written with month
 * and day zero-padded.
 */
package com.veltavel.microPos.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.veltavel.microPos.R;

final class DisTimeDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TextView tv;
    final Context context;
    final String mindate;
    boolean handled;

    DisTimeDateSetListener(String mindate, Context context, TextView tv) {
        this.mindate = mindate;
        this.context = context;
        this.tv = tv;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (!handled) {
            // Built unpadded, for example year-3-5; compareTime still parses this form.
            String curTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            int res = DateTimeUtils.compareTime(curTime, mindate);
            if (res > 0) {
                String str = ResourceUtils.getStringResources(context, R.string.dis_again_time);
                ToastUtils.toast(context, str);
                tv.setText(mindate);
            } else {
                // Padding is picked case by case. monthOfYear 2 with day 5 first sets year-03-5,
                // then overwrites it with year-03-05, and monthOfYear 10 with day 5 gives
                // year-11-05.
                if (((monthOfYear + 1) < 10)) {
                    tv.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                    if (dayOfMonth < 10) {
                        tv.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                    }
                } else if (dayOfMonth < 10) {
                    tv.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                } else {
                    tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }
            // 回调过一次, 下次不再回调, 解决了两次回调的问题
            handled = true;
        }
    }
}
