package app.ui.listeners

import ru.selratra.sdk.uikit.view.SettingsSwitchableView

class SettingsChangeForwarder(private val callback: SettingsChangeCallback) :
    Function1<SettingsSwitchableView.Value, Unit> {
    /**
     * Passes each switch state straight through to SettingsChangeCallback.
     */
    override fun invoke(state: SettingsSwitchableView.Value) {
        callback.invoke(state)
    }
}
