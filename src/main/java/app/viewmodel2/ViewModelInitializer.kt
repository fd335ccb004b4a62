package app.viewmodel2

import androidx.lifecycle.ViewModel

/**
 * Initializer for a ViewModel that knows the Factory for creation.
 * @param T - ViewModel
 * @param viewModelClass - VM class
 * @param initializer - init closure with CreationExtras in arguments
 */
class ViewModelInitializer<T : ViewModel>(
    val viewModelClass: Class<T>,
    val initializer: (CreationExtras) -> T,
)
