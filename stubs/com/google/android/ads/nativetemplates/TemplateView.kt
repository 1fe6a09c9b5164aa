// Stand-in for the native-ad template view of Google's native templates, which is no package: an
// empty view that keeps the ad it is given.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var shownAd: NativeAd? = null
        private set

    /**
     * The real template also fills its child views from the ad.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        shownAd = nativeAd
    }
}
