// Stand-in for the outside library com.animation.view (a NineOldAndroids ViewHelper-like helper):
// only the members the app calls.
package com.animation.view;

import android.view.View;

public class ViewAlphaUtils {
    private ViewAlphaUtils() {
    }

    /** Sets the view's alpha, 0 (clear) to 1 (opaque). */
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
