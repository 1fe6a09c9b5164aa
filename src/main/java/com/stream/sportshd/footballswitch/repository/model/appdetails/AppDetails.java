/*
 * Carries the flags and lists of the appDetails object, which Gson fills by field name. Every
 * field is boxed, so a key missing from the JSON stays null, and the is-getters then return null
 * rather than false. Callers that unbox them into a Kotlin Boolean or a Java boolean must handle
 * that null. Being Serializable lets it travel in navigation Bundles.
 */
package com.stream.sportshd.footballswitch.repository.model.appdetails;

import java.io.Serializable;
import java.util.List;

/** The "appDetails" object of the app_details response: ads, suspension and version rules. */
public class AppDetails implements Serializable {
    private String startAppId;
    private Boolean isStartAppAdsShow;
    private Boolean isAdmobAdsShow;
    private List<AdmobAd> admobAds;
    private Boolean isSponsorAdsShow;
    private List<SponsorAd> sponsorAds;
    private Boolean isSuspendApp;
    private String suspendAppMessage;
    private String newAppPackage;
    private Boolean isMessageDialogDismiss;
    private Integer minimumVersionSupport;
    private String ourAppPackage;

    public String getStartAppId() {
        return startAppId;
    }

    /**
     * The field itself is named isStartAppAdsShow, so that is the JSON key Gson matches; the same
     * holds for the other is-fields.
     */
    public Boolean isStartAppAdsShow() {
        return isStartAppAdsShow;
    }

    public Boolean isAdmobAdsShow() {
        return isAdmobAdsShow;
    }

    public List<AdmobAd> getAdmobAds() {
        return admobAds;
    }

    public Boolean isSponsorAdsShow() {
        return isSponsorAdsShow;
    }

    public List<SponsorAd> getSponsorAds() {
        return sponsorAds;
    }

    public Boolean isSuspendApp() {
        return isSuspendApp;
    }

    public String getSuspendAppMessage() {
        return suspendAppMessage;
    }

    public String getNewAppPackage() {
        return newAppPackage;
    }

    public Boolean isMessageDialogDismiss() {
        return isMessageDialogDismiss;
    }

    public Integer getMinimumVersionSupport() {
        return minimumVersionSupport;
    }

    public String getOurAppPackage() {
        return ourAppPackage;
    }
}
