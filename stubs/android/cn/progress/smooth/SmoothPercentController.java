// Stand-in for the outside library cn.progress.smooth (a percent-smoothing helper): only the members
// the app calls.
package cn.progress.smooth;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Moves a target's percent toward an aim in small steps on the main looper ({@link #loopSmooth}).
 * The target reports each percent it takes through {@link #commitPercent}; a percent set from
 * outside the loop stops it.
 */
public class SmoothPercentController {
    private static final long FRAME_MS = 16;
    private static final float STEP = 0.02f;

    private final WeakReference<ProgressTarget> targetRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float aim;
    private boolean stepping;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ProgressTarget target = targetRef.get();
            if (target == null || !running) {
                running = false;
                return;
            }
            float current = target.getPercent();
            float next;
            if (Math.abs(aim - current) <= STEP) {
                next = aim;
            } else {
                next = current < aim ? current + STEP : current - STEP;
            }
            stepping = true;
            try {
                target.setPercent(next);
            } finally {
                stepping = false;
            }
            if (next == aim) {
                running = false;
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SmoothPercentController(WeakReference<ProgressTarget> targetRef) {
        this.targetRef = targetRef;
    }

    /** Told each percent the target takes; one set from outside the loop ends the loop there. */
    public void commitPercent(float percent) {
        if (!stepping) {
            running = false;
            handler.removeCallbacks(tick);
            aim = percent;
        }
    }

    /** Starts moving the target toward percent (bounded to 0..1). */
    public void loopSmooth(float percent) {
        aim = Math.max(0f, Math.min(1f, percent));
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public boolean isSmoothing() {
        return running;
    }

    public float getAim() {
        return aim;
    }
}
