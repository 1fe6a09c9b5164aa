/*
 * Maps each requested class to a new instance by exact class match. NetworkViewModel gets the
 * repository and the ApiServices; the others take no arguments. A subclass, or any class not
 * listed, reaches else and throws IllegalArgumentException. The unchecked cast holds because each
 * branch builds the very class it matched.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.servers.NetworkViewModel
import com.stream.sportshd.footballswitch.repository.api.ApiServices
import com.stream.sportshd.footballswitch.repository.repo.news.NetworkRepository
import home.HomeViewModel

/**
 * Creates each ViewModel of the app, the NetworkViewModel with the repository and the API it calls.
 */
class ViewModelFactory(
    private val networkRepository: NetworkRepository,
    private val apiServices: ApiServices
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        NetworkViewModel::class.java -> NetworkViewModel(networkRepository, apiServices)
        SharedViewModel::class.java -> SharedViewModel()
        MainViewModel::class.java -> MainViewModel()
        HomeViewModel::class.java -> HomeViewModel()
        else -> throw IllegalArgumentException("Unknown ViewModel class " + modelClass.name)
    } as T
}
