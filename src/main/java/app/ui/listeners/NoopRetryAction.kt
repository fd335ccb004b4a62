/*
 * Retry action that does nothing when invoked; INSTANCE holds the reusable object.
 */
package app.ui.listeners

class NoopRetryAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopRetryAction()
  }
}
