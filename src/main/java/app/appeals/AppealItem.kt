package app.appeals

import app.status.AppealStatus

/**
 * One row of GET /2.0/appeals. buttons keeps only the text of each server button.
 */
data class AppealItem(
    val id: Long,
    val number: Long,
    val created: String,
    val author: String,
    val authorType: String,
    val theme: String,
    val status: AppealStatus,
    val buttons: List<String>,
    val isRead: Boolean
)
