/*
 * A ScrollView that enlarges a header ImageView while the user pulls down at the top of the
 * scroll, then animates it back on release. setView must be called before any touch, because
 * onTouch and replyImage read that image's layout params. The context must be an Activity, since
 * init casts it to read the display size. onScrollChanged reports large scroll jumps to a
 * ScrollListener.
 */
package com.veltavel.microPos.Widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Utils.DisplayUtils;
import com.veltavel.microPos.Utils.LogUtils;

public class PullScaleScrollView extends ScrollView implements View.OnTouchListener {

    private Context          context;
    private float            firstY     = 0;
    /**
     * Becomes true on the first move seen at scroll position 0, which also fixes firstY as the
     * pull origin. It is cleared on up or cancel.
     */
    private Boolean          dragging   = false;
    /**
     * Height-to-width ratio of the header image, used for its resting size and while it is
     * stretched.
     */
    private float            pullRatio  = 0.4636769f;
    private DisplayMetrics   displayMetrics;
    private ScrollListener   scrollListener;
    ImageView                imageView;
    /**
     * Minimum change in scroll offset, in pixels, between two onScrollChanged calls before the
     * listener is notified.
     */
    private int              scrollThreshold = 30;

    public PullScaleScrollView(Context context) {
        this(context, null);
    }

    public PullScaleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setOnTouchListener(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null){
            // Only single changes of at least 30 pixels count. A decreasing offset calls
            // onScrollBottom; an increasing one calls onScrollTop.
            if (Math.abs(oldt - t) >= scrollThreshold){
                if (oldt - t>0){
                    scrollListener.onScrollBottom();
                }else if (oldt - t<0){
                    scrollListener.onScrollTop();
                }

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    // A pull only starts when the content is scrolled fully to the top; otherwise
                    // the event is left to the ScrollView.
                    if (this.getScrollY() != 0) {
                        LogUtils.e("onTouch","break");
                        break;
                    }
                    firstY =event.getY();
                    LogUtils.e("onTouch","mFirstPosition>>>>"+firstY);
                }

                // Pull distance is damped to 60 percent. Example: a 100-pixel pull on a
                // 1080-pixel-wide display gives value 60, width 1140, and height 1140 times
                // pullRatio truncated to int.
                int value = (int) ((event.getY() - firstY)*0.6);
                if (value >= 0) {
                    dragging = true;

                    lp.width = (int) (displayMetrics.widthPixels + value);
                    lp.height = (int) ((displayMetrics.widthPixels + value) * pullRatio);

                    imageView.setLayoutParams(lp);
                    LogUtils.e("onTouch","lp.width》》"+lp.width);
                    LogUtils.e("onTouch","lp.height》》"+lp.height);
                    // Consuming the move stops the ScrollView from scrolling while the image
                    // grows. Moving up past the origin gives a negative value, so the event falls
                    // back to normal scrolling.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Every release or cancel starts the shrink animation, even when no pull happened.
                replyImage();
                LogUtils.e("onTouch","ACTION_UP");
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * Animation for go back the image
     */
    public void replyImage() {

        // lp is the image's own layout params object. It goes to the update listener with the
        // start size and the resting size.
        final ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        final float fromWidth = imageView.getLayoutParams().width;

        final float fromHeight = imageView.getLayoutParams().height;

        final float toWidth = displayMetrics.widthPixels;

        final float toHeiht = (displayMetrics.widthPixels * pullRatio);

        // A fraction running from 0 to 1 over 200 ms drives the update listener.
        ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        animator.addUpdateListener(new ScaleAnimUpdateListener(this, lp, fromWidth, toWidth, fromHeight, toHeiht));
        animator.start();
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollTop();
        void onScrollBottom();
    }

    public void setView(ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Resting width here comes from DisplayUtils, while onTouch and replyImage use the
        // Activity's display metrics.
        int widthPixels = DisplayUtils.getScreenWidth(MicroApplication.getInstance());
        lp.width =(int)widthPixels;
        lp.height = (int) (DisplayUtils.getScreenWidth(MicroApplication.getInstance()) * pullRatio);
        imageView.setLayoutParams(lp);
        this.imageView=imageView;
    }
}
