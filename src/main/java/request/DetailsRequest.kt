/*
 * Gathers one request's full details: dates, people, answer, status, parameters, optional control
 * and files.
 */
package request

import app.appeal.Files
import app.feedback.Status

/**
 * status is app.feedback.Status through the import, not this package's Status; no SerializedName
 * keys are declared here.
 */
data class DetailsRequest(
    val id: Long,
    val title: String,
    val requestDate: String,
    val description: String,
    val requester: String,
    val wishDate: String?,
    val wishTimeFrom: String?,
    val wishTimeTo: String?,
    val answer: Answer,
    val paidAccrualsButton: PaidAccrualsButton?,
    val defferedTo: String?,
    val executeDate: String?,
    val executeDateFrom: String?,
    val executeDateTo: String?,
    val status: Status,
    val parameters: Parameters,
    val control: Control?,
    val files: Files
)
