/*
 * Callback that receives a gift outcome as a code, a message and a data string.
 */
package com.m3839.auxs.listener;

public interface HykbAuxGiftListener {
    void onResult(int code, String message, String data);
}
