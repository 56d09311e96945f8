/*
 * Store-picker callback for login that records the chosen store's id on LoginActivity, shows the
 * store's name and logo, and enables password entry.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreSelectorDialog;

class LoginStoreSelectorListener implements StoreSelectorDialog.SelectorClickListener{

    final LoginActivity  activity;
    LoginStoreSelectorListener (LoginActivity activity){
        this.activity=activity;
    }
    @Override
    public void selectorClick(int position) {
        activity.storeId = activity.storeSelectorDialog.getData(position)
                .storeId;
        activity.showStoreInfo(activity.storeSelectorDialog.getData(position).storeName,
                activity.storeSelectorDialog.getData(position)
                        .storeLogo);
        // The password field becomes usable only after a store is picked. PhoneInputWatcher clears
        // and disables it again when the phone number changes.
        activity.passwordEdit.setEnabled(true);
    }
}
