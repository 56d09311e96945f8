// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** Turns a data value into the text drawn beside it. */
public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
