/*
 * Holds one row of the servers list. serverName and tokenSourceUrl serve a server row, and
 * isNativeAd and nativeAdUnitId serve an ad row. isNativeAdLoaded starts false unless the JSON has
 * that key, and setNativeAdLoaded updates it.
 */
package com.stream.sportshd.footballswitch.repository.model.servers;

import java.io.Serializable;

/** A row of the servers response: a server with its token-source URL, or a native-ad slot. */
public class ServersItem implements Serializable {
    private String serverName;
    private String tokenSourceUrl;
    private Boolean isNativeAd;
    private String nativeAdUnitId;
    private boolean isNativeAdLoaded = false;

    public String getServerName() {
        return serverName;
    }

    public String getTokenSourceUrl() {
        return tokenSourceUrl;
    }

    /**
     * Boxed, so this is null when the key is absent.
     */
    public Boolean isNativeAd() {
        return isNativeAd;
    }

    public String getNativeAdUnitId() {
        return nativeAdUnitId;
    }

    public boolean isNativeAdLoaded() {
        return isNativeAdLoaded;
    }

    public void setNativeAdLoaded(boolean nativeAdLoaded) {
        isNativeAdLoaded = nativeAdLoaded;
    }
}
