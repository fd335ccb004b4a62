/*
 * Gson-mapped request item with id, title, date text, description, status and parameters; only
 * requester is declared nullable, so a missing requester maps to null.
 */
package app.appeal

import app.feedback.Status
import com.google.gson.annotations.SerializedName

data class Request (
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("request_date")
    val request_date: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("requester")
    val requester: String?,
    @SerializedName("status")
    val status: Status,
    @SerializedName("parameters")
    val parameters: Parameters
)
