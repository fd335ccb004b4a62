package app.ui.listeners

import ru.selratra.sdk.uikit.view.LoginCredentialsView

class LoginRetryHandler(private val view: LoginCredentialsView) : Function1<String, Unit> {
  /**
   * The typed string is ignored. Every edit clears the errors of both fields, so the user can retry.
   */
  override fun invoke(input: String) {
    view.inputs.forEach { it.error = null }
  }
}
