/*
 * Holds one sponsor entry that Gson fills by field name; isAdShow is boxed, so a missing key gives
 * null, not false.
 */
package com.stream.sportshd.footballswitch.repository.model.appdetails;

import java.io.Serializable;

/** A sponsor banner of appDetails.sponsorAds: its image and the page a tap opens. */
public class SponsorAd implements Serializable {
    private Boolean isAdShow;
    private String adUrlImage;
    private String clickAdToGo;

    public Boolean isAdShow() {
        return isAdShow;
    }

    public String getAdUrlImage() {
        return adUrlImage;
    }

    public String getClickAdToGo() {
        return clickAdToGo;
    }
}
