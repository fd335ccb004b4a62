/*
 * Turns off the error state on every input of a login credentials view.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.LoginCredentialsView

class LoginErrorClearer(private val view: LoginCredentialsView) : Function0<Unit> {
  override fun invoke() {
    val inputs = view.inputs
    for (i in inputs) {
      i.setErrorEnabled(false)
    }
  }
}
