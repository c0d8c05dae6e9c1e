/*
 * Plain holder for a gift prompt's title, two links, link title and link status, laid out like the
 * activation holder. The constructor copies its five arguments in, and the public fields can be
 * reassigned afterwards.
 */
package com.m3839.auxs.model;

public class HykbGiftUiInfo {

    public String giftTitle;
    public String giftLink;
    public String giftKbLink;
    public String giftLinkTitle;
    public int giftLinkStatus;

    /**
     * No argument is validated; nulls are kept as given.
     */
    public HykbGiftUiInfo(String giftTitle, String giftLink, String giftKbLink,
                          String giftLinkTitle, int giftLinkStatus) {
        this.giftTitle = giftTitle;
        this.giftLink = giftLink;
        this.giftKbLink = giftKbLink;
        this.giftLinkTitle = giftLinkTitle;
        this.giftLinkStatus = giftLinkStatus;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public String getGiftLink() {
        return giftLink;
    }

    public String getGiftKbLink() {
        return giftKbLink;
    }

    public String getGiftLinkTitle() {
        return giftLinkTitle;
    }

    public int getGiftLinkStatus() {
        return giftLinkStatus;
    }
}
