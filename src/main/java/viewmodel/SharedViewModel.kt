/*
 * Holds the two values as LiveData, empty until the splash sets them. Scoped to the activity, they
 * outlive fragment changes and configuration changes.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings

/**
 * The settings and details that the splash loaded, shared by the activity's screens.
 */
class SharedViewModel : ViewModel() {
    val appSettings = MutableLiveData<AppSettings>()
    val appDetails = MutableLiveData<AppDetails>()
}
