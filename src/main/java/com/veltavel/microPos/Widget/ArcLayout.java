/*
 * Lays menu items at fixed spots on a quarter circle and animates them out of, and back into, the
 * top-left corner. switchState flips the state, fades the dimmed background, and turns the control
 * button to 45 degrees when open. It then either shows or hides the children at once, or starts
 * one staggered translation per child. Each animation gets an ArcLayoutAnimationListener built
 * with this layout, a flag for the last item to finish, and whether the menu is closing.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Animation.AnimationPresets;

/**
 * 扇形菜单的子项布局：展开时子项沿四分之一圆弧排开，背景层变暗，点背景收起
 */
public class ArcLayout extends ViewGroup {

    /**
     * Each item is a 48dp square and the arc radius is 120dp; both are converted to pixels once
     * here.
     */
    private final int childSize;
    private final int radius;
    private boolean expanded = false;
    private RelativeLayout bgLayout;
    View controlLayout;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        childSize = (int) (48 * density);
        radius = (int) (120 * density);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setBgRelayout(RelativeLayout bgLayout) {
        this.bgLayout = bgLayout;
        bgLayout.setOnClickListener(new ArcLayoutClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed square of the radius plus two items, regardless of the parent's specs; at
        // density 2 that is 240 + 192 = 432 px.
        int size = radius + childSize * 2;
        for (int i = 0; i < getChildCount(); i++) {
            // Items are measured at exactly childSize, whatever their layout params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int[] position = itemPosition(i, count);
            getChildAt(i).layout(position[0], position[1], position[0] + childSize, position[1] + childSize);
        }
    }

    private int[] itemPosition(int index, int count) {
        // Items are spread evenly from 0 degrees (along x) to 90 degrees (straight down); three
        // items sit at 0, 45 and 90 degrees, and a single item sits at 45.
        double angle = count > 1 ? Math.PI / 2 * index / (count - 1) : Math.PI / 4;
        // Gives the item's top-left corner, shifted by half an item; at density 2 and angle 0, x =
        // 48 + 240 = 288 and y = 48.
        int x = childSize / 2 + (int) (radius * Math.cos(angle));
        int y = childSize / 2 + (int) (radius * Math.sin(angle));
        return new int[]{x, y};
    }

    /**
     * 展开或收起；showAnimation为false时直接切换
     */
    public void switchState(boolean showAnimation) {
        // Flipped first, so every step below reads the new state.
        expanded = !expanded;
        if (bgLayout != null) {
            if (expanded) {
                bgLayout.setVisibility(View.VISIBLE);
                AnimationPresets.reportMenuAlphaStart(bgLayout, 300);
            } else {
                AnimationPresets.reportMenuAlphaEnd(bgLayout, 300);
            }
        }
        if (controlLayout != null) {
            controlLayout.setRotation(expanded ? 45 : 0);
        }
        // Without animation, running translations are cleared and the children are shown or hidden
        // at once.
        if (!showAnimation) {
            onAllAnimationsEnd();
            if (expanded) {
                onVisible();
            } else {
                onVisiblegone();
            }
            return;
        }
        // Children must be visible before the expand animation starts; on collapse they are not
        // hidden here.
        if (expanded) {
            onVisible();
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int[] position = itemPosition(i, count);
            // The translation runs between the layout's origin and the item's laid-out spot, so
            // items come out of and return to the top-left corner.
            float dx = -position[0];
            float dy = -position[1];
            Animation animation = expanded ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy);
            animation.setDuration(300);
            // Expanding starts the first item first and collapsing starts the last item first, 30
            // ms apart; with three items, collapse offsets are 60, 30 and 0.
            animation.setStartOffset(expanded ? i * 30 : (count - 1 - i) * 30);
            animation.setFillAfter(true);
            // The flag marks the item with the largest offset, which finishes last: the final item
            // on expand, the first item on collapse.
            animation.setAnimationListener(new ArcLayoutAnimationListener(this, expanded ? i == count - 1 : i == 0, !expanded));
            getChildAt(i).startAnimation(animation);
        }
    }

    /**
     * A tap on the background only ever collapses an open menu.
     */
    public void onRlClick() {
        if (expanded) {
            switchState(true);
        }
    }

    /**
     * 让中间按钮回到收起时的样子
     */
    public void cleanControlLayout() {
        if (controlLayout != null) {
            controlLayout.clearAnimation();
            controlLayout.setRotation(0);
        }
    }

    void onAllAnimationsEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        // Once the animations are cleared, the layout is redone so items sit at their arc spots
        // again.
        requestLayout();
    }

    void onVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    void onVisiblegone() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        // The dimmed background is hidden together with the items.
        if (bgLayout != null) {
            bgLayout.clearAnimation();
            bgLayout.setVisibility(View.GONE);
        }
    }
}
