/*
 * Draws the 26 letters in equal bands down the view and turns the vertical touch position into a
 * letter. onTouchEvent maps y to a band index; when the band changes it stores the index in
 * choose, notifies the listener and shows the letter in the optional TextView. onDraw highlights
 * the band held in choose. An up or cancel resets choose and hides the TextView; both the listener
 * and the TextView are null-checked.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 自上而下均分高度，按下或滑动到某个字母时通知监听器，并在中间的 TextView 中显示该字母。
 */
public class MyLetterSortView extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public MyLetterSortView(Context context) {
        super(context);
    }

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        // Integer division, so any leftover pixels stay blank at the bottom: a height of 530 gives
        // 20 px per letter and 10 px unused.
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#767676"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at 0.8 of the band, with the text size set to 0.7 of it.
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Uses the fraction of the full height, not singleHeight. For example, y = 265 of 530
        // gives 13, which is "N". Touches past the bottom give 26 or more and are dropped by the
        // range check below.
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Fires only when the band changes, so sliding within one letter does not repeat
        // callbacks.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Always true, so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
