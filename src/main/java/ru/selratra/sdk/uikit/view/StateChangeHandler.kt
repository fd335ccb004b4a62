/*
 * Writes the checked flag into the shared Value in place, then passes that same instance to
 * onChangeState.
 */
package ru.selratra.sdk.uikit.view

class StateChangeHandler(
    private val state: SettingsSwitchableView.Value,
    private val onChangeState: (SettingsSwitchableView.Value) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        state.state = checked
        onChangeState.invoke(state)
    }
}
