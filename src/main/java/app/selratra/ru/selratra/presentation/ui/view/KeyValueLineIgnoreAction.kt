/*
 * Does nothing with the key-value it receives, for use where such a callback is required.
 */
package app.selratra.ru.selratra.presentation.ui.view

import ru.selratra.sdk.uikit.view.KeyValueLineListView

/** Ignore any value */
object KeyValueLineIgnoreAction : (KeyValueLineListView.Value) -> Unit {
    override fun invoke(keyValue: KeyValueLineListView.Value) {
    }
}
