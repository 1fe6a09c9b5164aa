/*
 * Drives MainActivity's home screen under Robolectric. Each test launches to home, then taps
 * buttons or feeds new app details through SharedViewModel. It checks the intents started, the
 * dialogs shown, the view placed in the ad container and whether the activity is finishing. Idling
 * the main looper lets posted work, such as the ad stubs' callbacks, run before each assertion.
 * Tests that need ads grant the notification permission before launch; the others find home's
 * permission request still open and answer it by hand.
 */
package com.stream.sportshd.footballswitch

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.startapp.sdk.ads.banner.Banner
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.ui.main.MainActivity
import home.HomeFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import viewmodel.SharedViewModel
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Expected data of the rate-app intent. Both the plain tap and the interstitial path must
     * start this store page.
     */
    private val storePage = "http://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch"

    private fun launchWithNotificationsAllowed(): MainActivity {
        // Granted before launch so home already holds the permission when it starts, which the ad
        // test needs to find an AdView.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return launchToHome()
    }

    /** Hands home new app details, as the splash would through SharedViewModel. */
    private fun MainActivity.showDetails(json: String) {
        // The caller's fields are spliced after three base fields, so a caller's value for a base
        // field overrides it, since Gson keeps the last value it reads. Fields left out get Gson's
        // defaults, because each call builds a fresh AppDetails that replaces the previous one.
        ViewModelProvider(this, viewModelFactory)[SharedViewModel::class.java].appDetails.value =
            Gson().fromJson("""{"startAppId":"1","isSuspendApp":false,"minimumVersionSupport":1,$json}""", AppDetails::class.java)
        // Runs the work the new details post, such as ad loads that the stubs finish on the main
        // looper, before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The tests read only the container's first child as the ad currently shown.
     */
    private fun MainActivity.adSlot() = findViewById<ViewGroup>(R.id.adContainer).getChildAt(0)

    @Test
    fun buttonsRunTheirFlows() {
        val activity = launchToHome()
        activity.click(R.id.rlRateApp)
        // The `!!` fails the test when no intent was started.
        assertEquals(storePage, nextStartedIntent()!!.dataString)
        activity.click(R.id.rlShareApp)
        assertEquals(Intent.ACTION_SEND, nextStartedIntent()!!.action)
        activity.click(R.id.rlMoreApps)
        assertEquals("market://search?q=pub:Developer", nextStartedIntent()!!.dataString)
        activity.click(R.id.rlWatchLive)
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.leaguesFragment, entry.destination.id)
        // The leagues entry carries the app details that the splash loaded, read here with
        // HomeFragmentArgs from the entry's bundle.
        assertEquals("200000001", HomeFragmentArgs.fromBundle(entry.arguments!!).appDetails.startAppId)
    }

    @Test
    fun offlineButtonsOfferRetry() {
        val activity = launchToHome()
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored before Retry.
        val network = connectivityManager.activeNetworkInfo
        val connectivity = shadowOf(connectivityManager)
        // Null active network info makes home treat the device as offline: the tap starts nothing
        // and shows the no-internet dialog instead.
        connectivity.setActiveNetworkInfo(null)
        activity.click(R.id.rlRateApp)
        assertNull(nextStartedIntent())
        assertEquals(activity.getString(R.string.str_no_internet), latestDialog().message())
        // The network is back before Retry is pressed, so the retried flow gets through and starts
        // the store intent.
        connectivity.setActiveNetworkInfo(network)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(storePage, nextStartedIntent()!!.dataString)
    }

    @Test
    fun interstitialRunsTheFlowOnDismissAndTheCapKeepsIt() {
        val activity = launchWithNotificationsAllowed()
        // Advances two minutes of looper time so that any delay home waits on before using an
        // interstitial has passed and the stub's load result has been delivered.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES)
        val rateApp = activity.findViewById<View>(R.id.rlRateApp)
        rateApp.performClick()
        // The first tap shows the interstitial instead of leaving. The stub posts "shown" and
        // "dismissed", so nothing has started yet.
        assertNull(nextStartedIntent())
        // Running the posted dismissal is what lets the rate flow start.
        ShadowLooper.idleMainLooper()
        assertEquals(storePage, nextStartedIntent()!!.dataString)
        // The second tap starts the page without any idling, so no interstitial stood in the way
        // this time.
        rateApp.performClick()
        assertEquals(storePage, nextStartedIntent()!!.dataString)
    }

    @Test
    fun grantedNotificationsStartTheAds() {
        val activity = launchWithNotificationsAllowed()
        // With the base details, an AdMob banner fills the slot.
        assertTrue(activity.adSlot() is AdView)
    }

    /** Refuses home's latest permission request and returns the dialog that it brings. */
    private fun MainActivity.refuseNotifications(): AlertDialog {
        // The shadow only records the request, so the denial is delivered by calling the
        // activity's callback directly with that request's code and permissions.
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Lets home post and show its explanation dialog before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(getString(R.string.str_permission_desc), latestDialog().message())
        return latestDialog()
    }

    @Test
    fun refusedNotificationsAskAgainOpenSettingsOrEndTheApp() {
        val activity = launchToHome()
        val packageManager = shadowOf(activity.packageManager)
        // With rationale allowed, the dialog's positive button asks for the permission again. That
        // request shows up as a different last request object below.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val firstRequest = shadowOf(activity).lastRequestedPermission
        activity.refuseNotifications().press(AlertDialog.BUTTON_POSITIVE)
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)

        // Rationale off stands for "don't ask again". A fresh launch makes home issue a new
        // request under this setting.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false)
        val relaunched = launchToHome()
        relaunched.refuseNotifications().press(AlertDialog.BUTTON_POSITIVE)
        // Here the positive button opens this app's system settings page and keeps the activity
        // alive.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStartedIntent()!!.action)
        assertFalse(relaunched.isFinishing)

        val cancelled = launchToHome()
        // The negative button ends the app in either case.
        cancelled.refuseNotifications().press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun bannerSlotPrefersSponsorThenAdmobThenStartApp() {
        val activity = launchWithNotificationsAllowed()
        // Both sponsor and AdMob are enabled, and the sponsor's image view wins the slot.
        activity.showDetails(""""isSponsorAdsShow":true,"isAdmobAdsShow":true,"admobAds":[{"adUId":"banner"}],"sponsorAds":[{"isAdShow":true,""" +
            """"adUrlImage":"http://localhost:18080/sponsor.png","clickAdToGo":"https://example.com/sponsor"}]""")
        assertTrue(activity.adSlot() is ImageView)
        // Tapping the container opens the sponsor's clickAdToGo target.
        activity.click(R.id.adContainer)
        assertEquals("https://example.com/sponsor", nextStartedIntent()!!.dataString)
        // These details replace the last ones. Sponsor fields are now absent, AdMob is off and
        // StartApp is on, so the StartApp banner takes the slot.
        activity.showDetails(""""isAdmobAdsShow":false,"isStartAppAdsShow":true""")
        assertTrue(activity.adSlot() is Banner)
    }

    @Test
    fun appDetailsRules() {
        val activity = launchWithNotificationsAllowed()
        // A minimum version of 2, above the base 1, brings a dialog. Because
        // isMessageDialogDismiss is true, its negative button leaves the activity running.
        activity.showDetails(""""minimumVersionSupport":2,"ourAppPackage":"com.stream.sportshd.footballswitch","isMessageDialogDismiss":true""")
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)

        // A suspend with a non-dismissible message: its text is shown as given, and the negative
        // button finishes the activity.
        val suspended = """"isSuspendApp":true,"suspendAppMessage":"Moved","newAppPackage":"com.example.next","isMessageDialogDismiss":false"""
        activity.showDetails(suspended)
        assertEquals("Moved", latestDialog().message())
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        // Shown again on the same activity, the positive button opens the store page of
        // newAppPackage.
        activity.showDetails(suspended)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("market://details?id=com.example.next", nextStartedIntent()!!.dataString)
    }
}
