/*
 * Boolean consumer that ignores its value, exposed as a shared INSTANCE.
 */
package app.ui.listeners

class NoopBooleanConsumer : Function1<Boolean, Unit> {
  override fun invoke(value: Boolean) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopBooleanConsumer()
  }
}
