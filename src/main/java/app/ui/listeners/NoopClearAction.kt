/*
 * Empty Function0 action, reachable through its shared static INSTANCE field.
 */
package app.ui.listeners

class NoopClearAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopClearAction()
  }
}
