package app.ui.listeners

import ru.selratra.sdk.uikit.view.SettingsSwitchableView

/**
 * Ignores switch state changes. It is stateless, so the single INSTANCE is shared.
 */
class NoopSettingsChangeConsumer : Function1<SettingsSwitchableView.SwitchState, Unit> {
    override fun invoke(state: SettingsSwitchableView.SwitchState) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopSettingsChangeConsumer()
    }
}
