/*
 * Reports a raw list of ids together with a separate int count.
 */
package com.veltavel.microPos.callback;

import java.util.ArrayList;

public interface FilterCountListener {
    void onFilterCount(ArrayList filterIds, int filterCount);
}
