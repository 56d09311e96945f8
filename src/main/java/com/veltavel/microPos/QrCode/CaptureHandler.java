/*
 * Drives QR scanning from the main looper and owns a background decode thread. The constructor
 * starts that thread, starts the camera preview and asks for the first frame. CameraManager sends
 * each frame to the decode thread's handler, which runs zxing on the whole frame and posts
 * DECODE_SUCCEEDED, with a thumbnail, or DECODE_FAILED back to this handler. A state field
 * controls the loop: only PREVIEW asks for more frames or passes a result on; SUCCESS stops after
 * one result; DONE, set by quitSynchronously, is never left again.
 */
package com.veltavel.microPos.QrCode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.veltavel.microPos.Activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描界面的消息处理：在解码线程里用zxing解每一帧预览，解出后把结果交给CaptureActivity.handleDecode
 * <p>
 * Runs on the main looper. While scanning it asks the camera for one frame at a time; a frame
 * that holds no code asks for the next one, a decoded one ends the scan (the activity decides
 * what comes next).
 */
public final class CaptureHandler extends Handler {

    /**
     * Message codes shared by both handlers: DECODE and QUIT go to the decode thread, and the
     * other two come back here.
     */
    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;

    /**
     * PREVIEW means a frame is requested and results count; SUCCESS means a result was delivered
     * and no frame is pending; DONE means scanning has stopped and late messages are ignored.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        // Being bound to the main looper means handleMessage, and so activity.handleDecode, runs
        // on the UI thread, whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The hints are copied into a new map, so the caller's map is left unchanged; the formats
        // and the character set override any matching entries from baseHints.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The thread has to be started before getLooper, which waits until the thread's looper
        // exists.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and move to PREVIEW.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // This check drops a second result and any result that arrives after a stop, so
                // handleDecode runs at most once per scan.
                if (state == State.PREVIEW) {
                    state = State.SUCCESS;
                    // The thumbnail is read from the message's bundle under the same key the
                    // decode handler writes.
                    activity.handleDecode((Result) message.obj, message.getData().<Bitmap>getParcelable("barcode_bitmap"));
                }
                break;
            case DECODE_FAILED:
                // Nothing found in that frame: try the next one.
                if (state == State.PREVIEW) {
                    // The next frame goes back to the decode thread, which closes the loop; in any
                    // other state the loop ends here.
                    cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
        }
    }

    /**
     * 停止扫描：停预览、结束解码线程，之后不会再回调activity
     */
    public void quitSynchronously() {
        // DONE is set first, so results already queued are ignored even before they are removed
        // below.
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT is queued behind any frame already waiting, so that decode finishes before the
        // looper quits.
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            // Waits at most 500 ms; after a timeout or an interrupt the method goes on anyway, and
            // the DONE state drops anything posted later.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // These lines remove results the decode thread posted before it quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            // Then asks the activity to draw its viewfinder.
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes one NV21 preview frame on the decode thread.
     */
    private static final class DecodeHandler extends Handler {

        private final CaptureHandler captureHandler;
        /**
         * One reader serves the decode thread and is used only from that thread.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
            super(looper);
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case DECODE:
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case QUIT:
                    // Quitting the looper ends the thread, which is what the join in
                    // quitSynchronously waits for.
                    Looper.myLooper().quit();
                    break;
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            PlanarYUVLuminanceSource source = null;
            try {
                // The whole frame is searched; a QR code reads the same at any rotation.
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                // decodeWithState uses the hints set once in the constructor instead of passing
                // them on every call.
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // no code in this frame
            } catch (IllegalArgumentException e) {
                // frame smaller than its stated size
            } finally {
                // The reader is reset after every frame, whether a code was found or not.
                reader.reset();
            }
            if (rawResult != null) {
                // The result reaches the main thread as obj; the thumbnail goes in a Bundle
                // because obj is already taken.
                Message message = Message.obtain(captureHandler, DECODE_SUCCEEDED, rawResult);
                // source is never null here, because a result means the source was built;
                // renderThumbnail gives a grayscale ARGB pixel array of the frame at reduced size.
                int[] pixels = source.renderThumbnail();
                // The stride equals the thumbnail width because the pixel array has no row
                // padding.
                Bitmap bitmap = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                        source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                Bundle bundle = new Bundle();
                bundle.putParcelable("barcode_bitmap", bitmap);
                message.setData(bundle);
                message.sendToTarget();
            } else {
                // Every failure, including a frame of the wrong size, reports DECODE_FAILED so
                // that the main thread asks for the next frame.
                Message.obtain(captureHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
