// Stand-in for the StartApp SDK's banner (see ../../adsbase/StartApp.kt): an empty view.
package com.startapp.sdk.ads.banner

import android.app.Activity
import android.widget.FrameLayout

class Banner(activity: Activity?) : FrameLayout(activity) {
    fun loadAd() {
    }

    fun showBanner() {
        visibility = VISIBLE
    }
}
