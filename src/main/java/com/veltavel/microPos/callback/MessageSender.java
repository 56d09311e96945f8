/*
 * Sends string data, with or without a StringCallback to receive a string result.
 */
package com.veltavel.microPos.callback;

public interface MessageSender {
    void send(String data, StringCallback callback);

    void send(String data);
}
