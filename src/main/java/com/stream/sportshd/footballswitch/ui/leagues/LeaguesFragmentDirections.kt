/*
 * Builds the navigation action from the leagues screen to the schedule screen. The companion
 * factory wraps five values in a private data class, and the navigation component reads that
 * object's action id and argument bundle when it navigates. Each value goes into the bundle under
 * a key that matches its field name.
 */
package com.stream.sportshd.footballswitch.ui.leagues

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings
import java.io.Serializable

class LeaguesFragmentDirections private constructor() {
  /**
   * Because this is a data class, two actions holding the same five values compare equal.
   */
  private data class ActionLeagueFragmentToScheduleFragment(
    val appSettings: AppSettings,
    val appDetails: AppDetails,
    val leagueId: Int,
    val sportId: Int,
    val leagueName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_league_fragment_to_schedule_fragment

    /**
     * A new Bundle is built on every read, so changing one returned bundle does not affect later
     * reads.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The type is tested at run time, and Parcelable is tried before Serializable, so a type
        // that implements both is stored as Parcelable. A type that implements neither throws here
        // on each read of arguments, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(AppSettings::class.java)) {
          result.putParcelable("appSettings", this.appSettings as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppSettings::class.java)) {
          result.putSerializable("appSettings", this.appSettings as Serializable)
        } else {
          throw UnsupportedOperationException(AppSettings::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AppDetails::class.java)) {
          result.putParcelable("appDetails", this.appDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppDetails::class.java)) {
          result.putSerializable("appDetails", this.appDetails as Serializable)
        } else {
          throw UnsupportedOperationException(AppDetails::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Int and String values are put in directly, without a type test.
        result.putInt("leagueId", this.leagueId)
        result.putInt("sportId", this.sportId)
        result.putString("leagueName", this.leagueName)
        return result
      }
  }

  companion object {
    /**
     * This is the only way to create the action, because both constructors are private. The result
     * is returned as the NavDirections interface.
     */
    fun actionLeagueFragmentToScheduleFragment(
      appSettings: AppSettings,
      appDetails: AppDetails,
      leagueId: Int,
      sportId: Int,
      leagueName: String
    ): NavDirections = ActionLeagueFragmentToScheduleFragment(appSettings, appDetails,
        leagueId, sportId, leagueName)
  }
}
