/*
 * Wraps a removable-item listener in a class that passes each RemovableItem straight through to
 * it.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.RemovableItemsView

class RemovableItemClickForwarder(
    private val listener: (RemovableItemsView.RemovableItem) -> Unit
) : (RemovableItemsView.RemovableItem) -> Unit {

    override fun invoke(p1: RemovableItemsView.RemovableItem) {
        listener(p1)
    }

}
