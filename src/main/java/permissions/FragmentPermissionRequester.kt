/*
 * Turns the Activity Result launcher into a callback-style request: request stores the callback
 * and launches, and the registered result lambda takes the callback back and clears it.
 */
package permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Runtime permission requests through the fragment's Activity Result API. It must be created
 * while the fragment is being created (onAttach or onCreate), as the API registers callers only
 * then.
 */
class FragmentPermissionRequester(fragment: Fragment) : PermissionRequester {

    private var pendingResult: ((Boolean) -> Unit)? = null

    private val launcher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val onResult = pendingResult
            // The field is cleared before the callback is called, so one result reaches at most
            // one callback; a second request made before the first returns replaces the stored
            // callback.
            pendingResult = null
            onResult?.invoke(granted)
        }

    override fun request(permission: String, onResult: (Boolean) -> Unit) {
        pendingResult = onResult
        launcher.launch(permission)
    }
}
