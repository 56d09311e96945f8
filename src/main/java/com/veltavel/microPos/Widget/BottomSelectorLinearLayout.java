/*
 * Inflates a two-button bar and routes each click to the left or right callback. A pre-draw
 * listener first pushes the bar out of view, and setLayoutAnimTran slides translationY from
 * wherever it is to 0 (shown) or to translationDistance (hidden). aboveView and
 * translationDistance are package-level for the helper listeners, which receive this view.
 */
package com.veltavel.microPos.Widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * 底部左右两个按钮的操作栏：隐藏在屏幕下方，批量操作时滑出
 * <p>
 * While it is shown, the view above it (setAboveView) gets a bottom padding of the bar's height so
 * that its last rows stay reachable.
 */
public class BottomSelectorLinearLayout extends LinearLayout implements View.OnClickListener {

    ViewGroup aboveView;
    /**
     * The hidden offset in pixels; this class never sets it, and while it is 0, hiding does not
     * move the bar.
     */
    int translationDistance;
    private TextView leftText;
    private TextView rightText;
    private SelectorListener selectorListener;

    public BottomSelectorLinearLayout(Context context) {
        this(context, null);
    }

    public BottomSelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottom_selector_layout, this);
        leftText = (TextView) findViewById(R.id.tv_bottom_selector_left);
        rightText = (TextView) findViewById(R.id.tv_bottom_selector_right);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // 首次绘制前移到自身高度之下（隐藏）
        getViewTreeObserver().addOnPreDrawListener(new BottomSelectorPreDrawListener(this));
    }

    public void setOnSelectorItemClickListener(SelectorListener listener) {
        this.selectorListener = listener;
    }

    public void setBottomItemContent(int leftRes, int rightRes) {
        leftText.setText(leftRes);
        rightText.setText(rightRes);
    }

    public void setAboveView(ViewGroup aboveView) {
        this.aboveView = aboveView;
    }

    /**
     * @param show true 滑出，false 收起
     */
    public void setLayoutAnimTran(boolean show) {
        // Starting from the current translation lets a reversed slide continue from mid-way
        // instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                show ? 0 : translationDistance);
        // The listener is told which way the slide goes.
        animator.addListener(new BottomSelectorAnimatorListener(this, show));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (selectorListener == null) {
            return;
        }
        if (v == leftText) {
            selectorListener.OnLeftClick();
        } else if (v == rightText) {
            selectorListener.OnRightClick();
        }
    }

    public interface SelectorListener {
        void OnLeftClick();

        void OnRightClick();
    }
}
