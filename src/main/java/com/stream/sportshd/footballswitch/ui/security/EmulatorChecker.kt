/*
 * Ends every activity of the task when any value in android.os.Build matches a known emulator
 * marker. One match is enough: for example, a FINGERPRINT that starts with generic or a HARDWARE
 * of ranchu leads to finishAffinity.
 */
package com.stream.sportshd.footballswitch.ui.security

import android.app.Activity
import android.os.Build

/**
 * Closes the app on the stock emulator, told apart by its markers in android.os.Build.
 */
object EmulatorChecker {
    fun checkEmulator(activity: Activity) {
        val isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.startsWith("sdk_gphone")
        if (isEmulator) {
            activity.finishAffinity()
        }
    }
}
