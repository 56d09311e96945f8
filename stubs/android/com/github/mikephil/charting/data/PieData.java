// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/** A pie has one data set: one slice per entry, labelled by the x value at its x index. */
public class PieData extends ChartData<IPieDataSet> {
    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    private static List<IPieDataSet> listOf(IPieDataSet dataSet) {
        List<IPieDataSet> sets = new ArrayList<>();
        if (dataSet != null) {
            sets.add(dataSet);
        }
        return sets;
    }

    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
