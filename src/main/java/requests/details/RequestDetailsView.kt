/*
 * Screen contract the presenter drives. handleHttpError returns true when the view dealt with the
 * status code; otherwise the presenter falls back to onBaseError.
 */
package requests.details

import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.DetailsRequestPresentationModel
import ui.base.BaseView
import java.io.File

interface RequestDetailsView : BaseView {

    fun showDetails(details: DetailsRequestPresentationModel)

    fun showLoadState(state: Int)

    fun showFile(file: File)

    fun onStatusChanged()

    fun handleHttpError(code: Int): Boolean
}
