/*
 * Callback that receives an activation outcome as an integer code and a data string.
 */
package com.m3839.auxs.listener;

public interface HykbAuxActivationListener {

    void onResult(int code, String data);
}
