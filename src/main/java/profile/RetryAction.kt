/*
 * Retries from the error view by hiding it, then reruns the shared load, which shows the progress
 * state.
 */
package profile

import imageload.visible
import ru.selratra.sdk.uikit.view.GlobalErrorView

class RetryAction(
    private val errorView: GlobalErrorView,
    private val profile: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        errorView.visible(false)
        profile.loadAction.invoke()
    }
}
