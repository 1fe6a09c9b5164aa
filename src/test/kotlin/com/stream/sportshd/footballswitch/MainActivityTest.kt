/*
 * Checks MainActivity's frame around the screens. This covers the drawer's menu items and lock
 * mode, and the back-press order: drawer first, then the back stack, then the one-time rating
 * prompt when leaving from leagues. It also covers the newAppPackage launch extra, handled before
 * any screen is shown. Most tests start from home, and drawer slides are finished by hand with
 * settle.
 */
package com.stream.sportshd.footballswitch

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.stream.sportshd.footballswitch.ui.main.MainActivity
import com.stream.sportshd.footballswitch.utils.extensions.readStringPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun MainActivity.drawer() = findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would run it. */
    private fun DrawerLayout.settle() = repeat(40) {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        computeScroll()
    }

    @Test
    fun drawerMenuStartsEachItemAndCloses() {
        val activity = launchToHome()
        val drawer = activity.drawer()
        // The toolbar's first ImageButton is taken as the navigation toggle; it opens the drawer
        // with a slide, hence settle.
        activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        drawer.settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val expected = mapOf(
            R.id.nav_more to "market://search?q=pub:Developer",
            R.id.nav_rate to "http://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch"
        )
        // Each store item starts a view intent with that data; the drawer is not checked between
        // items.
        for ((item, uri) in expected) {
            menu.performIdentifierAction(item, 0)
            assertEquals(uri, nextStartedIntent()!!.dataString)
        }
        menu.performIdentifierAction(R.id.nav_share, 0)
        assertEquals(Intent.ACTION_SEND, nextStartedIntent()!!.action)
        // After share, the drawer has slid shut, so the menu items close it as they act.
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // With no app resolving the mail intent, "Email us" starts nothing.
        menu.performIdentifierAction(R.id.email_us, 0)
        assertNull(nextStartedIntent())
        val mail = Intent(Intent.ACTION_SEND).setType("message/rfc822").setPackage("com.google.android.gm")
        // Registering a resolver for a message/rfc822 send aimed at that package makes the same
        // item start it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.gm"; name = "Mail" }
        })
        menu.performIdentifierAction(R.id.email_us, 0)
        assertEquals("com.google.android.gm", nextStartedIntent()!!.`package`)
    }

    @Test
    fun drawerIsUnlockedOnHomeOnly() {
        val activity = launchToHome()
        // Home is the only destination where the drawer can be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawer().getDrawerLockMode(GravityCompat.START))
        activity.click(R.id.rlWatchLive)
        assertEquals(R.id.leaguesFragment, activity.navController.currentDestination?.id)
        // Off home, the drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer().getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun backOnLeaguesAsksForARatingOnce() {
        val activity = launchToHome()
        activity.click(R.id.rlWatchLive)
        // Back on leagues, with no rating stored yet, brings the rating dialog instead of leaving.
        activity.onBackPressed()
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        // "defaultString" is only the fallback, so this fails unless the positive button stored
        // "1" under keyIsRatted.
        assertEquals("1", activity.readStringPreference("keyIsRatted", "defaultString"))
        assertTrue(nextStartedIntent()!!.dataString!!.endsWith("details?id=com.stream.sportshd.footballswitch"))
        assertFalse(activity.isFinishing)
        // The stored flag skips the dialog, so this back ends the app.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterOnTheRatingDialogEndsTheApp() {
        val activity = launchToHome()
        activity.click(R.id.rlWatchLive)
        activity.onBackPressed()
        // "Later" ends the app without storing a rating.
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesTheDrawerThenPops() {
        val activity = launchToHome()
        // Opened without animation, so the drawer starts fully open.
        activity.drawer().openDrawer(GravityCompat.START, false)
        // The first back only closes the drawer; home stays.
        activity.onBackPressed()
        activity.drawer().settle()
        assertFalse(activity.drawer().isDrawerOpen(GravityCompat.START))
        activity.click(R.id.rlWatchLive)
        val navController = activity.navController
        // Schedule needs the league arguments, so the leagues entry's own bundle is reused.
        navController.navigate(R.id.action_league_fragment_to_schedule_fragment, navController.currentBackStackEntry!!.arguments)
        ShadowLooper.idleMainLooper()
        // Back from schedule pops to leagues; no rating dialog appears on the way.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.leaguesFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun launchWithNewAppPackageOpensItsStorePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("newAppPackage", "com.example.next")
        // Only create() runs, so the store redirect and finish happen in onCreate, before home is
        // reached.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()
        assertEquals("market://details?id=com.example.next", nextStartedIntent()!!.dataString)
        assertTrue(activity.isFinishing)
    }
}
