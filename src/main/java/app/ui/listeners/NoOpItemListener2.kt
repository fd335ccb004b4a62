/*
 * A third AttachedFile callback whose invoke returns without doing anything.
 */
package app.ui.listeners

import attachments.AttachedFile

/**
 * Пустой обработчик AttachedFile
 */
internal object NoOpItemListener2 : (AttachedFile) -> Unit {

	override fun invoke(p1: AttachedFile) {
		// nothing
	}

}
