// Stand-in for the outside library MPAndroidChart 2.2 (com.github.mikephil.charting): only the members
// the app calls. No renderer: charts keep what they are given and draw a plain sketch of it.
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;
import io.realm.RealmResults;

/** A pie data set whose entries are read from Realm rows: value and x index from the named fields. */
public class RealmPieDataSet<T extends RealmObject> extends PieDataSet {

    public RealmPieDataSet(RealmResults<T> result, String yValuesField, String xIndexField) {
        super(entries(result, yValuesField, xIndexField), "");
    }

    private static List<Entry> entries(List<? extends RealmObject> rows, String yValuesField, String xIndexField) {
        List<Entry> entries = new ArrayList<>();
        for (RealmObject row : rows) {
            entries.add(new Entry(RealmFields.readFloat(row, yValuesField), RealmFields.readInt(row, xIndexField)));
        }
        return entries;
    }
}
