package app.ui.listeners

import ru.selratra.sdk.uikit.view.LoginCredentialsView

class LoginRetryHandler(private val view: LoginCredentialsView) : Function1<String, Unit> {
  /**
   * The typed string is ignored. Every call triggers a retry.
   */
  override fun invoke(input: String) {
    view.onRetry()
  }
}
