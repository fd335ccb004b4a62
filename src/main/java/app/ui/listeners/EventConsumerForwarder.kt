/*
 * Forwards each AttachedFile it receives to the lambda given at construction.
 */
package app.ui.listeners

import attachments.AttachedFile

class EventConsumerForwarder(private val callback: (AttachedFile) -> Unit) : Function1<AttachedFile, Unit> {
    override fun invoke(file: AttachedFile) {
        callback(file)
    }
}
