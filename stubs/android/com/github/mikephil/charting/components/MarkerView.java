// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The view shown over a highlighted value, built from a layout. The chart calls refreshContent
 * when a value is highlighted (Chart.highlightValue).
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Fills the view for the highlighted entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Offset of the view from the value's point, in px. */
    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
