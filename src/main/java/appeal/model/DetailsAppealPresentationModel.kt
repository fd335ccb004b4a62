/*
 * Holds one appeal's header fields, status, mixed-type message list, optional action button pairs
 * and optional reply form for display.
 */
package appeal.model

import app.appeal2.AddMessageForm
import appeals.model.StatusPresentationModel

data class DetailsAppealPresentationModel (
    val id: Long,
    val number: Long,
    val department: String,
    val status: StatusPresentationModel,
    val appealType: String,
    val theme: String,
    val messages: List<Any>,
    val buttons: List<Pair<String, String>>?,
    val addMessageForm: AddMessageForm?
)
