/*
 * Holds one AdMob ad unit id, read from JSON by Gson under the key adUId.
 */
package com.stream.sportshd.footballswitch.repository.model.appdetails;

import java.io.Serializable;

/** One AdMob ad unit of appDetails.admobAds. */
public class AdmobAd implements Serializable {
    private String adUId;

    public String getAdUId() {
        return adUId;
    }
}
