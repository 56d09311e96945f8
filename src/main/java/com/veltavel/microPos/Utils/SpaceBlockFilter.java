/*
 * Rejects an edit whose inserted text equals a single space by returning empty text; null accepts
 * any other edit unchanged.
 */
package com.veltavel.microPos.Utils;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceBlockFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.equals(" ")? "" : null;
    }
}
