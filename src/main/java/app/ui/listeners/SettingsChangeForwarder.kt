package app.ui.listeners

import ru.selratra.sdk.uikit.view.SettingsSwitchableView

class SettingsChangeForwarder(private val callback: (SettingsSwitchableView.Value) -> Unit) :
    Function1<SettingsSwitchableView.Value, Unit> {
    /**
     * Passes each switch state straight through to the callback.
     */
    override fun invoke(state: SettingsSwitchableView.Value) {
        callback.invoke(state)
    }
}
