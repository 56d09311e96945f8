/*
 * Store-picker callback for password reset that records the chosen store id on
 * ForgetPasswordActivity, shows the store's name and logo, and enables both new-password fields.
 */
package com.veltavel.microPos.Activity;

import com.veltavel.microPos.Widget.StoreSelectorDialog;

class StoreSelectedListener implements StoreSelectorDialog.SelectorClickListener{

    final ForgetPasswordActivity activity;

    StoreSelectedListener(ForgetPasswordActivity activity){
        this.activity=activity;
    }

    @Override
    public void selectorClick(int position) {
        // position must be a valid index into the dialog's data; the same entry is read three
        // times.
        activity.selectedStoreId = activity.storeSelectorDialog.getData(position)
                .storeId;
        activity.showUserStore(activity.storeSelectorDialog.getData(position).storeName,
                activity.storeSelectorDialog.getData(position)
                        .storeLogo);
        activity.newPasswordInput.setEnabled(true);
        activity.confirmPasswordInput.setEnabled(true);
    }
}
