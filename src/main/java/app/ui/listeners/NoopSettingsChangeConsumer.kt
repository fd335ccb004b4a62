/*
 * Swallows each SettingsSwitchableView state it is given and returns Unit; the INSTANCE field
 * provides one shared object.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.SettingsSwitchableView

class NoopSettingsChangeConsumer : Function1<SettingsSwitchableView.Value, Unit> {
    override fun invoke(state: SettingsSwitchableView.Value) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopSettingsChangeConsumer()
    }
}
