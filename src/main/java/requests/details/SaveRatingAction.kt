/*
 * Reopens the rating dialog prefilled with the existing rating and comment (empty if null) and a
 * save label, ignoring the tapped rate state.
 */
package requests.details

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.RatingInfo
import ru.selratra.sdk.uikit.view.RateView

class SaveRatingAction(
        private val fragment: DetailsRequestFragment,
        private val ratingData: RatingInfo) : (RateView.RateState) -> Unit {
    override fun invoke(rateState: RateView.RateState) {
        fragment.showRatingDialog(
                ratingData.rating.toFloat(), ratingData.comment.orEmpty(), fragment.getString(R.string.save))
    }
}
