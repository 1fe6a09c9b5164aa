/*
 * Checking also claims the slot: a true result records the current time as the moment of the show.
 */
package helpers

import android.os.SystemClock

/**
 * Caps interstitials: one may show, then none until MIN_INTERVAL_MS has passed since it did.
 */
object AdDisplayHelper {
    private const val MIN_INTERVAL_MS = 60_000L
    private var lastShownAt: Long? = null

    fun canShowInterstitial(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastShownAt
        // elapsedRealtime keeps counting through sleep and ignores clock changes; a show at 10 s
        // allows the next one from 70 s.
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false
        }
        lastShownAt = now
        return true
    }
}
