/*
 * Input filter that rejects incoming text made of a single special character, as decided by
 * CommonUtils.isSpecialHyphen.
 */
package com.veltavel.microPos.Utils;

import android.text.InputFilter;
import android.text.Spanned;

final class SpecialHyphenFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence piece, int beg, int end,
			Spanned dest, int dstart, int dend) {
		String input = piece.toString();
		// Returning "" drops the inserted text, while null keeps it as typed.
		return CommonUtils.isSpecialHyphen(input) ? "" : null;
	}

}
