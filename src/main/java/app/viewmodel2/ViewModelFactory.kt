/*
 * Builds ViewModels by finding initializers whose viewModelClass equals the requested class and
 * running their closures with the given CreationExtras. Only the two-argument create can produce a
 * ViewModel, since the single-argument one always throws.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory that takes a list of ViewModelInitializers.
 */
class ViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>) =
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null
        // Every matching initializer is invoked; the last one determines the result
        for (initializer in initializers) {
            // Exact class equality is used, so an initializer registered for a superclass does not
            // match.
            if (initializer.viewModelClass == modelClass) {
                // A cast failure with as? yields null, and a null from the last match reaches the
                // throw below even if an earlier match succeeded.
                viewModel = initializer.initializer(extras) as? T
            }
        }
        return viewModel ?: throw java.lang.IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
