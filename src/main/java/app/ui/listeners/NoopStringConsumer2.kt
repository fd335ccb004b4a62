/*
 * A second String consumer with an empty body, also exposed as INSTANCE.
 */
package app.ui.listeners

class NoopStringConsumer2 : Function1<String, Unit> {
    override fun invoke(text: String) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopStringConsumer2()
    }
}
