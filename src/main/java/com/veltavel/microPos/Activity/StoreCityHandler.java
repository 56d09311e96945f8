/*
 * Handles message 0 by switching the city adapter to the province level and giving it the
 * activity's province list; other message codes are ignored.
 */
package com.veltavel.microPos.Activity;

import android.os.Handler;
import android.os.Message;

class StoreCityHandler extends Handler {

    final StoreCityChooseActivity activity;

    StoreCityHandler(StoreCityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.cityAdapter.setCityType(activity.provinceLevel);
                activity.cityAdapter.updateListViewProvince(activity.cities);
                break;
        }
    }
}
