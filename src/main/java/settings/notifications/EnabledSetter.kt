/*
 * Sets the enabled flag of each row it is applied to to one fixed value.
 */
package settings.notifications

import ru.selratra.sdk.uikit.view.KeyValueLineListView

internal class EnabledSetter(val enabled : Boolean) : (KeyValueLineListView.Value) -> Unit {
    override fun invoke(p1: KeyValueLineListView.Value) {
        p1.isEnable = enabled
    }
}
