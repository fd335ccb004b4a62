/*
 * Discards every InfoEvent passed to it; callers can reuse the one INSTANCE.
 */
package app.ui.listeners

import model.InfoEvent

class NoopEventInfoConsumer : Function1<InfoEvent, Unit> {
    override fun invoke(event: InfoEvent) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopEventInfoConsumer()
    }
}
