/*
 * Reads home's two required arguments back from a Bundle. fromBundle first sets the Bundle's class
 * loader so the Serializable models can be resolved. It throws IllegalArgumentException if either
 * argument is absent or null. A value of another type throws ClassCastException instead.
 */
package home

import android.os.Bundle
import androidx.navigation.NavArgs
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings

/**
 * Arguments for the home screen: the settings and details that the splash loaded, both required.
 */
data class HomeFragmentArgs(
    val appSettings: AppSettings,
    val appDetails: AppDetails
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            val appSettings = bundle.getSerializable("appSettings") as AppSettings?
                ?: throw IllegalArgumentException("Required argument \"appSettings\" is missing or null")
            val appDetails = bundle.getSerializable("appDetails") as AppDetails?
                ?: throw IllegalArgumentException("Required argument \"appDetails\" is missing or null")
            return HomeFragmentArgs(appSettings, appDetails)
        }
    }
}
