/*
 * Opens a blank rating dialog preset to five stars with a send label, ignoring the tapped rate
 * state.
 */
package requests.details

import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.RateView

class SendRatingAction(
        private val fragment: DetailsRequestFragment) : (RateView.RateState) -> Unit {
    override fun invoke(rateState: RateView.RateState) {
        fragment.showRatingDialog(
                5f, "", fragment.getString(R.string.action_send))
    }
}
