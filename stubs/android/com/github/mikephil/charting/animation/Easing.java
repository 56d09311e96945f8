// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.animation;

public class Easing {
    /** Curves a chart animation can follow. */
    public enum EasingOption {
        Linear,
        EaseInOutQuart
    }
}
