/*
 * Walks a three-level region picker within one list. A tap at province level shows that province's
 * cities, at city level shows its areas, and at area level returns the chosen area code and the
 * built name path to the caller and finishes. The adapter's city type records the current level.
 * sortBuilder, shared with the activity, collects the names tapped so far.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class StoreCityItemClickListener implements AdapterView.OnItemClickListener {

    final StoreCityChooseActivity activity;

    StoreCityItemClickListener(StoreCityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (activity.sortBuilder == null) {
            activity.sortBuilder = new StringBuilder();
        }
        // The level is read before any branch changes it, so exactly one branch runs per tap and
        // each tap moves down at most one level.
        int type = activity.cityAdapter.getCityType();
        if (type == activity.provinceLevel) {
            if (activity.cities != null) {
                activity.cityAdapter.setCityType(activity.cityLevel);
                activity.cityGroups = activity.cities.get(position).cityList;
                activity.cityAdapter.updateListViewCity(activity.cityGroups);
                activity.cityListView.setSelection(0);
                // Names are joined with "-", so picking province A, city B and area C yields
                // "A-B-C" in the data extra.
                activity.sortBuilder = activity.sortBuilder.append(
                        activity.cities.get(position).province_name);
            }
        } else if (type == activity.cityLevel) {
            if (activity.cityGroups != null) {
                activity.cityAdapter.setCityType(activity.areaLevel);
                activity.districts = activity.cityGroups.get(position).areaList;
                activity.cityAdapter.updateListViewArea(activity.districts);
                activity.cityListView.setSelection(0);
                activity.sortBuilder = activity.sortBuilder.append("-").
                        append(activity.cityGroups.get(position).city_name);
            }
        } else if (type == activity.areaLevel) {
            activity.sortBuilder = activity.sortBuilder.append("-")
                    .append(activity.districts.get(position).area_name);
            if (activity.districts != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", activity.districts.get(position).area_code);
                bundle.putString("data", activity.sortBuilder.toString());
                intent.putExtras(bundle);
                // The result is set with RESULT_OK before finish, so the calling screen receives
                // the area code and path in onActivityResult.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
