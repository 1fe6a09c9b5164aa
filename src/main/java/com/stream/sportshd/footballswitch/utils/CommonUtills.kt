/*
 * Gives the server rows a fixed icon and caption, and reports a version code that is held as a
 * constant.
 */
package com.stream.sportshd.footballswitch.utils

import com.stream.sportshd.footballswitch.R

object CommonUtills {
    /** The manifest's android:versionCode: keep the two equal. */
    private const val VERSION_CODE = 1

    fun getServerIcon(): Int = R.drawable.ic_server

    fun getServerInfo(): String = "Tap to watch"

    fun getVersionCode(): Int = VERSION_CODE
}
