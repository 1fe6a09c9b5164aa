// Stand-in for the Google Mobile Ads SDK's interstitial (see ../Ads.kt). show() reports shown, then
// dismissed, on the main looper, to the callback set by then.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.finishLoad
import com.google.android.gms.ads.postToMain

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    /**
     * No ad screen opens; the real show starts a full-screen ad and reports dismissal only when
     * the user closes it.
     */
    fun show(activity: Activity) = postToMain {
        callback?.onAdShowedFullScreenContent()
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) =
            finishLoad(adUnitId, { loadCallback.onAdLoaded(InterstitialAd()) }, { loadCallback.onAdFailedToLoad(it) })
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
