/*
 * Helpers that drive MainActivity under Robolectric. API answers are posted from background
 * threads, so tests poll with waitUntil, which idles the main looper between checks so that posted
 * values reach their observers. launchToHome builds the activity and waits for the home
 * destination. click and press perform a click and then idle the looper, and the dialog and intent
 * helpers read what Robolectric's shadows recorded.
 */
package com.stream.sportshd.footballswitch

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.stream.sportshd.footballswitch.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until the condition holds; the API calls answer from other threads. */
fun waitUntil(condition: () -> Boolean) {
    // The 15-second limit is checked after each pass, so a condition that holds on the first pass
    // returns at once.
    val deadline = System.currentTimeMillis() + 15_000
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

val MainActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

/** Builds MainActivity; `before` runs before onCreate. The app needs the API stand-in (stubs/api_server.py). */
fun launch(intent: Intent? = null, before: (MainActivity) -> Unit = {}): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
    // before receives the built activity before onCreate runs, for example to set fields that
    // onCreate will read.
    before(controller.get())
    return controller.setup()
}

/** Launches MainActivity and waits until the splash has gone on to home; home's permission request is let be. */
fun launchToHome(): MainActivity {
    val activity = launch().get()
    waitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
    ShadowLooper.idleMainLooper()
    // Clears the activities started while home settled, so that nextStartedIntent sees only what
    // the test itself causes.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    return activity
}

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

/**
 * Throws if no dialog has been shown, or if the latest one is not an AndroidX AlertDialog.
 */
fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * The !! throws if the dialog has no message view.
 */
fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    ShadowLooper.idleMainLooper()
}

fun nextStartedIntent(): Intent? =
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
