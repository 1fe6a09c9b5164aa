/*
 * An empty ViewModel that ViewModelFactory can create for home.
 */
package home

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel()
