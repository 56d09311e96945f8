/*
 * A single watcher instance can serve both fields of StoreQueueAddFragment; whichever field
 * changes, both are passed to adjustGravity.
 */
package com.veltavel.microPos.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账号和备注共用：输入变化后按行数调整两个输入框的对齐方式。
 */
class QueueTextWatcher implements TextWatcher {

    final StoreQueueAddFragment fragment;

    QueueTextWatcher(StoreQueueAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so adjustGravity sees the new text.
        fragment.adjustGravity(fragment.accountEdit, fragment.noteEdit);
    }
}
