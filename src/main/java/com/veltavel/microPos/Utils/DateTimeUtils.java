/*
 * Static date helpers for the screens: date-picker launchers, date comparison, relative-time
 * labels and current-time strings. The picker methods start a DatePickerDialog from the bound
 * TextView's yyyy-MM-dd text, or from today. They pass the result to one-shot listener classes,
 * which call compareTime to reject dates after today. date2CurrentDistance parses through the
 * per-thread formatter and hands the millisecond values to diffTime. Every other helper builds its
 * own formatter or Calendar on each call, so the thread-local is the only shared state.
 */
package com.veltavel.microPos.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Only date2CurrentDistance reads it; its input must match yyyy-MM-dd HH:mm:ss or parsing
     * fails.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new DateTimeFormatThreadLocal();

    /**
     * Opens a picker with no dismiss hook; mindateStr is today's date and becomes the latest date
     * the listener accepts.
     */
    public static void chooseDisTime(final TextView tv, final Context context) {
        Calendar c = Calendar.getInstance();
        String curntDisData = tv.getText().toString();
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String mindateStr = format.format(date);
        // Empty text starts the picker at now; otherwise the shown date is parsed, and if parsing
        // fails the calendar simply stays at now.
        if ("".equals(curntDisData)) {
            c.setTimeInMillis(System.currentTimeMillis());
        } else {
            try {
                c.setTime(format.parse(curntDisData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes.
        DatePickerDialog dpd = new DatePickerDialog(context, new DisTimeDateSetListenerNoLayout(mindateStr, context, tv), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setCanceledOnTouchOutside(false);
        dpd.show();
    }

    /**
     * Works like the two-argument version, but type and layout go to FilterDismissListener, which
     * restores the layout's normal background if the field is still empty once the dialog closes.
     */
    public static void chooseDisTime(final TextView tv, final Context context, RelativeLayout layout, int type) {
        Calendar c = Calendar.getInstance();
        String curntDisData = tv.getText().toString();
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String mindateStr = format.format(date);
        if ("".equals(curntDisData)) {
            c.setTimeInMillis(System.currentTimeMillis());
        } else {
            try {
                c.setTime(format.parse(curntDisData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dpd = new DatePickerDialog(context, new DisTimeDateSetListener(mindateStr, context, tv), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setCanceledOnTouchOutside(false);
        dpd.setOnDismissListener(new FilterDismissListener(tv, type, layout));
        dpd.show();
    }

    /**
     * Always starts at today and sets no upper bound; the chosen date is written unpadded, for
     * example year-3-5.
     */
    public static void chooseTime(Context context, View v) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        DatePickerDialog dpd = new DatePickerDialog(context, new ViewDateSetListener(v), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setCanceledOnTouchOutside(false);
        dpd.show();
    }

    /**
     * Returns the sign of Calendar.compareTo: positive when curTime is later than mindate. The
     * yyyy-MM-dd pattern also parses unpadded input such as year-3-5, which the picker listeners
     * pass in. A string that fails to parse leaves its calendar at the current instant, time of
     * day included.
     */
    public static int compareTime(String curTime, String mindate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(curTime));
            c2.setTime(df.parse(mindate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int result = c1.compareTo(c2);
        return result;
    }

    /**
     * Parses date string and computes the time distance from now.
     */
    public static String date2CurrentDistance(String dateString) {
        // Whitespace at either end is trimmed before parsing, and a null argument throws at trim.
        // An unparsable string yields the label 刚刚 instead of an exception.
        Date date = null;
        try {
            date = dateFormatHolder.get().parse(dateString.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return "刚刚";
        }
        return diffTime(date.getTime(), System.currentTimeMillis());
    }

    public static String diffTime(long pastTime, long nowTime) {
        Date past = new Date(pastTime);
        Date now = new Date(nowTime);
        // difference in seconds
        long l = (now.getTime() - past.getTime()) / 1000;
        // Splits the seconds into whole days, the hour within the day and the minute within the
        // hour; for example 90000 s gives day 1, hour 1, min 0.
        long day = l / (24 * 60 * 60);
        long hour = l % (24 * 60 * 60) / (60 * 60);
        long min = (l % (60 * 60)) / 60;
        long second = ((l % (60)) / (60));

        // Days take precedence over hours and minutes. Seven days or more round up to whole weeks:
        // 10 days gives 10/7+1 = 2, while exactly 14 days also gives 2.
        if (day > 0) {
            if (day >= 7) {
                if (day % 7 != 0) {
                    return (day / 7 + 1) + "周前";
                } else {
                    return (day / 7) + "周前";
                }
            }
            // One to six days are reported as a day count.
            return day + "天前";
        }
        if (hour > 0) {
            return hour + "小时前";
        }
        if (min > 0) {
            return min + "分钟前";
        }
        if (second > 0) {
            return "刚刚";
        }
        // Differences under a minute fall through to here. So do future times, because a negative
        // difference makes every field zero or negative.
        return "刚刚";
    }

    /**
     * Adds a space after every hyphen, so "a-b-c" becomes "a- b- c"; null becomes the empty
     * string.
     */
    public static String formatTimeStr(String timeStr) {
        if (timeStr == null) {
            return "";
        }
        timeStr = timeStr.replaceAll("-", "- ");
        return timeStr;
    }

    public static String getDateString() {
        Calendar c = Calendar.getInstance();
        // Gives local date and time with a literal T separator and no zone or milliseconds, in the
        // default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = simpleDateFormat.format(c.getTime());
        return date;
    }

    public static String getOrderStatisTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String today = simpleDateFormat.format(date);
        return today;
    }

    public static String getRefreshTime(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String today = simpleDateFormat.format(date);
        // The date fills characters 0 to 9, so substring(10, 16) keeps " HH:mm", leading space
        // included, for the store_member_refresh template.
        return String.format(ResourceUtils.getStringResources(context, R.string.store_member_refresh), today.substring(10, 16));
    }

    public static String getReportDataTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        return time;
    }

    public static String getReportFrgTime() {
        // Month and day joined by a dot, so month 3 and day 5 give "03.05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        return time;
    }

    public static String getTodayTime(Context context) {
        long currTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        // Calendar.MONTH is zero-based, hence the +1. Both parts are zero-padded to two digits, so
        // month index 2 and day 7 give "03" and "07" for the store_head_time template.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = (month < 10) ? "0" + month : month + "";
        String dayStr = (day < 10) ? "0" + day : day + "";
        return String.format(ResourceUtils.getStringResources(context, R.string.store_head_time),
                monthStr, dayStr);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
     */
    public static String timeFormat(long currtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(new Date(currtime));
        return time;
    }
}
