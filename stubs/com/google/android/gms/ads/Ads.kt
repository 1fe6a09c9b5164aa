// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. No network and nothing drawn but an empty view. A load succeeds unless its ad unit id
// is blank, and every callback is posted to the main looper, never called inside the call that
// caused it.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

internal fun postToMain(callback: () -> Unit) {
    Handler(Looper.getMainLooper()).post(callback)
}

/** Ends a load of this ad unit id, later on the main looper: it fails when the id is blank. */
internal fun finishLoad(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) = postToMain {
    if (adUnitId.isBlank()) onFailed(LoadAdError(1, "Blank ad unit id")) else onLoaded()
}

object MobileAds {
    /**
     * Does nothing, while the real call starts the SDK's initialization.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class AdView(context: Context) : FrameLayout(context) {
    private var unitId = ""
    private var listener: AdListener? = null

    val adUnitId: String
        get() = unitId

    /**
     * The size is dropped here; the real AdView keeps it and requires one set before loadAd.
     */
    fun setAdSize(adSize: AdSize) {
    }

    /**
     * The real AdView accepts the unit id only once and throws on a second call; this stub just
     * overwrites it.
     */
    fun setAdUnitId(adUnitId: String) {
        unitId = adUnitId
    }

    fun setAdListener(adListener: AdListener) {
        listener = adListener
    }

    fun loadAd(adRequest: AdRequest) = finishLoad(unitId, { listener?.onAdLoaded() }, { listener?.onAdFailedToLoad(it) })
}

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(adRequest: AdRequest) = finishLoad(
        builder.adUnitId,
        { builder.onNativeAdLoaded?.onNativeAdLoaded(NativeAd()) },
        { builder.adListener?.onAdFailedToLoad(it) }
    )

    class Builder(context: Context, internal val adUnitId: String) {
        internal var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        internal var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) =
            apply { onNativeAdLoaded = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(this)
    }
}
