/*
 * Load failure handler: sets the empty state 2, then passes the error to base error handling.
 */
package app.settings2

class SettingsLoadError(val presenter: SettingsPresenter) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            presenter.showState(2)
            presenter.onBaseError(error)
        }

    }
