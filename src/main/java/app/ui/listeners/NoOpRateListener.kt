/*
 * Provides a rating-state callback that accepts each RateView.RateState and ignores it.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.RateView

/**
 * Empty RateView.RateState handler.
 */
internal object NoOpRateListener : (RateView.RateState) -> Unit {

    override fun invoke(p1: RateView.RateState) {
        // nothing
    }

}
