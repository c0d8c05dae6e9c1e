/*
 * Plain holder for the title, the two links, the link title and the link status that an activation
 * prompt shows. The fields are public and are also exposed through getters, so callers can change
 * them after construction.
 */
package com.m3839.auxs.model;

public class HykbActivationUiInfo {

    public String activationTitle;
    public String activationLink;
    public String activationKbLink;
    public String activationLinkTitle;
    public int activationLinkStatus;

    /**
     * Stores each argument unchanged with no validation, so a null string stays null.
     */
    public HykbActivationUiInfo(String activationTitle, String activationLink, String activationKbLink,
                                String activationLinkTitle, int activationLinkStatus) {
        this.activationTitle = activationTitle;
        this.activationLink = activationLink;
        this.activationKbLink = activationKbLink;
        this.activationLinkTitle = activationLinkTitle;
        this.activationLinkStatus = activationLinkStatus;
    }

    public String getActivationTitle() {
        return activationTitle;
    }

    public String getActivationLink() {
        return activationLink;
    }

    public String getActivationKbLink() {
        return activationKbLink;
    }

    public String getActivationLinkTitle() {
        return activationLinkTitle;
    }

    public int getActivationLinkStatus() {
        return activationLinkStatus;
    }
}
