/*
 * Another file-click callback that discards each AttachedFile passed to it.
 */
package app.ui.listeners

import attachments.AttachedFile

/**
 * Empty AttachedFile handler.
 */
internal object NoOpItemListener : (AttachedFile) -> Unit {

    override fun invoke(p1: AttachedFile) {
        // nothing
    }

}
