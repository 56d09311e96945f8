/*
 * Passes the layout's detailAddressEdit to its setLineChange after every edit; the before-change
 * and during-change callbacks do nothing.
 */
package com.veltavel.microPos.Widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化后按行数调整 detailAddressEdit 的对齐方式。
 */
class DetailAddressTextWatcher implements TextWatcher {

    final StoreQueueCommonLayout layout;

    DetailAddressTextWatcher(StoreQueueCommonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read at each call, so it must be assigned before the first edit.
        layout.setLineChange(layout.detailAddressEdit);
    }
}
