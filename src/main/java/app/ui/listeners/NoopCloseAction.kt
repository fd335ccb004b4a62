/*
 * Close action that does nothing; INSTANCE supplies a single reusable object.
 */
package app.ui.listeners

class NoopCloseAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopCloseAction()
  }
}
