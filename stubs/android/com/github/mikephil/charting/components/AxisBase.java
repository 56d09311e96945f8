// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /** The stand-in keeps no limit lines, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }
}
