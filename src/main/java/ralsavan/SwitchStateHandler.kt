package ralsavan

import ru.selratra.sdk.uikit.view.SwitchableView

/**
 * Handles state changes for the SwitchableView component
 */
class SwitchStateHandler(
    private val fragment: RalsaVanFragment
) : (SwitchableView.SwitchableState) -> Unit {

    /**
     * Only LIST and CHARTS change visibility. Any other state leaves both lists as they are.
     */
    override fun invoke(state: SwitchableView.SwitchableState) {
        when (state) {
            SwitchableView.SwitchableState.LIST -> {
                // The history list and the consumption charts are never visible together.
                fragment.setHistoryVisibility(historyVisible = true, consumptionVisible = false)
            }
            SwitchableView.SwitchableState.CHARTS -> {
                fragment.setHistoryVisibility(historyVisible = false, consumptionVisible = true)
            }
            else -> {}
        }
    }
}
