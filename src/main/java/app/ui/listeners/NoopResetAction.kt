/*
 * Reset action with an empty body, available as one shared INSTANCE.
 */
package app.ui.listeners

class NoopResetAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopResetAction()
  }
}
