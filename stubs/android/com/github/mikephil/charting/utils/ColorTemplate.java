// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colours the app takes for its charts and chart texts. */
public class ColorTemplate {
    /** Slice colours of the two-slice pies: done (blue), the rest (orange). */
    public static final int[] VORDIPLOM_COLORS_widget = {
            Color.rgb(11, 159, 255), Color.rgb(242, 140, 40)
    };

    private ColorTemplate() {
    }

    public static int getGry() {
        return Color.rgb(153, 153, 153);
    }

    public static int getBlack() {
        return Color.BLACK;
    }

    public static int getGry51() {
        return Color.rgb(51, 51, 51);
    }

    public static int getGryF28() {
        return Color.rgb(242, 140, 40);
    }
}
