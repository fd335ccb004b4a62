/*
 * Ignores every AttachedFile it receives; INSTANCE offers one shared object for reuse.
 */
package app.ui.listeners

import attachments.AttachedFile

class NoopActionEventConsumer : Function1<AttachedFile, Unit> {
    override fun invoke(attachedFile: AttachedFile) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopActionEventConsumer()
    }
}
