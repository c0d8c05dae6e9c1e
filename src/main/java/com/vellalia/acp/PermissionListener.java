/*
 * Callback told either which permissions were granted or which were denied.
 */
package com.vellalia.acp;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
