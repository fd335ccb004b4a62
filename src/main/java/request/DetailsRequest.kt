package request

import app.appeal.Files
import feedback.Status

/**
 * Property names, including the snake_case ones, are the keys any name-based mapper reads, so keep
 * their spelling. status is feedback.Status, not this package's Status.
 */
data class DetailsRequest(
    val id: Long,
    val title: String,
    val request_date: String,
    val description: String,
    val requester: String,
    val wish_date: String?,
    val wish_time_from: String?,
    val wish_time_to: String?,
    val answer: Answer,
    val paidAccrualsButton: PaidAccrualsButton?,
    val deffered_to: String?,
    val execute_date: String?,
    val execute_date_from: String?,
    val execute_date_to: String?,
    val status: Status,
    val parameters: Parameters,
    val control: Control?,
    val files: Files
)
