/*
 * Builds the menu from an ArcLayout added first and a 48dp round orange plus-sign control added
 * over it. The control is linked to the layout so the layout can rotate it. addItem puts each item
 * into the layout and wraps its click listener in ArcMenuClickListener, while touches on the
 * control go to ArcMenuTouchListener. Both helpers receive this menu, for which startItemAnimation
 * and close are package-level.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 扇形菜单：左上角的圆形按钮，按下展开ArcLayout中的子项，点子项后收起
 */
public class ArcMenu extends FrameLayout {

    ArcLayout arcLayout;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcLayout = new ArcLayout(context);
        // Added first, so FrameLayout draws the control above the items; both sit at the top-left
        // under the default gravity.
        addView(arcLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int size = (int) (48 * getResources().getDisplayMetrics().density);
        TextView control = new TextView(context);
        control.setText("+");
        control.setTextSize(24);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FF6A3C"));
        control.setBackground(circle);
        control.setOnTouchListener(new ArcMenuTouchListener(this));
        addView(control, new LayoutParams(size, size));
        // Sharing the control lets ArcLayout turn it 45 degrees when the menu is open.
        arcLayout.controlLayout = control;
    }

    public ArcLayout getArcLayout() {
        return arcLayout;
    }

    public void addItem(View item, OnClickListener listener) {
        arcLayout.addView(item);
        item.setOnClickListener(new ArcMenuClickListener(this, listener));
    }

    /**
     * 被点的子项放大淡出，其余子项缩小
     */
    Animation startItemAnimation(View child, boolean isClicked, long duration) {
        AnimationSet animation = new AnimationSet(true);
        // The clicked item grows to double size and the others shrink to nothing, all about their
        // centres and all fading out.
        float scale = isClicked ? 2.0f : 0.0f;
        animation.addAnimation(new ScaleAnimation(1.0f, scale, 1.0f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        animation.setDuration(duration);
        // The faded state stays after the animation ends, until the item's animation is cleared,
        // as ArcLayout.onAllAnimationsEnd does.
        animation.setFillAfter(true);
        child.startAnimation(animation);
        return animation;
    }

    void close() {
        if (arcLayout.isExpanded()) {
            // Collapses without animation, so the items vanish at once.
            arcLayout.switchState(false);
        }
    }
}
