// Stand-in for the Google Mobile Ads SDK's native ad (see ../Ads.kt): a loaded ad with no content.
package com.google.android.gms.ads.nativead

class NativeAd internal constructor() {
    /**
     * Frees nothing; the real destroy releases the ad.
     */
    fun destroy() {
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
