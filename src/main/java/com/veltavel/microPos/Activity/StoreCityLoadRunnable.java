/*
 * Reads "city.json" from the assets, parses it with Gson into a list of provinces through the type
 * token, stores the list in cities, then posts message 0 to the activity handler.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Utils.ResourceUtils;

class StoreCityLoadRunnable implements Runnable {

    final StoreCityChooseActivity activity;

    StoreCityLoadRunnable(StoreCityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        String json = ResourceUtils.readAssets(activity.activityContext, "city.json");
        activity.cities = activity.gson.fromJson(json,
                new StoreCityTypeToken(this).getType());

        activity.handler.sendEmptyMessage(0);
    }
}
