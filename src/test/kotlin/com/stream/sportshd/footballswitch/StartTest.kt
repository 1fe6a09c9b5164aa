/*
 * Covers the splash. It loads app details from the API into SharedViewModel, then navigates home
 * with the splash dropped from the back stack. When the first base URL fails it falls back to the
 * alternate one, and when both fail it offers Retry. The fallback tests create NetworkViewModel in
 * the activity's store before it starts. ViewModelProvider returns that cached instance to later
 * requests for the same owner and class, whatever factory those requests pass.
 */
package com.stream.sportshd.footballswitch

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.servers.NetworkViewModel
import com.stream.sportshd.footballswitch.repository.api.ApiServices
import com.stream.sportshd.footballswitch.repository.repo.news.NetworkRepository
import com.stream.sportshd.footballswitch.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import viewmodel.SharedViewModel

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLoadsTheDetailsFromTheApiAndGoesHome() {
        val activity = launchToHome()
        assertFalse(activity.isFinishing)
        val shared = ViewModelProvider(activity, activity.viewModelFactory)[SharedViewModel::class.java]
        assertEquals("200000001", shared.appDetails.value!!.startAppId)
        // Exactly one home entry and no splash entry: the splash was removed when home was
        // reached.
        assertEquals(1, activity.navController.currentBackStack.value.count { it.destination.id == R.id.homeFragment })
        assertEquals(null, activity.navController.currentBackStack.value.find { it.destination.id == R.id.splashFragment })
    }

    /** Gives the splash a NetworkViewModel whose base URLs are these, before the activity starts. */
    private fun launchWithBaseUrls(baseUrl: String, altBaseUrl: String): MainActivity = launch { activity ->
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            // The provider only ever asks for NetworkViewModel here, so the cast holds.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NetworkViewModel(NetworkRepository(ApiServices(), baseUrl, altBaseUrl), ApiServices()) as T
        })[NetworkViewModel::class.java]
    }.get()

    @Test
    fun splashFallsBackToTheAlternateUrl() {
        val altBaseUrl = RuntimeEnvironment.getApplication().getString(R.string.alt_base_url)
        // The first URL is expected to fail, and the configured alternate URL must then supply the
        // details.
        val activity = launchWithBaseUrls("http://localhost:1/", altBaseUrl)
        waitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test
    fun splashOffersRetryWhenBothUrlsFail() {
        val activity = launchWithBaseUrls("http://localhost:1/", "http://localhost:1/alt/")
        // Polls until both loads have failed and the no-internet dialog is up.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = latestDialog()
        assertEquals(activity.getString(R.string.str_no_internet), dialog.message())
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        // Retry runs the loads again; both fail, so a new dialog replaces the old one and the app
        // stays on the splash.
        waitUntil { latestDialog() !== dialog && latestDialog().isShowing }
        assertEquals(R.id.splashFragment, activity.navController.currentDestination?.id)
    }
}
