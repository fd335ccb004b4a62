/*
 * Wraps an AttachedFile callback as a Function1 that calls it directly.
 */
package app.ui.listeners

import attachments.AttachedFile

class ConsumerWrapper(private val callback: (AttachedFile) -> Unit) : Function1<AttachedFile, Unit> {
    override fun invoke(attachedFile: AttachedFile) {
        callback(attachedFile)
    }
}
