/*
 * Callbacks that the appeal-details presenter and its actions call to render state, the appeal,
 * actions, attachments, send errors and downloaded files.
 */
package app.appeals.presentation

import appeal.model.DetailsAppealPresentationModel
import files.FilePresentationModel
import java.io.File
import ui.base.BaseView

interface AppealDetailsView : BaseView {
    fun showAppeal(appeal: DetailsAppealPresentationModel)
    fun onLoadComplete()
    fun onSendError()
    fun showDetails()
    fun showActions(actions: List<String>)
    fun showState(state: Int)
    fun openFile(file: File)
    fun showAttachments(attachments: FilePresentationModel)
}
