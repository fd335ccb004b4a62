/*
 * Accepts an EmptyMessage and ignores it, acting as a do-nothing handler function.
 */
package videocamera

import app.model.EmptyMessage

object NoOpContentHandler : (EmptyMessage) -> Unit {
    override fun invoke(content: EmptyMessage) {

    }
}
