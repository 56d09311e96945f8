/*
 * Returns a new InputFilter per call; both methods give filters that drop a typed single space.
 */
package com.veltavel.microPos.Utils;

import android.text.InputFilter;

public class InputFilterFactory {

    public static InputFilter getEmptyInputFilter() {
        return new SpaceBlockFilter();
    }

    public static InputFilter getFileEmptyFilter() {
        return new SpaceRejectFilter();
    }

}
