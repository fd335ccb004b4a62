/*
 * Function0 returning Unit with no side effects, exposed as INSTANCE.
 */
package app.ui.listeners

class NoopUnitAction : Function0<Unit> {
  override fun invoke() {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopUnitAction()
  }
}
