/*
 * Writes debug messages to Logcat under the single tag App.
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "App"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
