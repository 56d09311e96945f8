// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;
import io.realm.RealmResults;

/** Pie data whose x labels are read from the named field of each Realm row. */
public class RealmPieData extends PieData {

    public RealmPieData(RealmResults<? extends RealmObject> result, String xValuesField, IPieDataSet dataSet) {
        super(xValues(result, xValuesField), dataSet);
    }

    private static List<String> xValues(List<? extends RealmObject> rows, String xValuesField) {
        List<String> xVals = new ArrayList<>();
        for (RealmObject row : rows) {
            Object value = RealmFields.read(row, xValuesField);
            xVals.add(value == null ? "" : String.valueOf(value));
        }
        return xVals;
    }
}
