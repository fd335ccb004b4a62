package app.ui.listeners

import ru.selratra.sdk.uikit.view.SettingsSwitchableView

class SettingsChangeForwarder(private val callback: SettingsChangeCallback) :
    Function1<SettingsSwitchableView.SwitchState, Unit> {
    /**
     * Passes each switch state straight through to SettingsChangeCallback.
     */
    override fun invoke(state: SettingsSwitchableView.SwitchState) {
        callback.invoke(state)
    }
}
