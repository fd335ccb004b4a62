/*
 * Takes two strings and ignores both; INSTANCE is the one shared object.
 */
package app.ui.listeners

class NoopStringPairConsumer : Function2<String, String, Unit> {
  override fun invoke(a: String, b: String) {
    // No-op
  }

  companion object {
    @JvmField
    val INSTANCE = NoopStringPairConsumer()
  }
}
