/*
 * Hands a rating dialog result to presenter.changeStatus, converting the rating to Int and a null
 * text to empty.
 */
package requests.details

import app.selecting.RateDialogFragment

class ApplyStatusAction(private val fragment: DetailsRequestFragment) : (RateDialogFragment.Value) -> Unit {
    override fun invoke(value: RateDialogFragment.Value) {
        fragment.presenter.changeStatus(value.rating.toInt(), value.text.orEmpty())
    }
}
