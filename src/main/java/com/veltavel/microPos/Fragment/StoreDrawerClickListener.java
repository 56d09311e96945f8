/*
 * Opens the store screen's navigation drawer on tap by asking the fragment's drawerLayout to open
 * its navigationDrawer view.
 */
package com.veltavel.microPos.Fragment;

import android.view.View;

class StoreDrawerClickListener implements View.OnClickListener {

    StoreDrawerClickListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    final StoreFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.drawerLayout.openDrawer(fragment.navigationDrawer);
    }
}
