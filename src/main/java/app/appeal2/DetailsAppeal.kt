/*
 * Gson-mapped details of one appeal: its identifiers, status, type, messages and display
 * parameters.
 */
package app.appeal2

import app.status.AppealStatus
import com.google.gson.annotations.SerializedName

/**
 * The JSON key appeals_type maps to appealType; every other key matches its field name.
 */
data class DetailsAppeal(
    @SerializedName("id") val id: Long,
    @SerializedName("number") val number: Long,
    @SerializedName("department") val department: String,
    @SerializedName("status") val status: AppealStatus,
    @SerializedName("appeals_type") val appealType: String,
    @SerializedName("theme") val theme: String,
    @SerializedName("messages") val messages: List<Message>,
    @SerializedName("parameters") val parameters: Parameters,
)
