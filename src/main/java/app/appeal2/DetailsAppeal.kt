package app.appeal2

import app.status.AppealStatus
import ye.b_2

/**
 * Appeal details, including the full list of messages and the display parameters.
 */
data class DetailsAppeal(
    @b_2("id") val id: Long,
    @b_2("number") val number: Long,
    @b_2("department") val department: String,
    @b_2("status") val status: AppealStatus,
    @b_2("appeals_type") val appealType: String,
    @b_2("theme") val theme: String,
    @b_2("messages") val messages: List<Message>,
    @b_2("parameters") val parameters: Parameters,
)
