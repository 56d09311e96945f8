/*
 * Tests the update check on the other settings screen against the version the server publishes.
 * After LoginApi.setAppVersion offers build 31 named 3.1, tapping the check row shows a dialog.
 * Its positive button downloads an apk to external storage, which is read back through its
 * version.txt entry. With no newer version set, the screen shows 3.0 and no dialog appears.
 */
package com.veltavel.microPos.Activity;

import android.app.AlertDialog;
import android.os.Environment;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.zip.ZipFile;

import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OtherActivityTest extends AppTestCase {

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        signIn("16333333333", "1516");
        LoginApi.setAppVersion(server, 31, "3.1");
        OtherActivity activity = Robolectric.setupActivity(OtherActivity.class);
        activity.findViewById(R.id.ll_other_check_update).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_PositiveButton).performClick();
        final File apk = new File(Environment.getExternalStorageDirectory(), "diankeyuandownload/diankeyuan_trunk.apk");
        // The file can exist and grow before the download ends, so it must also open as a zip and
        // yield version.txt.
        await(() -> apk.length() > 0 && readVersion(apk) != null);
        assertEquals("3.1 (31)", readVersion(apk));
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        signIn("16333333333", "1516");
        OtherActivity activity = Robolectric.setupActivity(OtherActivity.class);
        assertEquals("当前版本：3.0", ((android.widget.TextView) activity.findViewById(R.id.tv_other_update_version)).getText().toString());
        activity.findViewById(R.id.ll_other_check_update).performClick();
        await(() -> server.lastCall("app/jianzhushou/public_version.json") != null);
        // No dialog is expected, so there is no event to wait on. A short sleep and a drain of the
        // main looper let a late reply run before the null check.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String readVersion(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            // Makes one read of at most 64 bytes and keeps the text up to the first newline. Any
            // failure, such as a partial zip or a missing entry, gives null.
            byte[] text = new byte[64];
            int n = zip.getInputStream(zip.getEntry("version.txt")).read(text);
            return new String(text, 0, n, "UTF-8").split("\n")[0];
        } catch (Exception e) {
            return null;
        }
    }
}
