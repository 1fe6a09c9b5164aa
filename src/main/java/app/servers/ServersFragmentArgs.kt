/*
 * Rebuilds navigation arguments from a Bundle, in order: appSettings and appDetails must be
 * present and non-null, while scheduleId and scheduleName fall back to 0 and an empty string when
 * absent. Any broken rule throws before the instance is made, so a returned ServersFragmentArgs
 * always holds all four values.
 */
package app.servers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings
import java.io.Serializable

data class ServersFragmentArgs(
    val appSettings: AppSettings,
    val appDetails: AppDetails,
    val scheduleId:Int,
    val scheduleName:String
) : NavArgs {
    companion object ArgsParser {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServersFragmentArgs {
            // The class loader is set first so that bundle.get can unpack the Parcelable or
            // Serializable settings and details objects.
            bundle.classLoader = ServersFragmentArgs::class.java.classLoader
            val appSettings: AppSettings?
            if (bundle.containsKey("appSettings")) {
                // This check looks at the class, not the value, so if AppSettings is neither
                // Parcelable nor Serializable it throws the same way on every call.
                appSettings = if (Parcelable::class.java.isAssignableFrom(AppSettings::class.java) ||
                    Serializable::class.java.isAssignableFrom(AppSettings::class.java)) {
                    bundle.get("appSettings") as AppSettings?
                } else {
                    throw UnsupportedOperationException(AppSettings::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected apart from a missing key, with
                // its own message.
                if (appSettings == null) {
                    throw IllegalArgumentException("Argument \"appSettings\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appSettings\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val appDetails : AppDetails?
            if (bundle.containsKey("appDetails")) {
                appDetails = if (Parcelable::class.java.isAssignableFrom(AppDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(AppDetails::class.java)) {
                    bundle.get("appDetails") as AppDetails?
                } else {
                    throw UnsupportedOperationException(AppDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (appDetails == null) {
                    throw IllegalArgumentException("Argument \"appDetails\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appDetails\" is missing and " +
                        "does not have an android:defaultValue")
            }
            // A missing scheduleId becomes 0, and a stored int is read as it is.
            val scheduleId  = if (bundle.containsKey("scheduleId")) {
                bundle.getInt("scheduleId")
            } else {
                0
            }
            val scheduleName  = if (bundle.containsKey("scheduleName")) {
                // A key holding null throws, but a missing key yields an empty string, so absence
                // and null are treated differently.
                bundle.getString("scheduleName")
                    ?: throw IllegalArgumentException("Argument \"scheduleName\" is marked as non-null " +
                            "but was passed a null value.")
            } else {
                ""
            }
            return ServersFragmentArgs(appSettings, appDetails,scheduleId, scheduleName)
        }
    }
}
