// Stand-in for the StartApp SDK, which no registry here serves: only the members that the app calls.
// No network and nothing drawn. A load succeeds unless the app id given to init is blank, and every
// callback is posted to the main looper; showAd reports displayed, then hidden.
package com.startapp.sdk.adsbase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

object StartAppSDK {
    internal var appId = ""

    @JvmStatic
    fun init(context: Context, appId: String, returnAdsEnabled: Boolean) {
        this.appId = appId
    }
}

open class Ad

class StartAppAd(context: Context) : Ad() {
    private val handler = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun loadAd(listener: AdEventListener) {
        handler.post {
            isReady = StartAppSDK.appId.isNotBlank()
            if (isReady) listener.onReceiveAd(this) else listener.onFailedToReceiveAd(this)
        }
    }

    /**
     * This stub returns true and reports display even when no load succeeded, while the real
     * showAd returns false with no ad ready.
     */
    fun showAd(listener: AdDisplayListener): Boolean {
        handler.post {
            listener.adDisplayed(this)
            listener.adHidden(this)
        }
        return true
    }
}
