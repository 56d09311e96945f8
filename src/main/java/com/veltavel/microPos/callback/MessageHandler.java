package com.veltavel.microPos.callback;

/**
 * Takes a string message plus a StringCallback for passing back a string result.
 */
public interface MessageHandler {
    void handler(String msg, StringCallback callback);
}
