/*
 * Subclassing TypeToken keeps the generic type List<Province> at runtime, so Gson can parse a JSON
 * array into provinces.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.entity.order.RegionTree.Province;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StoreCityTypeToken extends TypeToken<List<Province>> {
    final StoreCityLoadRunnable task;

    StoreCityTypeToken(StoreCityLoadRunnable task) {
        this.task = task;
    }
}
