package com.m3839.auxs.listener;

/**
 * Callback for the activation check.
 */
public interface HykbAuxActivationCheckListener {

    /**
     * The callback to provide the result of the check.
     *
     * @param isActivated result of the check
     */
    void onActivationCheck(boolean isActivated);
}
