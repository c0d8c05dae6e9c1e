/*
 * Callback that receives an int result code and a message.
 */
package com.m3839.fcm.listener;

public interface HykbFcmListener {

    void onResult(int code, String message);
}
