/*
 * Dismiss action with an empty body, shared through the INSTANCE field.
 */
package app.ui.listeners

class NoopDismissAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopDismissAction()
  }
}
