package com.veltavel.microPos.callback;

/**
 * Both methods carry requestCode so one implementer can tell requests apart.
 */
public interface RequestCallback {
    void Error(String msg, int requestCode);

    void requestJsonObject(String response, int requestCode);
}
