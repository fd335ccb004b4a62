/*
 * LIST shows the history list and hides the charts, CHARTS does the reverse, and any other state
 * changes nothing.
 */
package ralsavan

import ru.selratra.sdk.uikit.view.SwitchableView

/**
 * Handles state changes for the SwitchableView component
 */
class SwitchStateHandler(
    private val fragment: RalsaVanFragment
) : (SwitchableView.State) -> Unit {

    override fun invoke(state: SwitchableView.State) {
        when (state) {
            SwitchableView.State.LIST -> {
                fragment.setHistoryVisibility(historyVisible = true, consumptionVisible = false)
            }
            SwitchableView.State.CHARTS -> {
                fragment.setHistoryVisibility(historyVisible = false, consumptionVisible = true)
            }
            else -> {}
        }
    }
}
