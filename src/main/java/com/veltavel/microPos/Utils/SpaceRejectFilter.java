/*
 * A single inserted space is replaced by empty text; every other edit passes through as typed.
 */
package com.veltavel.microPos.Utils;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceRejectFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.equals(" ")? "" : null;
    }
}
