/*
 * Owns the one Camera used by the scan screen and hands single preview frames to the decoder. The
 * expected order is openDriver, then startPreview, then any number of requestPreviewFrame calls;
 * each request delivers at most one frame, so the receiver must ask again for the next one.
 * closeDriver stops the preview and releases the camera. The class also works out the centred
 * square scan window from the screen size and caches both values.
 */
package com.veltavel.microPos.QrCode;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机、预览、闪光灯，并把一帧预览数据交给解码线程
 * <p>
 * Frames are asked for one at a time: requestPreviewFrame(handler, what) sends the next preview
 * frame to handler as message what with arg1 = width, arg2 = height and obj = the NV21 bytes.
 */
public final class CameraManager {

    /**
     * The scan window is this share of the shorter screen side, centred.
     */
    private static final float FRAME_RATIO = 0.65f;

    private final Context context;

    private Camera camera;

    private boolean previewing;

    private Point screenResolution;

    private Rect framingRect;

    private Handler previewHandler;

    private int previewMessage;

    /**
     * previewHandler is read and then cleared before the message is sent, so one request yields at
     * most one message; a frame that arrives with no pending request is dropped.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler == null || data == null) {
                return;
            }
            previewHandler = null;
            // The size comes from the current parameters so the receiver can read the NV21 bytes
            // at the right width and height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
        }
    };

    public CameraManager(Application application) {
        this.context = application;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * The open camera, or null; a test uses it to feed preview frames.
     */
    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * 打开相机并把预览显示到holder上
     *
     * @throws IOException when there is no camera or the preview display can't be set
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // If a camera is already open it is reused, and only the display, orientation and focus
        // are set again.
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() returns null on a device with no back-facing camera, which is turned
            // into an IOException.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // The screen is portrait and the sensor landscape.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the device lists it; otherwise the camera keeps its default
        // focus mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        theCamera.setParameters(parameters);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Dropping the window makes getFramingRect compute it again; the cached screen size is
            // kept.
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        // The previewing flag turns repeated start calls, and likewise repeated stop calls, into
        // no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The one-shot callback is detached first, so a pending request cannot fire after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // This runs even when the camera is not previewing, so an earlier request can no longer
        // deliver a frame.
        previewHandler = null;
    }

    /**
     * The next preview frame goes to handler as message what.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // When the camera is closed or not previewing the request is ignored, and the caller gets
        // no message at all.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 打开闪光灯
     */
    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // A mode the device does not list is skipped silently, for example torch on a camera
            // with no flash.
            if (flashModes == null || !flashModes.contains(mode)) {
                return;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * 扫描框在屏幕上的位置（居中的正方形）
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // Example: a 1080x1920 screen gives side (int)(1080 * 0.65) = 702, left (1080 - 702) /
            // 2 = 189 and top (1920 - 702) / 2 = 609, so the rect runs from 189,609 to 891,1311.
            int side = (int) (Math.min(screen.x, screen.y) * FRAME_RATIO);
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            screenResolution = new Point();
            // getSize gives the display size in pixels for the current orientation; it is read
            // once and then cached for the life of this manager.
            display.getSize(screenResolution);
        }
        return screenResolution;
    }
}
