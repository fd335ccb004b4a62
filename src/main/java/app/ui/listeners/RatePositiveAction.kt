/*
 * Calls the view's rate-by-actions handler with the stored rated flag and true.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.AppNotificationView

class RatePositiveAction(private val view: AppNotificationView, private val rated: Boolean) : Function0<Unit> {
  override fun invoke() {
    view.onClickActionRateByActions(rated, true)
  }
}
