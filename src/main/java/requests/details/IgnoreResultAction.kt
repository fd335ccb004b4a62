/*
 * No-op result callback, enough for loadDetails's onSuccess when the presenter's own showDetails
 * call is all that is needed.
 */
package requests.details

import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.DetailsRequestPresentationModel

object IgnoreResultAction : (DetailsRequestPresentationModel) -> Unit {
    override fun invoke(details: DetailsRequestPresentationModel) {}
}
