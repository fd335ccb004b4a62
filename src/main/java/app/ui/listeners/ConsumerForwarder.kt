/*
 * Adapts an AttachedFile lambda into a Function1 that passes each file on.
 */
package app.ui.listeners

import attachments.AttachedFile

class ConsumerForwarder(private val callback: (AttachedFile) -> Unit) : Function1<AttachedFile, Unit> {
    override fun invoke(value: AttachedFile) {
        callback(value)
    }
}
