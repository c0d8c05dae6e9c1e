/*
 * Callback that reports that initialization finished, with a result code and a message.
 */
package com.m3839.auxs.listener;

public interface HykbAuxInitListener {

    void onInitFinish(int code, String message);
}
