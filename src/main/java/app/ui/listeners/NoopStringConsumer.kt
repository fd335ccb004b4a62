/*
 * String consumer that ignores its input, shared via the INSTANCE field.
 */
package app.ui.listeners

class NoopStringConsumer : Function1<String, Unit> {
    override fun invoke(value: String) {
    }

    companion object {
        @JvmField val INSTANCE: NoopStringConsumer = NoopStringConsumer()
    }
}
