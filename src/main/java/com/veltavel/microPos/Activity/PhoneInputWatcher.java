/*
 * Watches the login phone field and acts only after each edit. An 11-character entry fetches the
 * user's store list unless autoLogin is set. Any other change clears autoLogin, clears and
 * disables the password, and hides the store info.
 */
package com.veltavel.microPos.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneInputWatcher implements TextWatcher{

    final LoginActivity activity;
    PhoneInputWatcher(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When autoLogin is true, even an 11-character entry takes the else branch. That branch
        // resets autoLogin to false, so the next edit is handled normally.
        if (s.length() == 11 && !activity.autoLogin) {
            activity.getEmpUserStoreList();
        } else {
            activity.autoLogin = false;
            activity.passwordEdit.setText("");
            activity.passwordEdit.setEnabled(false);
            if (activity.storeLayout.getVisibility() != View.GONE) {
                activity.hideStoreInfo();
            }

        }
    }
}
