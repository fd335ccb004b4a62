/*
 * Two-Boolean consumer that discards both arguments; INSTANCE is its shared object.
 */
package app.ui.listeners

class NoopBooleanPairConsumer : Function2<Boolean, Boolean, Unit> {
  override fun invoke(a: Boolean, b: Boolean) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopBooleanPairConsumer()
  }
}
