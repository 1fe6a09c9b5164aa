/*
 * Launches MainActivity through the shared test helpers and waits for home. It then prints the
 * activity title and walks the window's view tree, printing the text of every visible TextView
 * that is not empty. The walk stops at any view that is not VISIBLE, so the children of a hidden
 * group are skipped too.
 */
package com.stream.sportshd.footballswitch

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a user would, with Robolectric as its host: `mvn test -Dtest=AppHost` (surefire
 * runs it only when named). It needs the API stand-in running, waits until the splash has gone on
 * to home, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun run() {
        val activity = launchToHome()
        println("Screen: " + activity.title)
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  [" + view.javaClass.simpleName + "] " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
