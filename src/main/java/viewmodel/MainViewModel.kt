/*
 * An empty ViewModel that ViewModelFactory can create when asked.
 */
package viewmodel

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel()
