/*
 * Gives every activity one ViewModel factory, built on first read. It creates a single
 * ApiServices, used both by the NetworkRepository (with the main and alternate base URLs from
 * string resources) and by the factory itself, so every ViewModel it makes shares one client.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.api.ApiServices
import com.stream.sportshd.footballswitch.repository.repo.news.NetworkRepository
import viewmodel.ViewModelFactory

/**
 * The app's activities. viewModelFactory creates every ViewModel that they and their fragments
 * ask for, with the API's base URLs from the settings.
 */
open class BaseActivity : AppCompatActivity() {
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        val apiServices = ApiServices()
        ViewModelFactory(
            NetworkRepository(apiServices, getString(R.string.base_url), getString(R.string.alt_base_url)),
            apiServices
        )
    }
}
