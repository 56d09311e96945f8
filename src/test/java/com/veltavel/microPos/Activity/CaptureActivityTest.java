/*
 * Tests the scanning screen against the test server. Each test signs in as store 1516 with camera
 * permission, opens CaptureActivity, raises its preview surface by hand and feeds it a synthetic
 * camera frame holding a QR code. An e-ticket code shows a detail popup. A store-coupon code
 * starts StoreConponDetailActivity, which the test builds itself from the recorded intent. Results
 * are checked through toasts, whether screens are finishing, the calls the server logged and the
 * couponCodes records it keeps.
 */
package com.veltavel.microPos.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTestCase {

    @Before
    public void signInAtStore1516() throws Exception {
        signIn("16333333333", "1516");
        // The scanner needs the camera permission to open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the scanner as the store screen does and lets the preview surface come up. */
    private CaptureActivity openScanner() {
        // setupActivity creates, starts and resumes the screen, but the fake surface never fires
        // its callbacks by itself.
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Loops over a copy of the callbacks, so a callback that registers or removes one during
        // surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** The camera's next preview frame (NV21, 640x480) shows a QR code of text. */
    private static void showToCamera(CaptureActivity activity, String text) throws Exception {
        Camera camera = activity.getCameraManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full luma plane plus half as many interleaved chroma bytes. At 640x480 that is
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A luma of 0xff makes a white background, and the chroma bytes of 0x80 carry no colour.
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // Centres the code: (640 − 300) / 2 = 170 from the left and (480 − 300) / 2 = 90 from the
        // top.
        int left = (size.width - 300) / 2, top = (size.height - 300) / 2;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    // Dark modules are written as black luma only, which is all the decoder reads.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Delivers the frame to whatever preview callback the scanner registered on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static String popupText(CaptureActivity activity, int id) {
        return ((TextView) activity.detailPopup.getContentView().findViewById(id)).getText().toString();
    }

    private JsonObject code(String code) {
        // Looks up the server's couponCodes record for a code, so the test can check its status
        // after redeeming.
        return server.find("couponCodes", "code", code);
    }

    @Test
    public void scannedETicketIsShownAndRedeemed() throws Exception {
        final CaptureActivity activity = openScanner();
        showToCamera(activity, "DZ0000000101");
        // Decoding and the lookup finish asynchronously, so the test waits for the popup to show.
        await(() -> activity.detailPopup != null && activity.detailPopup.isShowing());
        assertEquals("券号：DZ0000000101", popupText(activity, R.id.pop_quanNumber));
        assertEquals("金额：68.0元", popupText(activity, R.id.pop_money));
        assertEquals("活动名称：双人下午茶套餐", popupText(activity, R.id.pop_activityName));
        assertEquals("电子券状态：待使用", popupText(activity, R.id.pop_dianziq_state));

        activity.detailPopup.getContentView().findViewById(R.id.btn_conversion_sure).performClick();
        await(() -> activity.isFinishing());
        assertEquals("电子券使用成功", lastToast());
        assertEquals(1, code("DZ0000000101").get("status").getAsInt());
        // The record also stores the user who verified it.
        assertEquals("10003", code("DZ0000000101").get("verifyUserId").getAsString());
    }

    @Test
    public void scannedStoreCouponOpensItsDetailAndIsRedeemed() throws Exception {
        final CaptureActivity activity = openScanner();
        showToCamera(activity, "B3N8V5C2L6P0");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent carries tag 1, which the detail screen receives when the test builds it.
        assertEquals(1, detail.getIntExtra("tag", 0));

        // Robolectric records started activities without starting them, so the test builds the
        // detail screen from the captured intent.
        final StoreConponDetailActivity screen = Robolectric.buildActivity(StoreConponDetailActivity.class, detail).setup().get();
        assertEquals("满200减30", ((TextView) screen.findViewById(R.id.lv_discount_info_discountName)).getText().toString());
        assertEquals("满200.00元可用", ((TextView) screen.findViewById(R.id.lv_discount_info_condition)).getText().toString());
        TextView confirm = (TextView) screen.findViewById(R.id.tv_check_discount_info_confirm);
        assertEquals("确认使用", confirm.getText().toString());
        confirm.performClick();
        await(() -> screen.isFinishing());
        assertEquals("核销成功", lastToast());
        assertEquals(1, code("B3N8V5C2L6P0").get("status").getAsInt());
    }

    @Test
    public void typedUnknownCodeShowsServerMessage() throws Exception {
        final CaptureActivity activity = openScanner();
        // This button opens the manual-entry dialog, which becomes the latest dialog.
        activity.findViewById(R.id.edit_camer_money).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_conversion_money)).setText("NOSUCHCODE01");
        dialog.findViewById(R.id.btn_conversion_sure).performClick();
        await(() -> "优惠券不存在".equals(lastToast()));
        assertFalse(activity.isFinishing());
        // An unknown code starts no detail screen.
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void oneCharacterCodeIsCheckedAsAStoreCoupon() throws Exception {
        final CaptureActivity activity = openScanner();
        showToCamera(activity, "7");
        await(() -> "优惠券不存在".equals(lastToast()));
        // Even a single character goes to coupon/check as cardId.
        assertEquals("7", server.lastCall("coupon/check").params.get("cardId"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeRedeemedTwiceIsRefused() throws Exception {
        // an e-ticket: the second scan shows it used, and confirming again gets the server's refusal
        final CaptureActivity first = openScanner();
        showToCamera(first, "DZ0000000101");
        await(() -> first.detailPopup != null && first.detailPopup.isShowing());
        first.detailPopup.getContentView().findViewById(R.id.btn_conversion_sure).performClick();
        await(() -> first.isFinishing());

        final CaptureActivity second = openScanner();
        showToCamera(second, "DZ0000000101");
        await(() -> second.detailPopup != null && second.detailPopup.isShowing());
        // The second scan shows the e-ticket as already used before confirming.
        assertEquals("电子券状态：已使用", popupText(second, R.id.pop_dianziq_state));
        second.detailPopup.getContentView().findViewById(R.id.btn_conversion_sure).performClick();
        await(() -> "电子券已使用".equals(lastToast()));
        assertFalse(second.isFinishing());

        // a store coupon: two detail screens opened on the same unused code, both confirmed
        final CaptureActivity scanner = openScanner();
        showToCamera(scanner, "H4J9T2W7E5R1");
        await(() -> shadowOf(scanner).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(scanner).getNextStartedActivityForResult().intent;
        final StoreConponDetailActivity one = Robolectric.buildActivity(StoreConponDetailActivity.class, detail).setup().get();
        // Both screens are built from the same intent before either confirms, so both show the
        // coupon unused and only the server refuses the second.
        final StoreConponDetailActivity two = Robolectric.buildActivity(StoreConponDetailActivity.class, detail).setup().get();
        one.findViewById(R.id.tv_check_discount_info_confirm).performClick();
        await(() -> one.isFinishing());
        two.findViewById(R.id.tv_check_discount_info_confirm).performClick();
        await(() -> "优惠券已使用".equals(lastToast()));
        assertFalse(two.isFinishing());
        // The status stays 1, so the coupon was redeemed once.
        assertEquals(1, code("H4J9T2W7E5R1").get("status").getAsInt());
    }

    @Test
    public void usedOrExpiredStoreCouponCannotBeConfirmed() throws Exception {
        final CaptureActivity activity = openScanner();
        showToCamera(activity, "M5N2B9V6C3X0");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        final StoreConponDetailActivity screen = Robolectric.buildActivity(StoreConponDetailActivity.class, detail).setup().get();
        TextView confirm = (TextView) screen.findViewById(R.id.tv_check_discount_info_confirm);
        // A used or expired coupon turns the confirm button into 返回, which only finishes the
        // screen.
        assertEquals("返回", confirm.getText().toString());
        confirm.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, server.lastCall("coupon/destroy"));
        // The scan still checked the code, but no coupon/destroy call was made.
        assertNotNull(server.lastCall("coupon/check"));
    }
}
