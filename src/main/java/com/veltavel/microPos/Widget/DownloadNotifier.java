/*
 * Progress callback that refreshes a download notification's custom RemoteViews on each report:
 * the timestamp, the progress bar, the percentage and a sizes label in megabytes. Each call
 * reposts the same notification through the NotificationManager. When the percentage reaches 100,
 * it turns the notification into a tappable prompt that opens the downloaded APK with an
 * ACTION_VIEW intent for the APK MIME type. The activity and the download directory come from the
 * UpdatePositiveClickListener host.
 */
package com.veltavel.microPos.Widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateTimeUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.callback.NumberCallback;

import java.io.File;
import java.math.BigDecimal;

class DownloadNotifier implements NumberCallback {
    final UpdatePositiveClickListener host;
    final RemoteViews views;
    final Notification notification;
    final NotificationManager manager;

    DownloadNotifier(UpdatePositiveClickListener host, RemoteViews views, Notification notification,
                     NotificationManager manager)
    {
        this.host = host;
        this.views = views;
        this.notification = notification;
        this.manager = manager;
    }


    @Override
    public void withNumber(int number, int tempNumber, int fileT)
    {
        this.views.setTextViewText(R.id.tv_notify_time, DateTimeUtils.getReportDataTime());
        // number is treated as a percentage, because the bar's maximum is fixed at 100.
        this.views.setProgressBar(R.id.parbar_download_notify, 100, number, false);
        this.views.setTextViewText(R.id.tv_download_notify, number + "%");
        // Byte counts become megabytes to two decimal places. For example, fileT 1572864 gives
        // 1572864 / 1024 / 1024 = 1.5; dividing by 1024.0 keeps the division in double.
        float fileTemp = (new BigDecimal(fileT / 1024.0 / 1024.0)).setScale(2, 4).floatValue();
        float file = (new BigDecimal(tempNumber / 1024.0 / 1024.0)).setScale(2, 4).floatValue();
        // fileT's value is shown before the slash and tempNumber's after it.
        views.setTextViewText(R.id.tv_download_length, fileTemp + "MB/" + file + "MB");

        // Only an exact 100 triggers the install setup; a fixed label then replaces the percentage
        // text and is recoloured.
        if (number == 100) {
            views.setTextViewText(R.id.tv_download_notify, "点击安装");
            views.setTextColor(R.id.tv_download_notify, ResourceUtils.getColorResources(host.activity, R.color.text_color_f85a2f));
            //开始安装
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            // The APK path is the host owner's downloadDir with a fixed file name appended, so
            // downloadDir must end with a separator for the path to land inside it.
            installIntent.setDataAndType(Uri.fromFile(new File(host.owner.downloadDir + "diankeyuan_trunk.apk")), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(host.activity, 0, installIntent, 0);
            notification.contentIntent = pendingIntent;
            // Assignment replaces any existing flags with auto-cancel only, so tapping the
            // notification both fires the install intent and removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        // The fixed id 0 makes every progress report update one notification rather than add a new
        // one.
        manager.notify(0, notification);
    }
}
