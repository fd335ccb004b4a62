/*
 * InfoEvent consumer whose invoke does nothing, offered as a single shared INSTANCE.
 */
package app.ui.listeners

import model.InfoEvent

class NoopEventDetailConsumer : Function1<InfoEvent, Unit> {
    override fun invoke(event: InfoEvent) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopEventDetailConsumer()
    }
}
