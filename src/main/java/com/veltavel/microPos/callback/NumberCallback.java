/*
 * Delivers a number along with an id and a list position.
 */
package com.veltavel.microPos.callback;

public interface NumberCallback {
    void withNumber(int number, int id, int position);
}
