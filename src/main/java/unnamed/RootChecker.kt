/*
 * Closes every activity of the task when any listed su path exists; each path is only checked with
 * File.exists.
 */
package unnamed

import android.app.Activity
import java.io.File

/**
 * Closes the app on a rooted device: one with an su binary in the usual system paths.
 */
object RootChecker {
    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    fun checkRoot(activity: Activity) {
        if (suPaths.any { File(it).exists() }) {
            activity.finishAffinity()
        }
    }
}
