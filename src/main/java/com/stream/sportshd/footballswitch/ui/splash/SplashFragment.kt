/*
 * Loads app_details with one fallback, then hands the result on in two ways. A failed main call
 * starts the alternate call inside its error callback. A failed alternate call shows the dialog,
 * whose Retry button restarts the whole chain. On a body, the appSettings and appDetails members
 * are parsed, stored in the activity's SharedViewModel and also put in the Bundle for home.
 */
package com.stream.sportshd.footballswitch.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings
import com.stream.sportshd.footballswitch.utils.NotificationUtil
import viewmodel.SharedViewModel

/**
 * The start destination. It loads the app settings and details from the API, from the alternate
 * base URL when the main one fails, shares them through SharedViewModel and goes on to home. When
 * both fail, the "no internet" dialog offers to try again.
 */
class SplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAppDetails()
    }

    private fun loadAppDetails() {
        // Each call returns new LiveData that posts once, so each retry observes fresh calls.
        observeResponse(networkViewModel.fetchEndpoint(HashMap(), "app_details"), {
            observeResponse(networkViewModel.fetchEndpointAlt(HashMap(), "app_details"), {
                showNoInternetDialog()
            }, ::onAppDetailsLoaded)
        }, ::onAppDetailsLoaded)
    }

    private fun onAppDetailsLoaded(body: String) {
        // Throws if the body is not a JSON object.
        val response = JsonParser.parseString(body).asJsonObject
        val gson = Gson()
        // A missing member gives null from Gson, and the Bundle carries that null on;
        // HomeFragmentArgs.fromBundle then rejects it.
        val appSettings = gson.fromJson(response["appSettings"], AppSettings::class.java)
        val appDetails = gson.fromJson(response["appDetails"], AppDetails::class.java)
        val sharedViewModel = activityViewModelProvider[SharedViewModel::class.java]
        // Setting value directly needs the main thread, where observeResponse callbacks run.
        sharedViewModel.appSettings.value = appSettings
        sharedViewModel.appDetails.value = appDetails
        findNavController().navigate(
            R.id.action_splash_fragment_to_home_fragment,
            bundleOf("appSettings" to appSettings, "appDetails" to appDetails)
        )
    }

    private fun showNoInternetDialog() {
        NotificationUtil.showAlertDialog(
            requireContext(),
            R.mipmap.ic_launcher,
            getString(R.string.str_alert), getString(R.string.str_no_internet),
            getString(R.string.str_retry),
            getString(R.string.str_cancel),
            {
                // A retry starts again from the main base URL, not from the alternate one.
                loadAppDetails()
            }
        )
    }
}
