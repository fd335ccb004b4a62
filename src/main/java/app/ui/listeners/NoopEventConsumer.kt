/*
 * Accepts an AttachedFile and returns Unit without acting; INSTANCE is the shared object.
 */
package app.ui.listeners

import attachments.AttachedFile

class NoopEventConsumer : Function1<AttachedFile, Unit> {
    override fun invoke(attachedFile: AttachedFile) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopEventConsumer()
    }
}
