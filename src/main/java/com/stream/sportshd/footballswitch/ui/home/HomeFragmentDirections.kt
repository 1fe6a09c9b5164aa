/*
 * Builds the navigation action from home to the Watch Live screen. The factory returns a private
 * data class whose arguments Bundle is rebuilt on each read. LeaguesFragment reads the same
 * appSettings and appDetails keys with getSerializable, so a key renamed on only one side leaves
 * the destination without its arguments.
 */
package com.stream.sportshd.footballswitch.ui.home

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings

/**
 * Never instantiated. Directions are built only through the companion factory below.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToWatchLiveFragment(
    val appSettings: AppSettings,
    val appDetails: AppDetails
  ) : NavDirections {
    override val actionId: Int = R.id.action_home_fragment_to_watch_live_fragment

    /**
     * Both models are Serializable, so bundleOf stores them as Serializable values.
     */
    override val arguments: Bundle
      get() = bundleOf("appSettings" to appSettings, "appDetails" to appDetails)
  }

  companion object {
    fun actionHomeFragmentToWatchLiveFragment(
      appSettings: AppSettings,
      appDetails: AppDetails
    ): NavDirections = ActionHomeFragmentToWatchLiveFragment(appSettings, appDetails)
  }
}
